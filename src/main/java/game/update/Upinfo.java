package game.update;

/** One file of the game's full pack: {"file_name","url","size","version"} of get_update_list. */
public class Upinfo {
	/** its name in DRememberValue.PathBase: game.oge or map.oge */
	public String fileName;
	public String url;
	/**
	 * Summed into UpdateForAlone's total, and the downloaded bytes are measured against it.
	 */
	public int size;
	public int version;
}
