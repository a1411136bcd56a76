/*
 * Holds the account fields a platform SDK reports after login, and serializes some of them to JSON
 * for the game side.
 */
package com.peltetro.sdkInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkUserInfo {

	public String mobiNum;
	public String sdkUid;
	public String sdkUserName;
	public String email;
	public String openKey;
	public String pf;
	public String pfkey;
	public String payKey;
	
	public String getSdkUserName() {
		return sdkUserName;
	}
	public void setSdkUserName(String sdkUserName) {
		this.sdkUserName = sdkUserName;
	}
	public String getMobiNum() {
		return mobiNum;
	}
	public void setMobiNum(String mobiNum) {
		this.mobiNum = mobiNum;
	}
	public String getSdkUid() {
		return sdkUid;
	}
	public void setSdkUid(String sdkUid) {
		this.sdkUid = sdkUid;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setOpenKey( String   OpenKey ){
		openKey = OpenKey; 
	}
	public String getOpenKey(){
		return openKey;
	}
	
	public void setPf( String name ){
		pf = name;
	}
	public String getPf(){
		return pf;
	}
	public void setPfKey( String key ){
		pfkey = key;
	}
	public String getPfKey(){
		return pfkey;
	}
	
	public void setPayKey( String key ){
		payKey = key;
	}
	public String getPayKey(){
		return payKey;
	}
	/**
	 * Builds {"data":{...}} from sdkUid, sdkUserName, openKey, pf, pfkey and payKey, leaving out
	 * mobiNum and email. org.json drops a key whose value is null, so with only sdkUid set to "42"
	 * the result is {"data":{"sdkUid":"42"}}. The starting value of res is always replaced.
	 */
	public String getString(){
		
		String res="userinfo_string";
		
		JSONObject jsdata = new JSONObject();
		JSONObject joRes = new JSONObject();
		try { 
			joRes.put("sdkUid", sdkUid);
			joRes.put("sdkUserName", sdkUserName);
			joRes.put("openKey", openKey);
			joRes.put("pf", pf);
			joRes.put("pfkey", pfkey);
			joRes.put("payKey", payKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsdata.put("data", joRes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		res = jsdata.toString();
		return res;
	}
}
