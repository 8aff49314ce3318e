/*
 * Holds server endpoint addresses and turns name-value pairs into a map.
 */
package com.calvito.circle.utils;

import java.util.*;
import org.apache.http.NameValuePair;

public class HttpUtils {
	/**
	 * The host comes from the circle.host system property, with a local default. Endpoints are
	 * appended to it, so it must end with a slash.
	 */
	public static final String HOST = System.getProperty("circle.host", "http://127.0.0.1:8765/");
	public static final String HOTWORK_GROUP_ACTION = HOST + "group/list";
	public static final String ADD_GROUP_ACTION = HOST + "group/add";

	/**
	 * When names repeat, the last value wins.
	 */
	public static Map<String, String> getData(List<NameValuePair> paramsList) {
		Map<String, String> map = new HashMap<>();
		for (NameValuePair pair : paramsList) {
			map.put(pair.getName(), pair.getValue());
		}
		return map;
	}
}
