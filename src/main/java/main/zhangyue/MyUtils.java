/*
 * Keeps a small JSON record, {"ii": device id, "array": [{"key", "value"}...]}, in comm.chengguang
 * under XGameValue.fileurl, with a second copy under DRememberValue.PathBase, plus device,
 * order-number, config and text-width helpers. Writers read the primary file through ReadFile,
 * rebuild the JSON and write it back through OWRFile.writeString and then writeFile; most also
 * restamp "ii" with getIMIE. checkLocalFile and checkLocalFileByBack tie each copy to the current
 * device by comparing "ii". wtirefileOverride resets the primary copy and lets getinfo reconcile
 * both copies. saverVers(int[]) starts a 60-second timer that flushes XGameValue.system.varsEx
 * into the record.
 */
package main.zhangyue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.telephony.TelephonyManager;

import es7xa.rt.XVal;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import main.box.data.DRememberValue;
import main.rbrs.OWRFile;
import main.rbrs.OWeb;
import main.rbrs.XGameValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUtils {
	/**
	 * Returns the telephony device id, or "" when it is null, empty, or 14 characters or shorter,
	 * so a record written on such a device carries an empty "ii".
	 */
	public static String getIMIE(Context context) {
		String imie = "";
		TelephonyManager iPhoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imie = iPhoneManager.getDeviceId();
		if ((imie == null) || ("".equals(imie)) || imie.length() <= 14)
			return "";
		return imie;
	}

	/**
	 * Scans every network interface and returns the first non-loopback IPv4 address as text, or ""
	 * when there is none or the enumeration throws.
	 */
	public static String getdeviceId() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress())
						if (inetAddress instanceof Inet4Address)
							return inetAddress.getHostAddress().toString();
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * Builds an order number from a 14-digit yyyyMMddHHmmss timestamp followed by three random
	 * blocks, and stores it in XGameValue.mer_order_id instead of returning it.
	 */
	public static void getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		Date date = new Date(System.currentTimeMillis());
		String key = format.format(date);

		Random r = new Random();
		// nextInt(89989) gives 0..89988, so this block is 10001..99989 and always five digits; the
		// next two blocks are 1001..9989 and 101..989, so the key is 14+5+4+3 = 26 characters.
		int nint = r.nextInt(89989) + 10001;
		key = key + nint;
		nint = r.nextInt(8989) + 1001;
		key = key + nint;
		nint = r.nextInt(889) + 101;
		key = key + nint;
		System.out.println(key + "orderId");
		XGameValue.mer_order_id = key;
	}

	/**
	 * Returns the primary record's text, or "" when the file does not exist.
	 */
	public static String ReadFile() {
		String file = XGameValue.fileurl + "/comm.chengguang";
		String prts = "";
		if (new File(file).exists()) {
			OWRFile f = new OWRFile(file, false);
			prts = f.read_string();
		}
		return prts;

	}

	/**
	 * Counts one more use of key exid: an existing entry is replaced with value+1 and a missing
	 * key is appended with value 1. An empty file starts a new record stamped with the device id.
	 */
	public static void wtirefileByList(int exid) {
		System.out.println("购买保存" + exid);
		JSONObject jsOb = null;
		List<Byte> w = new ArrayList<Byte>();
		String file_str = ReadFile();
		try {
			if ("".equals(file_str) || file_str == null) 
				jsOb = new JSONObject();
			else
				jsOb = new JSONObject(file_str);
			JSONArray array = new JSONArray();
			if (!"".equals(file_str) ) {
				// getJSONArray returns the array held inside jsOb, so the put(i, jsj) below
				// already updates jsOb without re-adding the array.
				array = jsOb.getJSONArray("array");
				int flag = 0;
				for (int i = 0; i < array.length(); i++) {
					// 获取每个 j
					JSONObject j = (JSONObject) array.getJSONObject(i);
					int key = j.getInt("key");
					if (exid == key) {// 如果找到这个key，将这个key++ 然后将这个值赋值给数组
						JSONObject jsj = new JSONObject();
						jsj.put("key", key);
						a: {
							int value = j.getInt("value");
							jsj.put("value", value + 1);
							array.put(i, jsj);
						}
						// flag records a hit so the append below is skipped; the break means only
						// the first entry with this key is bumped.
						flag = 1;
						break;
					}

				}
				if (flag == 0) {// 没有找到key 那么就填充
					JSONObject j = new JSONObject();
					j.put("key", exid);
					j.put("value", 1);
					array.put(j);
					jsOb.put("array", array);
				}

			} else {
				// 如果是空的
				String ii = getIMIE(XVal.context);
				jsOb.put("ii", ii);
				JSONObject j = new JSONObject();
				j.put("key", exid);
				j.put("value", 1);
				array.put(j);
				jsOb.put("array", array);
				System.out.println("fiel is null");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON text is turned into bytes in w, which then replace the primary file.
		OWRFile.writeString(jsOb.toString(), w);

		String file = XGameValue.fileurl + "/comm.chengguang";
		OWRFile.writeFile(file, w);
		System.out.println("MyUtils.wtirefileByList()");
	}

	/**
	 * Fetches the remote config and copies five endpoint URLs into XGameValue. Returns 0 on
	 * success, 1 when the reply is not JSON or lacks one of the keys, and 2 when the reply is null
	 * or empty; no other exception type is caught.
	 */
	public static int getUrlByServer() {

		try {
			String urlser = "http://api.config-host.example/m/cfg.php?device=android";
			String result = OWeb.GetUrl(urlser);
			if (result == null || "".equals(result)) {
				// Throwing here sends an empty reply to the NullPointerException handler, which
				// returns 2.
				throw new NullPointerException("网络问题");
			}
			JSONObject jo = new JSONObject(result);
			XGameValue.urlForLogin = jo.getString("android_qihoosdk_get_user");
			XGameValue.urlForGenerate = jo.getString("android_qihoosdk_generate");
			XGameValue.urlForCheck = jo.getString("android_qihoosdk_query");
			XGameValue.urlForBackup = jo.getString("android_qihoosdk_recovery");
			XGameValue.urlForNotify = jo.getString("android_qihoosdk_notify");
			return 0;
		} catch (JSONException e) {
			System.out.println(e.toString() + ":geturl");
			return 1;
		} catch (NullPointerException e) {
			return 2;
		}
	}

	/*
	 *本地文件存储必须和IMI绑定
	 */
	public static boolean checkLocalFile(Context context) {
		// A missing file gives true. Otherwise the result is true only when the stored "ii",
		// trimmed, equals the current getIMIE value; a mismatch or unparseable content gives
		// false.
		String file_str = ReadFile();
		boolean flag = true;
		if (file_str != "")
			try {
				JSONObject j = new JSONObject(file_str);
				String ii = j.getString("ii");
				String IMIE_new = getIMIE(context);
				if (!IMIE_new.equals(ii.trim())) {
					flag = false;
				}
			} catch (JSONException e) {
				return false;
			} catch (OutOfMemoryError e) {
				return false;
			}
		return flag;
	}

	/**
	 * Resets the primary file to the current device id with an empty array, then passes the same
	 * bytes to getinfo as fallback content. Returns getinfo's state, or 3 if the JSON cannot be
	 * built.
	 */
	public static int wtirefileOverride() {
		String ii = getIMIE(XVal.context);
		JSONObject j = new JSONObject();
		try {
			j.put("ii", ii);
			j.put("array", new JSONArray());
			List<Byte> l = new ArrayList<Byte>();
			OWRFile.writeString(j.toString(), l);
			String file = XGameValue.fileurl + "/comm.chengguang";
			OWRFile.writeFile(file, l);
			int state = getinfo(l);
			return state;
		} catch (JSONException e) {
		}
		return 3;
	}
/**
 * 
 * @param l 备份 脚本文件
 * @return
 */
	private static int getinfo(List<Byte> l) {
		// Reconciles the backup copy (readByBack) with the primary copy (ReadFile) by checking
		// each "ii" against the current device id. Returns 1 when the backup is empty or only the
		// primary matches (primary copied to backup), and 2 when the primary is empty or only the
		// backup matches (backup copied to primary). Returns 3 when both match, 4 when neither
		// matches or a copy fails (l written to both), and 5 when both files are empty.
		List<Byte> w = new ArrayList<Byte>();
		/*
		 * 获取chengguang数据
		 */
		int state = -1;
		int flag = -1;
		String file_str = readByBack().trim();
		String s = "";
		String file = null;
		String ii = "";
		String file_str1 = ReadFile().trim();
		// An empty backup sets 1 and an empty primary sets 2; when both are empty the result is 3,
		// which flag later turns into 5.
		if ("".equals(file_str) || "".equals(file_str1)) {
			if ("".equals(file_str)) {
				state = 1;
			}
			//用ReadFile().trim();读出的是空
			if ("".equals(file_str1)) {
				if (state == 1)// 如果2个都为空
					state = 3;
				else
					state = 2;
			}
		}
		if (state == 3)// 如果为3 那么返回就是3，代表有问题
			flag = 1;
		//如果2个都不为空 进入下面的
		if (state == -1) {//state就是==-1
			// Both copies have content, so the backup decides 0 (match) or 1, and the primary then
			// refines it. A matching primary keeps 1 or lifts 0 to 3; a mismatching or unparseable
			// primary turns 0 into 2 and 1 into 4. Example: backup matches, primary does not, so 0
			// becomes 2.
			state = 1;
			//判断备份中的文件是否和现在的一致，如果一致 state=0
			try {
				JSONObject j = new JSONObject(file_str);
				ii = j.getString("ii");
				if (!ii.equals(getIMIE(XVal.context))) {
					state = 1;
				} else {
					state = 0;
				}
			} catch (JSONException e) {
			} catch (OutOfMemoryError e) {
			}
			System.out.println(state + "            CCCCCCCCCCCCCC");

			try {
				JSONObject j = new JSONObject(file_str1);
				ii = j.getString("ii");
				if (!ii.equals(getIMIE(XVal.context))) {
					if (state == 0)
						state = 2;
					else {
						state = 4;
					}
					System.out.println(state
							+ "     BBBBBBBBBBBBBBBBBBBBBBBB");
				} else {
					if (state == 0)
						state = 3;

				}

			} catch (JSONException e) {
				if (state == 0) {
					state = 2;
				} else {
					state = 4;
				}

			} catch (OutOfMemoryError e) {
				if (state == 0) {
					state = 2;
				} else {
					state = 4;
				}

			}
			System.out.println(state + "       DDDDDDDDDDDDDDDDDD");
		} else {

			try {
				JSONObject j = new JSONObject(s);
				String ii2 = j.getString("ii");
				if (ii2.equals(getIMIE(XVal.context)))
					state = 3;
			} catch (JSONException e) {

			} catch (OutOfMemoryError e) {

			} catch (NullPointerException e) {

			}

		}
		// State 1 copies the primary's text to the backup path and state 2 copies the backup's
		// text to the primary path; a failed write escalates to 4.
		if (state == 1 || state == 2) {
			if (state == 1) {
				s = file_str1;
				file = DRememberValue.PathBase + "comm.chengguang";
			} else {
				if (state == 2) {
					s = file_str;
					file = XGameValue.fileurl + "/comm.chengguang";
				}

			}
			try {
				OWRFile.writeString(s, w);
				OWRFile.writeFile(file, w);
			} catch (Exception e) {
				state = 4;
			} catch (OutOfMemoryError e) {
				state = 4;
			}
		}
		// State 4 overwrites both copies with l, the fresh record built by wtirefileOverride;
		// file_str is reused here as a path.
		if (state == 4) {
			file_str = XGameValue.fileurl + "/comm.chengguang";
			file = DRememberValue.PathBase + "comm.chengguang";
			OWRFile.writeFile(file_str, l);
			OWRFile.writeFile(file, l);
		}
		// flag carries the both-empty case past the branches above, so two empty files return 5
		// rather than 3.
		if (flag == 1)
			state = 5;// 记录都为空
		return state;
	}

	/**
	 * Created lazily by saverVers(int[]); once timer exists, further calls schedule nothing.
	 */
	public static TimerTask task;
	public static Timer timer;

	/**
	 * @param t_value
	 *            不为null时启动定时器，每60秒执行一次存储；为null时直接执行存储操作
	 */
	@SuppressLint("UseSparseArrays")
	public static void saverVers(int[] t_value) {
		// A non-null argument only arranges the timer: the first flush runs after 60 s and then
		// every 60 s, and each flush reads XGameValue.system.varsEx itself.
		if (t_value != null) {// t_value有值
			if (task == null)
				task = new TimerTask() {

					@Override
					public void run() {
						saverVers(null);// 使缓冲区的文件写入
					}
				};
			if (timer == null) {
				timer = new Timer();
				timer.schedule(task, 60000, 60000);// 60s 写入最新的hashmap
			}
		} else {// t_value=null
			// Merges the live values by index: entry i gets key i and value v[i], overwriting any
			// stored value, while stored keys that are not indices of v are kept. Example: stored
			// {0:5, 7:2} with v = [1, 3] becomes {0:1, 1:3, 7:2}.
			int[] v = XGameValue.system.varsEx.getData();
			List<Byte> l = new ArrayList<Byte>();
			String file_str = ReadFile();

			try {
				JSONObject jsOb = null;
				if ("".equals(file_str) || file_str == null) 
					jsOb = new JSONObject();
				else
					jsOb = new JSONObject(file_str);
				JSONArray array = new JSONArray();
				Map<Integer, Integer> map = null;
				if (!"".equals(file_str) ) {
					array = jsOb.getJSONArray("array");
					map = new HashMap<Integer, Integer>();
					for(int i=0;i<array.length();i++){
						JSONObject j = array.getJSONObject(i);
						map.put(j.getInt("key"), j.getInt("value"));
					}
				} else {
						map = new HashMap<Integer, Integer>();
					}
				for(int i=0;i<v.length;i++){
					map.put(i, v[i]);
				}
					JSONObject j = new JSONObject();
					array = new JSONArray();
					// The array is rebuilt from a HashMap, so entry order in the file is not kept,
					// and duplicate keys from the old array collapse to the last one read.
					for(Integer k:map.keySet()){
						j = new JSONObject();
						j.put("key", k);
						j.put("value", map.get(k));
						array.put(j);
					}
				String ii = getIMIE(XVal.context);
				jsOb.put("ii", ii);
				jsOb.put("array", array);
				OWRFile.writeString(jsOb.toString(), l);
				String file = XGameValue.fileurl + "/comm.chengguang";
				OWRFile.writeFile(file, l);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one to the count for key i and rewrites the record with the current device id. A stored
	 * 4 becomes 5; a missing key is set to 1.
	 */
	@SuppressLint("UseSparseArrays")
	public static void saverVers(int i) {
		// 整值加一
		List<Byte> l = new ArrayList<Byte>();
		String file_str = ReadFile();

		try {
			JSONObject jsOb = null;
			if ("".equals(file_str) || file_str == null) {
				jsOb = new JSONObject();
			} else {
				jsOb = new JSONObject(file_str);
			}
			JSONArray array = new JSONArray();
			JSONObject j = new JSONObject();
			Map<Integer, Integer> map = null;
			if (!"".equals(file_str) ) {
				array = jsOb.getJSONArray("array");
				map = new HashMap<Integer, Integer>();
				for(int i1=0;i1<array.length();i1++){
					j = array.getJSONObject(i1);
					
					int value = j.getInt("key");
                    // value holds the entry's key here; only the entry matching i is bumped, and
                    // all others are copied unchanged.
                    if(value==i){
                    	int value2 =j.getInt("value");
                    	if(value2==0)
                    		value2=1;
                    	else
							value2+=1;
                    	map.put(j.getInt("key"), value2);
                    }else
						map.put(j.getInt("key"), j.getInt("value"));
				}
			} else {
					map = new HashMap<Integer, Integer>();
				}
			try {
				int i2 = map.get(i);//如果没有制定，那么就会自动跳转到catch语句
				// A stored negative count, for example -3 bumped to -2, is reset to 1 here.
				if(i2<=0){
					map.put(i, 1);
				}
			} catch (Exception e) {
				map.put(i, 1);
			}

				j = new JSONObject();
				array = new JSONArray();
				for(Integer k:map.keySet()){
					j = new JSONObject();
					j.put("key", k);
					j.put("value", map.get(k));
					array.put(j);
				}
			String ii = getIMIE(XVal.context);
			jsOb.put("ii", ii);
			jsOb.put("array", array);
			OWRFile.writeString(jsOb.toString(), l);
			String file = XGameValue.fileurl + "/comm.chengguang";
			OWRFile.writeFile(file, l);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ensures key i has a positive count without incrementing it: a missing or non-positive value
	 * becomes 1, and a positive one such as 3 stays 3.
	 */
	@SuppressLint("UseSparseArrays")
	public static void saverVers(int i, boolean isrec) {
		// 直接记录不存入缓存区
		List<Byte> l = new ArrayList<Byte>();
		String file_str = ReadFile();

		try {
			JSONObject jsOb = null;
			if ("".equals(file_str) || file_str == null) {
				jsOb = new JSONObject();
			} else {
				jsOb = new JSONObject(file_str);
			}
			JSONArray array = new JSONArray();
			JSONObject j = new JSONObject();
			Map<Integer, Integer> map = null;
			if (!"".equals(file_str) ) {
				array = jsOb.getJSONArray("array");
				map = new HashMap<Integer, Integer>();
				for(int i1=0;i1<array.length();i1++){
					j = array.getJSONObject(i1);
					map.put(j.getInt("key"), j.getInt("value"));
				}
			} else {
					map = new HashMap<Integer, Integer>();
				}
			try {
				int i2 = map.get(i);//如果没有制定，那么就会自动跳转到catch语句
				if(i2<=0){
					map.put(i, 1);
				}
			} catch (Exception e) {
				map.put(i, 1);
			}
				j = new JSONObject();
				array = new JSONArray();
				for(Integer k:map.keySet()){
					j = new JSONObject();
					j.put("key", k);
					j.put("value", map.get(k));
					array.put(j);
				}

			String ii = getIMIE(XVal.context);
			jsOb.put("ii", ii);
			jsOb.put("array", array);
			OWRFile.writeString(jsOb.toString(), l);
			String file = XGameValue.fileurl + "/comm.chengguang";
			OWRFile.writeFile(file, l);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the given bytes over the backup copy under DRememberValue.PathBase.
	 */
	private static void writeForBack(List<Byte> l) {
		String file = DRememberValue.PathBase + "comm.chengguang";
		OWRFile.writeFile(file, l);
	}

	/**
	 * Unlike checkLocalFile, this defaults to false: only a readable backup whose trimmed "ii"
	 * equals the current device id gives true.
	 */
	public static boolean checkLocalFileByBack(Context context) {
		String file_str = readByBack();
		boolean flag = false;
		if (file_str != "")
			try {
				JSONObject j = new JSONObject(file_str);
				String ii = j.getString("ii");
				String IMIE_new = getIMIE(context);
				if (IMIE_new.equals(ii.trim())) {
					flag = true;
				}

			} catch (JSONException e) {
			} catch (OutOfMemoryError e) {
			}
		return flag;
	}

	/**
	 * Reads the backup copy under DRememberValue.PathBase, or returns "" when it is absent.
	 */
	private static String readByBack() {
		String file = DRememberValue.PathBase + "/comm.chengguang";
		String prts = "";
		if (new File(file).exists()) {
			OWRFile f = new OWRFile(file, false);
			prts = f.read_string();
		}
		return prts;

	}

	/**
	 * @param text
	 *            :传递的文字
	 * @param size
	 *            :传递大小
	 * @return
	 */
	public static float getAdvanceWidth(String text, int size) {
		// Measures the drawn width of text at the given text size using a fresh anti-aliased
		// Paint.
		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(size);
		mTextPaint.setColor(Color.WHITE);
		return mTextPaint.measureText(text);
	}
}
