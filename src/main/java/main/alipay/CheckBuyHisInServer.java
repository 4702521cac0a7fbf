/*
 * Asks the backup server on a background thread whether item vid is among the user's purchases,
 * and reports the outcome to handler as an empty message. WhatISBuyed means the id was listed;
 * WhatSuess means it was not, or the status was non-zero; WhatFial means the request or parsing
 * threw.
 */
package main.alipay;

import android.os.Handler;

import es7xa.rt.XVal;

import main.box.data.DRememberValue;
import main.rbrs.OWeb;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckBuyHisInServer {
	
	public void cheackBuServer(final String vid,final int WhatSuess,final int WhatISBuyed,final int WhatFial,final Handler handler){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The query carries the user id from the current OrgPlayerActivity and the
				// remembered gindex, so XVal.context must be that activity for the cast to hold.
				String str ="uid="+((OrgPlayerActivity)XVal.context).mQihooUserInfo.getId()+"&gindex="+DRememberValue.gindex;
				String url = XGameValue.urlForBackup + "?" + str;
				String get = OWeb.GetUrl(url);
				
				try {
					
					
					System.out.println("get:"+get);
					JSONObject json = new JSONObject(get);
					System.out.println("get:"+get);
					
					int num = json.optInt("status");
					// Status 0 means data holds an array of ids, each compared as a string with
					// vid.
					if(num==0){
						JSONArray ja = json.getJSONArray("data");
						for(int i=0;i<ja.length();i++){
							if(vid.equals(ja.getString(i))){
								handler.sendEmptyMessage(WhatISBuyed);
								return;
							}
						}

						handler.sendEmptyMessage(WhatSuess);
					}else{
						handler.sendEmptyMessage(WhatSuess);
					}
				} catch (Exception e) {
					System.out.println("get"+e.toString());
					handler.sendEmptyMessage(WhatFial);
				}catch(OutOfMemoryError e){
					System.out.println("get"+e.toString());
					handler.sendEmptyMessage(WhatFial);
				}
			}
		}).start();
	}
	
	
	
	
}
