/*
 * Receives one outcome per DataProcessCenter request on the main thread: success, error code,
 * empty or error, always followed by getDataEnd.
 */
package com.calvito.circle.base.net.datacenter;

public interface IDataCallBack {
	void getDataSucc(String url, String data);
	void getDataErrorCode(String url, int errorCode, String content);
	void getDataEmpty(String url);
	void getDataError(String url);
	void getDataEnd(String url);
}
