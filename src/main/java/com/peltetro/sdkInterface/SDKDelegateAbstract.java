/*
 * Gives a default, mostly empty implementation of the platform SDK delegate contract, so a
 * concrete delegate overrides only the calls its platform needs. initDelegate stores the main
 * activity and sets the flag that isDelegateInited reports, and setLogoutCallBackFunc keeps the
 * logout callback in a public field for subclasses. Payment results are string codes held in the
 * PAY_ fields, and getPayCodeDes turns such a code back into the field's name for logs. The
 * default getters return fixed strings, empty strings or null, and checkLoginJson offers a shared
 * check of a login reply.
 */
package com.peltetro.sdkInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKDelegateAbstract implements SDKDelegateInterface {

	public CallFunctionInterface mLogoutCallBackFuncObj;
	protected boolean isDelegateInited = false;
	protected Activity mainActivity = null;
	
	///////code值定义////////
	public String PAY_SUCCESS =	"0";			//支付成功
	/**
	 * Together with PAY_SUCCESS above, these codes run as strings from "0" to "13"; getPayCodeDes
	 * maps the same numbers back to these field names, so a new code needs a matching case there.
	 */
	public String PAY_FAILED =	"1";			//支付失败
	public String PAY_CANCELED =	"2";		//支付取消
	public String PAY_DEALING = "3"; 			//支付处理中
	public String PAY_TOKEN_TIMEOUT	= "4" ;	//token过期
	public String PAY_LOGIN_TIMEOUT	= "5";	//当前未登陆
	public String PAY_INFO_NOT_ENOUGH = "6";		//参数不够
	public String PAY_PROCESS = "7";		//正在处理，不能重复操作
	public String PAY_ALREADY_BUY	= "8";  //当前物品已经购买
	public String PAY_ARGU_ERROR = "9";//参数错误
	public String PAY_EXCEPTION = "10";//其他异常（接入方内部异常）
	public String PAY_UPGRADE = "11";//需要更新
    public String PAY_CHECK_FAIL = "12";//校验失败
    public String PAY_CHECK_TIME_OUT = "13";//校验超时
	
	public SDKDelegateAbstract(){
		
	}
	
	@Override
	public boolean isDelegateInited() {
		return isDelegateInited;
	}

	@Override
	public void initDelegate(Activity mainActivity) {
		this.mainActivity = mainActivity;
		// Only this call sets the flag; no method here clears it again, not even sdkDestroy or
		// onDestroy.
		this.isDelegateInited = true;
	}

	public void initSDK() {
		
	}
	
	public void onCreate(){
		
	}

	public void sdkDestroy(){
		
	}
	
	public void doSdkSwitchAccount(CallFunctionInterface mLoginCallBackFuncObj) {
		
	}

	public void initUserInfo( String data ) {
		
	}

	public void buy(GoodItemInfo goodInfo,
					CallFunctionInterface goodCallBackFuncObj) {
		
	}

	/**
	 * Defaults to true for every platform value, so callers treat any platform as installed unless
	 * a subclass checks.
	 */
	public boolean isPlatformInstalled(int platform) {
		return true;
	}

	public void showUserCenter(CallFunctionInterface mLoginCallBackFuncObj) {
		
	}

	public void initPaymentSdk(CallFunctionInterface mLoginCallBackFuncObj){
		
	}
	
	public void getGooglePlayProductsInfo(CallFunctionInterface mLoginCallBackFuncObj) {
		
	}
	
	public void bindLoginCallback(CallFunctionInterface mLoginCallBackFuncObj) {
		
	}
	
	public void setLogoutCallBack(CallFunctionInterface mLoginCallBackFuncObj) {

	}

	public void gameExit(CallFunctionInterface mLoginCallBackFuncObj) {
		
	}
	
	public String getSDKName(){
		
		// Null by default, so callers must handle a delegate that gives no name.
		return null;
	}
	
	public void showMenu(){
		
	}
	
	public void hideMenu(){
		
	}
	
	public void trackEvent(String eventName, Map eventParams){
		
	}
	
	@Override
	public boolean isAnySDK() {
		
		return false;
	}

	@Override
	public boolean isTencentYYB() {
		return false;
	}
	
	public Map<Integer, String> getElvaRegiestKey(){
		
		// A new map is built on each call, so a caller may change the returned map without
		// affecting later calls.
		Map<Integer, String> elvaRegiestKeyMap = new HashMap<Integer, String>();

		elvaRegiestKeyMap.put( 1, "YOUR_ELVA_APP_KEY" );
		elvaRegiestKeyMap.put( 2, "support@mail.example" );
		elvaRegiestKeyMap.put( 3, "YOUR_ELVA_APP_ID" );
		
		return elvaRegiestKeyMap;
	}

	@Override
	public void setRoleData( RoleInfo roleInfo ) {
		
	}

	@Override
	public String getGameChannel() {
		
		return "10";
	}

	@Override
	public String getPushId(){
		return "4001";
	}
	
	@Override
	public String getReyunADKey(){
		return "";
	}

	/**
	 * Null by default, so callers need a null check before reading any user field.
	 */
	@Override
	public SdkUserInfo getUserInfo(){
		return null;
	}
	
	@Override
	public void onResume() {
		
	}
	
	@Override
	public void onPause() {
		
	}
	
	@Override
	public void onStop() {
		
	}
	
	@Override
	public void onRestart() {
		
	}

	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onDestroy() {
		
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		
	}
	
	@Override
	public void handleIntent(Intent intent) {
		
	}
	
	@Override
	public void setLogoutCallBackFunc( CallFunctionInterface func ) {
		
		mLogoutCallBackFuncObj = func;
	}

	@Override
	public String getGameName(Context ctx) {
		return "";
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
	
	@Override
	public void realgameExit(CallFunctionInterface mLoginCallBackFuncObj){
		// With no platform exit flow, the callback is answered at once with an empty string; a
		// null callback is ignored.
		if( mLoginCallBackFuncObj != null )
			mLoginCallBackFuncObj.callBack("");
	}
	
	/**
	 * Counts how many of accessToken, sessionId and uid are present and non-empty in the "data"
	 * object, and returns true if at least one is. A missing "data" object leaves subobj null, so
	 * each lookup throws and is caught, giving false. Example: {"data":{"uid":"42"}} gives a count
	 * of 1 and true, while {"data":{"uid":""}} gives 0 and false.
	 */
	public Boolean checkLoginJson(JSONObject jsobj) {
		
		int count=0;		
		JSONObject subobj=null;
		try {
			subobj = (JSONObject) jsobj.get("data");
		} catch (Exception e1) {
		}
		
		String accessToken ;
		try{
			accessToken = subobj.getString("accessToken");
			boolean here= ( !"".equals(accessToken) );
			here = here & (accessToken != null );
			if( here ){ count++; }
		}
		catch(Exception e){
			
		}
		
		String sessionId ;
		try{
			sessionId = subobj.getString("sessionId");
			boolean here= ( !"".equals(sessionId) );
			here = here & (sessionId != null );
			if( here ){ count++; }
		}
		catch(Exception e){
			
		}
		
		String uid ;
		try{
			uid = subobj.getString("uid");
			boolean here= ( !"".equals(uid) );
			here = here & (uid != null );
			if( here ){ count++; }
		}
		catch(Exception e){
			
		}
		
		boolean here = ( count != 0 );
		return here;
	}

	public void doSdkLogin( CallFunctionInterface mLoginCallBackFuncObj, float loginModel, float isForce) {
		
	}
	
	public String getPayCodeDes(String code){
		// -1 is the fallback when code is null or not an integer, and it lands in the default
		// branch.
		int icode = -1;
		try{
			icode = Integer.valueOf(code);
		}catch (Exception e) {
		}
		
		String codeDes="";
		switch (icode) {
		case 0:
			codeDes = "PAY_SUCCESS";
			break;
		case 1:
			codeDes = "PAY_FAILED";
			break;
		case 2:
			codeDes = "PAY_CANCELED";
			break;
		case 3:
			codeDes = "PAY_DEALING";
			break;
		case 4:
			codeDes = "PAY_TOKEN_TIMEOUT";
			break;
		case 5:
			codeDes = "PAY_LOGIN_TIMEOUT";
			break;
		case 6:
			codeDes = "PAY_INFO_NOT_ENOUGH";
			break;
		case 7:
			codeDes = "PAY_PROCESS";
			break;
		case 8:
			codeDes = "PAY_ALREADY_BUY";
			break;
		case 9:
			codeDes = "PAY_ARGU_ERROR";
			break;
		case 10:
			codeDes = "PAY_EXCEPTION";
			break;
		case 11:
			codeDes = "PAY_UPGRADE";
			break;
		case 12:
			codeDes = "PAY_CHECK_FAIL";
			break;
		case 13:
			codeDes = "PAY_CHECK_TIME_OUT";
			break;
		default:
			// Keeps the raw text in the result: "abc" gives "unkowncodeabc" and "14" gives
			// "unkowncode14".
			codeDes = "unkowncode"+code;
			break;
		}
		
		return codeDes;
	}
}
