/*
 * Keeps the version read from the server's game info and whether the caller marked it as a pack.
 */
package main.box.DownGame;

import org.json.JSONException;
import org.json.JSONObject;

/** The server's game info: {"status":1,"data":{"game_info":{"version":"N",...}}}. */
public class DGameDataAll {
	public int version;
	public boolean isPack;

	public DGameDataAll(JSONObject ob, boolean isPack) throws JSONException {
		this.isPack = isPack;
		JSONObject info = ob.getJSONObject("data").getJSONObject("game_info");
		// optString gives "" for a missing version, and Integer.valueOf then throws
		// NumberFormatException.
		version = Integer.valueOf(info.optString("version"));
	}
}
