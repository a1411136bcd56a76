/*
 * Declares the contract between the game and a platform SDK delegate: setup, lifecycle events
 * forwarded from the activity, login, payment, account switch, user center and exit flows that
 * answer through CallFunctionInterface objects, and getters for channel and key settings.
 * SDKDelegateAbstract implements every method with a default, so a delegate can extend it and
 * override only what its platform supports.
 */
package com.peltetro.sdkInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

public interface SDKDelegateInterface {
 
	public boolean isDelegateInited();
	/**
	 * Stores the activity the delegate works with; in SDKDelegateAbstract, isDelegateInited
	 * reports whether this has been called.
	 */
	public void initDelegate( Activity mainActivity );	
	public void initSDK();
	public void onCreate();
	public void sdkDestroy();
	public void doSdkSwitchAccount(CallFunctionInterface callBackFuncObj);
	public void initUserInfo( String userName );
	public void buy(GoodItemInfo goodInfo,CallFunctionInterface callBackFuncObj);
	public boolean isPlatformInstalled( int platform );
	public void showUserCenter(CallFunctionInterface callBackFuncObj);
	public void initPaymentSdk(CallFunctionInterface mLoginCallBackFuncObj);
	public void getGooglePlayProductsInfo(CallFunctionInterface mLoginCallBackFuncObj);
	public void bindLoginCallback(CallFunctionInterface mLoginCallBackFuncObj);
	public void setLogoutCallBack(CallFunctionInterface mLoginCallBackFuncObj);
	public void gameExit(CallFunctionInterface mLoginCallBackFuncObj);
	public String getSDKName();
	public void showMenu();
	public void hideMenu();
	public void trackEvent(String eventId, Map eventArgus);
	public boolean isAnySDK();
	public boolean isTencentYYB();
	public Map<Integer, String> getElvaRegiestKey();
	public void setRoleData( RoleInfo roleInfo );
	public String getGameChannel();
	public String getPushId();
	public String getReyunADKey();
	public void onResume();
	public void onPause();
	public void onStop();
	public void onRestart();
	public void onStart();
	public void onDestroy();
	public void onActivityResult( int requestCode, int resultCode, Intent data );
	public void handleIntent(Intent intent);
	public void setLogoutCallBackFunc( CallFunctionInterface func );
	public void onNewIntent(Intent intent);
	public String getGameName(Context ctx);
	public void realgameExit(CallFunctionInterface mLoginCallBackFuncObj);
	public SdkUserInfo getUserInfo();
	/**
	 * Returns a boxed Boolean; the default implementation returns true only when at least one
	 * login field is non-empty, and never returns null.
	 */
	public Boolean checkLoginJson( JSONObject jsobj );
	public void doSdkLogin( CallFunctionInterface mLoginCallBackFuncObj, float loginModel, float isForce);

	/**
	 * Turns a numeric payment result code string into a readable name for logs.
	 */
	public String getPayCodeDes(String code);
}
