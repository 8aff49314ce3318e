/*
 * Sends a form-encoded request on a worker thread and hands the JSON answer to an IDataCallBack on
 * the main thread. requestData starts the path, fetch does the network part and deliver sorts the
 * result into exactly one outcome callback, then getDataEnd.
 */
package com.calvito.circle.base.net.datacenter;

import android.content.Context;
import android.os.*;
import java.net.*;
import java.util.*;
import org.json.JSONObject;

public class DataProcessCenter {
	private final IDataCallBack callBack;
	private final String url;
	private final Map<String, String> params;

	public DataProcessCenter(IDataCallBack callBack, String url, Map<String, String> params, Context context, String tag) {
		this.callBack = callBack;
		this.url = url;
		this.params = params;
	}

	public void requestData() {
		// Each call starts its own thread, and nothing cancels it, so callbacks can arrive after
		// the caller has gone.
		new Thread(() -> {
			String answer = fetch();
			// Posting to the main looper lets callbacks touch views directly.
			new Handler(Looper.getMainLooper()).post(() -> deliver(answer));
		}).start();
	}

	private String fetch() {
		try {
			String form = "";
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Keys go in raw, and values are URL-encoded as UTF-8 with a trailing "&" after
				// each pair, so {name: "a b"} gives "name=a+b&". A null value throws here, and the
				// request becomes a null answer.
				form += e.getKey() + "=" + URLEncoder.encode(e.getValue(), "UTF-8") + "&";
			}
			URLConnection conn = new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.getOutputStream().write(form.getBytes());
			// The "\A" delimiter makes next() return the whole body as one token. An empty body
			// throws instead and yields null.
			return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null or non-JSON answer throws in the constructor and ends in getDataError. A non-zero
	 * code passes "msg", or "" when it is absent. Code 0 with "data" missing or JSON null counts
	 * as empty. getDataEnd always runs last.
	 */
	private void deliver(String answer) {
		try {
			JSONObject result = new JSONObject(answer);
			int code = result.getInt("code");
			if (code != 0) {
				callBack.getDataErrorCode(url, code, result.optString("msg"));
			} else if (result.isNull("data")) {
				callBack.getDataEmpty(url);
			} else {
				callBack.getDataSucc(url, result.getString("data"));
			}
		} catch (Exception e) {
			callBack.getDataError(url);
		}
		callBack.getDataEnd(url);
	}
}
