package game.good;

/** A goods of the old billing: id ("gindex_index"), its index, name and pay code. */
public class DGoods {
	public String id;
	public int index;
	public String name;
	public String code;

	/**
	 * Plain holder; values are stored as given, with no checks.
	 */
	public DGoods(String id, int index, String name, String code) {
		this.id = id;
		this.index = index;
		this.name = name;
		this.code = code;
	}
}
