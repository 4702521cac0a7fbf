/*
 * Runs FileDownloadTask synchronously against a GameServer started as a proxy. The listener
 * records every status and the last downBytes. The first test checks that the header bytes land
 * before the body and that progress reaches the body size with a single status 0. The second
 * checks that a missing file gives only status 304 and still leaves an output file.
 */
package com.taldelor.api.net.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.taldelor.api.DownloadListener;

import stubs.server.GameServer;

public class FileDownloadTaskTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * A server per test instance, stopped after each test.
	 */
	private final GameServer server = GameServer.startAsProxy();
	private final List<Integer> statuses = new ArrayList<Integer>();
	private int lastDownBytes;

	@After
	public void stop() {
		server.stop();
	}

	private final DownloadListener listener = new DownloadListener() {
		public void onStatus(String gameId, String itemId, String url, String filePath, int status) {
			statuses.add(status);
		}

		public void onProgress(String gameId, String itemId, String url, String filePath, long length,
				int downBytes, byte[] buf, int off, int count) {
			lastDownBytes = downBytes;
		}
	};

	@Test
	public void writesHeaderThenBodyAndReportsProgress() throws Exception {
		byte[] body = new byte[5000];
		// The cast wraps every 256 bytes, so the body varies and a shifted or truncated copy fails
		// the array compare.
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) i;
		}
		server.putFile("/pack/game.oge", body);
		File out = new File(tmp.getRoot(), "game.oge");
		new FileDownloadTask("1", "2", "http://files.update-server.example/pack/game.oge", out.getPath(), listener,
				new byte[] { 'O', 'G' }).run();

		byte[] saved = Files.readAllBytes(out.toPath());
		// Two header bytes plus the 5000-byte body.
		assertEquals(5002, saved.length);
		assertEquals('O', saved[0]);
		assertEquals('G', saved[1]);
		byte[] rest = new byte[5000];
		System.arraycopy(saved, 2, rest, 0, 5000);
		assertArrayEquals(body, rest);
		// downBytes counts only the body: 5000, not 5002.
		assertEquals(5000, lastDownBytes);
		assertEquals(List.of(0), statuses);
	}

	@Test
	public void missingFileReports304() {
		File out = new File(tmp.getRoot(), "none.apk");
		new FileDownloadTask("1", "2", "http://files.update-server.example/none.apk", out.getPath(), listener,
				new byte[0]).run();
		assertEquals(List.of(304), statuses);
		// The output file is created even though the server had nothing to send.
		assertTrue(out.exists());
	}
}
