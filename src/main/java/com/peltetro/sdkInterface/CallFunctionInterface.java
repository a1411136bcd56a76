package com.peltetro.sdkInterface;

/**
 * A callback that answers one caller (a Lua function, or only the log) with one string.
 */
public interface CallFunctionInterface {

	/**
	 * Java code that runs with the result before it is handed on.
	 */
	public interface CallBack {
		public void exec(String result);
	}

	public void callBack(String arguString);
	public void forceCallback(String arguString);
	public void reCallBack();
	public void setJavaCallBack(CallBack callBack);
	/**
	 * The name is spelt destory; implementations must use exactly this spelling to override it.
	 */
	public void destory();
}
