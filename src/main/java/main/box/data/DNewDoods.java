/*
 * Plain data holder for a goods item: ids, name, two messages, flower count, included items and
 * discount. It is filled through the full constructor or the setters, and two getters convert
 * stored values on each read.
 */
package main.box.data;

import java.util.List;

public class DNewDoods {
	private int vid;
	private int con;
	private String name;
	private String msg;
	private String minmsg;
	// 花的数量
	private String flower;
	public String goodsId;
	/**
	 * Stays null unless set by the full constructor or setIncludes.
	 */
	private List<String> includes = null;
	// 折扣
	private double zhekou = 1.0;
	private int id = 0;

	public DNewDoods() {
	}

	/**
	 * con is not a constructor parameter, so it stays 0 until setCon is called.
	 */
	public DNewDoods(int vid, String name, String msg, String minmsg,
			String flower, String goodsId, List<String> includes,
			double zhekou, int id) {
		super();
		this.vid = vid;
		this.name = name;
		this.msg = msg;
		this.minmsg = minmsg;
		this.flower = flower;
		this.goodsId = goodsId;
		this.includes = includes;
		this.zhekou = zhekou;
		this.id = id;
	}

	public int getVid() {
		return vid;
	}

	public int getCon() {
		return con;
	}

	public void setCon(int con) {
		this.con = con;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMinmsg() {
		return minmsg;
	}

	public void setMinmsg(String minmsg) {
		this.minmsg = minmsg;
	}

	public int getFlower() {
		// flower is kept as text and parsed on every call, so a null or non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(flower);
	}

	public void setFlower(String flower) {
		this.flower = flower;
	}

	public List<String> getIncludes() {
		return includes;
	}

	public void setIncludes(List<String> includes) {
		this.includes = includes;
	}

	public double getZhekou() {
		// The stored value is divided by ten, so a stored 8 reads back as 0.8 and the default 1.0
		// as 0.1.
		return zhekou / 10;
	}

	public void setZhekou(double zhekou) {
		this.zhekou = zhekou;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "DNewDoods [vid=" + vid + ", name=" + name + ", msg=" + msg
				+ ", minmsg=" + minmsg + ", flower=" + flower + ", goodsId="
				+ goodsId + ", includes=" + includes + ", zhekou=" + zhekou
				+ ", id=" + id + "]";
	}

}
