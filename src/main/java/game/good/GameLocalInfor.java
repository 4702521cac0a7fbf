package game.good;

import java.util.HashMap;

/** The game's local info (a goods index and its bought state), one per process. */
public class GameLocalInfor {
	private static GameLocalInfor instance;
	private final HashMap<String, String> infor = new HashMap<String, String>();

	/**
	 * Created on first use; synchronized so two threads cannot create two instances.
	 */
	public static synchronized GameLocalInfor getInstance() {
		if (instance == null) {
			instance = new GameLocalInfor();
		}
		return instance;
	}

	/**
	 * Putting the same key again replaces the old value.
	 */
	public synchronized void SetGameInfor(String key, String value) {
		infor.put(key, value);
	}
}
