/*
 * A placeholder callback that takes a string id and only logs: callBack and reCallBack write the
 * id to the debug log, while the other methods and the activity argument do nothing, so no Lua
 * code is ever called.
 */
package com.peltetro.sdkInterface;

import android.app.Activity;
import android.util.Log;

public class StakeFunctionWrap implements CallFunctionInterface{

	private String TAG = "StakeFunctionWrap";
	private String _luaCallFuncId;
	public StakeFunctionWrap( String luaCallFuncId, Activity mContext ){
		_luaCallFuncId = luaCallFuncId;
	}
	
	@Override
	public void callBack(String arguString) {
		Log.d(TAG, "callBack, _luaCallFuncId is " + _luaCallFuncId + "_arguString = " + arguString);
	}

	@Override
	public void forceCallback(String arguString) {

	}

	@Override
	public void reCallBack() {
		Log.d(TAG, "callBack, _luaCallFuncId is " + _luaCallFuncId + "_arguString = " );
	}

	@Override
	public void setJavaCallBack(CallBack callBack) {
		
	}

	@Override
	public void destory() {
		
	}

}
