package main.box.DownGame;

import java.util.List;

public class OGeneralMethod {
	/** true when the list already holds a game with d's guid */
	public static boolean ArrListContainChild(List<DDownOverData> list, DDownOverData d) {
		for (DDownOverData o : list) {
			// Only the guid is compared. A list entry with a null guid throws.
			if (o.guid.equals(d.guid)) {
				return true;
			}
		}
		return false;
	}
}
