package main.box.data;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import main.rbrs.OWRFile;

public class DFileDataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void resourceIndexEntriesReadBackInOrder() {
		DFileData[] entries = {
				new DFileData("Graphics\\Background\\森林.png", "md5-a", 1234, 1, 0),
				new DFileData("data/game.bin", "md5-b", 99, 0, 1234) };
		// the new format, then the old one (name, size and md5 only)
		for (boolean isNew : new boolean[] { true, false }) {
			List<Byte> list = new ArrayList<Byte>();
			for (DFileData d : entries) {
				d.Write(list, isNew);
			}
			String path = new File(tmp.getRoot(), "sub/map.oge").getPath();
			OWRFile.writeFile(path, list);

			OWRFile read = new OWRFile(path, true);
			for (DFileData d : entries) {
				DFileData r = new DFileData(read, isNew);
				assertEquals(d.fileName, r.fileName);
				assertEquals(d.fileSize, r.fileSize);
				assertEquals(d.md5, r.md5);
				// The old format has no type or start position, so both read back as -1.
				assertEquals(isNew ? d.type : -1, r.type);
				assertEquals(isNew ? d.startPos : -1, r.startPos);
			}
			// The reader ends exactly where the written bytes end: nothing is left over and
			// nothing is read past the end.
			assertEquals(list.size(), read.m_rpos);
		}
		// By this point the entry's own name uses forward slashes in place of the backslashes it
		// was given.
		assertEquals("Graphics/Background/森林.png", entries[0].fileName);
	}
}
