/*
 * Stores a per-game flower count in a small binary file that starts with the marker string
 * FLOWERS_PASS followed by one int, and reads such a count back. It also tells whether a game is
 * in the old format from the first string of its game.in file. Writes go under CachePath, but
 * ReadDownOverFlowersCon reads from a different base, DRememberValue.upPathBase.
 */
package main.flower;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import main.box.data.DRememberValue;
import main.rbrs.OWRFile;

public class SendFlower {
	public final static int MAX_FLOWER = 9;
	public final static int SUCCESS_FLOWERS = 1;
	public final static int FAIL_FLOWERS = -909;
	public final static String FLOWERS_PASS = "orgflw";
	public final static int SUCCESS = 1;
	public final static String GAMEALLFLOWERACTION = "game_have_flowers";
	//花朵数改变广播
	public final static String FLOWERACTION = "game_flower_by_me";
	//购买广播
	public final static String COIN_BUY_FLOWERS = "rainbow_buy_flower";
	public static boolean isOpenAllgame = false;
	public final static String CachePath = DRememberValue.PathBase + "flower/";
	/**
	 * Any existing file is deleted first, so the result holds just the marker and num, in that
	 * order. That is the layout ReadDownOverFlowersCon expects.
	 */
	public static void SetGameConsFlowers(int g_id,int num){
		String PathCach = CachePath + g_id + ".Config";
		File outFile = new File(PathCach);
		if(outFile.exists())
			outFile.delete();
		List<Byte> _bytes = new ArrayList<Byte>();
		OWRFile.writeString(FLOWERS_PASS, _bytes);
		OWRFile.writeInt(num,_bytes);
		OWRFile.writeFile(PathCach, _bytes);
	}
	/**
	 * Returns -1 when the file is absent, when its leading string is not FLOWERS_PASS, or when
	 * reading throws. Otherwise it returns the int stored after the marker.
	 */
	public static int ReadDownOverFlowersCon(int g_id){
		int index = -1;
		String PathCach = DRememberValue.upPathBase + g_id + "/fc.in";
		File tempFile = new File(PathCach);
		if(tempFile.exists()){
			OWRFile read = null;
			try{
				read = new OWRFile(PathCach, true);
				String key = read.readMs();
				if (key.equals(FLOWERS_PASS)) {
					index = read.read_int32();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return index;
	}
	
	/**
	 * Returns "" when the directory at path is missing or reading throws, so callers can compare
	 * the result without a null check.
	 */
	private static String ReadGameOverMs(String path) {
		OWRFile read = new OWRFile(path + "game.in", true);
		try{
			File tempFile = new File(path);
			if(tempFile.exists()){
				String key = read.readMs();
				read.close_read();
				return key;
			}else{
				return "";
			}
		}catch(Exception ex){
			ex.printStackTrace();
			return "";
		}
	}
	/**
	 * True only when the leading string is "ORGDAT". "ORGFAT", any other string, or the "" from a
	 * missing path or read error all give false. Each ReadGameOverMs call opens game.in again.
	 */
	public static boolean GetIsOldGame(String path){
		boolean isold = false;
		try{
			if (ReadGameOverMs(path).equals("ORGDAT")) {
				isold = true;
			} else if (ReadGameOverMs(path).equals("ORGFAT")) {
				isold = false;
			} 
		}catch(Exception ex){
		}
		return isold;
	}
}
