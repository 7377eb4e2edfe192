/*
 * Listener for HttpManager: onSuccess must be implemented, while onFail and onDone do nothing
 * unless overridden.
 */
package com.norrilor.lp4ex.http;

public abstract class OkHttpListener {
	public abstract void onSuccess(int httpStatus, String response);
	public void onFail(int httpStatus, String response){}
	public void onDone(){};
}
