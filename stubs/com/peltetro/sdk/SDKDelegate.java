// Stand-in for the channel's sign-in and billing SDK delegate, which Wolo creates by name. Sign-in
// makes a guest account on this device; billing always answers unpaid. All else keeps the default.
package com.peltetro.sdk;

import android.util.Log;

import com.peltetro.sdkInterface.CallFunctionInterface;
import com.peltetro.sdkInterface.GoodItemInfo;
import com.peltetro.sdkInterface.SDKDelegateAbstract;
import com.peltetro.sdkInterface.SdkUserInfo;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKDelegate extends SDKDelegateAbstract {

	private static final String TAG = "SDKDelegate";

	private SdkUserInfo userInfo = new SdkUserInfo();

	@Override
	public String getSDKName() {
		return "guest";
	}

	@Override
	public void doSdkLogin(CallFunctionInterface callBackFuncObj, float loginModel, float isForce) {
		signInGuest(callBackFuncObj);
	}

	@Override
	public void doSdkSwitchAccount(CallFunctionInterface callBackFuncObj) {
		signInGuest(callBackFuncObj);
	}

	private void signInGuest(CallFunctionInterface callBackFuncObj) {
		userInfo = new SdkUserInfo();
		userInfo.setSdkUid("guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
		JSONObject data = new JSONObject();
		try {
			data.put("uid", userInfo.getSdkUid());
			data.put("accessToken", UUID.randomUUID().toString());
			data.put("sessionId", UUID.randomUUID().toString());
			callBackFuncObj.callBack(new JSONObject().put("data", data).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void initUserInfo(String data) {
		userInfo.setSdkUserName(data);
	}

	@Override
	public SdkUserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public void buy(GoodItemInfo goodInfo, CallFunctionInterface callBackFuncObj) {
		Log.i(TAG, "buy " + goodInfo.getProductId() + " " + goodInfo.getProductName() + " " + goodInfo.getMoneyAmount() + " " + goodInfo.getAppOrderId());
		callBackFuncObj.callBack(PAY_FAILED);
	}

	@Override
	public void gameExit(CallFunctionInterface callBackFuncObj) {
		realgameExit(callBackFuncObj);
	}
}
