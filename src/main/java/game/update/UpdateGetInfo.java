/*
 * Fetches the server's list of full-pack files for a game index and turns each entry of the
 * reply's data array into an Upinfo; the request is a plain GET with the index appended to URL.
 */
package game.update;

import java.util.ArrayList;
import java.util.List;

import main.rbrs.OWeb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGetInfo {
	public static final String URL = "http://www.games.example/interapi/indiePack/v1/serial/get_update_list?gindex=";

	/**
	 * The files of the game's full pack: {"status":1,"data":[{"file_name","url","size","version"}]}.
	 * null when the server gives nothing, another status or bad JSON.
	 */
	public List<Upinfo> getInfo(int gindex) {
		String rs = OWeb.GetUrl(URL + gindex);
		// OWeb.GetUrl gives "" for any failed request, so an empty body is the usual failure seen
		// here.
		if (rs == null || rs.equals("")) {
			return null;
		}
		try {
			JSONObject ob = new JSONObject(rs);
			// optInt gives 0 when status is absent, so a reply without it counts as a failure too.
			if (ob.optInt("status") != 1) {
				return null;
			}
			JSONArray data = ob.getJSONArray("data");
			List<Upinfo> list = new ArrayList<Upinfo>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				Upinfo u = new Upinfo();
				// Missing fields become "" or 0 through the opt getters; only a missing data array
				// or a non-object entry throws.
				u.fileName = o.optString("file_name");
				u.url = o.optString("url");
				u.size = o.optInt("size");
				u.version = o.optInt("version");
				list.add(u);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
