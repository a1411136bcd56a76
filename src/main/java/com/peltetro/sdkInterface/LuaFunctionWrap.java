/*
 * Wraps a Lua function handle from the Cocos2d-x Lua-Java bridge so Java code can answer a Lua
 * caller with a string. callLuaFunction stores the argument, runs the optional Java-side CallBack
 * at once on the caller's thread, then posts the Lua call to the GL thread. forceCallback and
 * reCallBack make the same bridge call directly on the current thread, and reCallBack replays the
 * last stored argument. While release is true, the default, the handle is released right after
 * each call, so calling again needs a prior retain.
 */
package com.peltetro.sdkInterface;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaFunctionWrap implements CallFunctionInterface {

	public static ArrayList<CallFunctionInterface> needCallBackArr = new ArrayList<CallFunctionInterface>();
	
	private Cocos2dxActivity _mContext;
	private int _luaCallFuncId;
	private String _arguString;
	private CallBack javaCallBack;
	
	private boolean needCallBack = false;
	/**
	 * Defaults to true, so each delivered call also releases the Lua handle; set it to false to
	 * keep the handle for repeated calls.
	 */
	public boolean release = true;
	
	public LuaFunctionWrap(int luaCallFuncId, Cocos2dxActivity mContext) {
		_luaCallFuncId = luaCallFuncId;
		_mContext = mContext;
	}
	
	public void callLuaFunction(final String arguString) {
		// Stored on the caller's thread before the GL runnable runs, so reCallBack can replay this
		// argument later.
		_arguString = arguString;
		if (javaCallBack != null) {
			javaCallBack.exec(arguString);
		}
		
		// The foreground check only feeds the log line below; it does not change whether Lua is
		// called.
		boolean isActivity = isForeground(_mContext,_mContext.getLocalClassName());
		Log.i("luaFuncId = ", Integer.valueOf(_luaCallFuncId).toString() + " _arguString="+arguString +"   isActivity = " + isActivity );

		// The Lua call is posted to the GL thread, where the Lua state runs, so it happens after
		// the Java callback above has already returned.
		_mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.i("run1：luaFuncId = ", String.valueOf(_luaCallFuncId) + "_arguString=" + arguString);
				int rcode = Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallFuncId, arguString);
				Log.i("rcode = ", rcode + "");
				
				if (release) {
					Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaCallFuncId);
				}
				
				needCallBack = false;
			}
		});

	}

	public int getFunctionId() {
		return _luaCallFuncId;
	}
	
	public void callBack(String arguString) {
		callLuaFunction( arguString );
	}
	
	/**
	 * Unlike callLuaFunction, this calls the bridge on the current thread without posting to the
	 * GL thread and without storing the argument for reCallBack.
	 */
	public void forceCallback( String arguString ){
		if (javaCallBack != null) {
			javaCallBack.exec(arguString);
		}
		
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallFuncId, arguString);
		if (release) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaCallFuncId);
		}
	}
	
	/**
	 * Compares className with the top activity of the most recent running task; a null context,
	 * empty name, empty task list or any thrown exception gives false.
	 */
	private boolean isForeground(Context context,String 	className){  
       if (context == null || TextUtils.isEmpty(className)) {  
           return false;  
       }  
       try {  
           ActivityManager am = (ActivityManager) context  
                   .getSystemService(Context.ACTIVITY_SERVICE);  
           List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);  
           if (list != null && list.size() > 0) {  
               ComponentName cpn = list.get(0).topActivity;  
               if (className.equals(cpn.getClassName())) {  
                    return true;  
                }  
           }  
       } catch (Exception e) {  
       }  
       return false;  
	} 
	
	public void reCallBack() {
		
		if (javaCallBack != null) {
			javaCallBack.exec(_arguString);
		}

		// Until callLuaFunction has stored an argument nothing reaches Lua, although the Java
		// callback above still runs with null.
		if (_arguString != null) {
			Log.i("run2：luaFuncId = ", String.valueOf(_luaCallFuncId) + "_arguString=" + _arguString);
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallFuncId,
					_arguString);
			if (release) {
				Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaCallFuncId);
			}
		}
	}

	public void setJavaCallBack( CallBack callBack ) {
		javaCallBack = callBack;
	}
	
	public void retain() {
		// An id of 0 is skipped and never retained.
		if (0 != _luaCallFuncId) {
			Cocos2dxLuaJavaBridge.retainLuaFunction(_luaCallFuncId);
		}
	}

	@Override
	public void destory() {
		Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaCallFuncId);
	}
}
