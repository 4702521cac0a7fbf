package game.update;

import android.os.Handler;

/** The server's answer about a newer apk (get_pack_version_info); only what the dialog reads is kept. */
public class CheckApkUpdate {
	private String force_switch;
	private String down_url;
	private String content;

	/**
	 * Only force_switch, down_url and content are kept; the other arguments are accepted and
	 * dropped.
	 */
	public CheckApkUpdate(String force_switch, String tip, String[] updates, String down_url, String add_time,
			String content, String title, Handler handler) {
		this.force_switch = force_switch;
		this.down_url = down_url;
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public String getDown_url() {
		return down_url;
	}

	/** "1": the update is required */
	public String getForce_switch() {
		return force_switch;
	}
}
