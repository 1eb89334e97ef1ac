/*
 * Wraps a native library and adds common HTTP request fields to POST pairs and GET urls while a
 * nonzero native handle is held in the static context field. The handle starts at 1, so initutil
 * calls native init only after release has set it to 0. release frees the handle and zeroes it,
 * after which post does nothing and get returns an empty string.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;

import java.util.List;

public class NUtil {

	private static int context = 1;

	private native static int init(Context context, String dino);

	private native static String getData(Context context, int type,
			String pass_key);

	private native static void getData1(Context context, int type, Object pass_key);

	private native static void release(int context);

	public native static void blurBitMap(Bitmap bitmap, int radius);

	public static void initutil() {
		initutil(null);
	}

	public static void initutil(String dno) {
		if (context != 0)
			return;

		context = init(RuntimeData.getInstance().getContext(), dno);

	}

	/**
	 * Appends the common request fields to the given pairs.
	 */
	public static void post(List<NameValuePair> pairs) {
		if (context == 0)
			return;

		pairs.addAll(HTTPCaller.Instance().getCommonField());
	}

	/**
	 * Returns the url with the common request fields appended as query
	 * parameters, or an empty string when released or the url is empty.
	 */
	public static String get(String url) {
		if (context == 0 || TextUtils.isEmpty(url))
			return "";

			// For example, "a?x=1" gets "&" plus the common field string appended, while "a" gets
			// "?" first.
			return url.contains("?") ? url + "&"
					+ HTTPCaller.Instance().getCommonFieldString() : url + "?"
					+ HTTPCaller.Instance().getCommonFieldString();
	}

	public static void release() {
		if (context != 0)
			release(context);

		context = 0;
	}

	private static boolean checkDeviceId() {
		return !TextUtils.isEmpty(getDeviceId());
	}

	private static String getDeviceId() {
		return SPManager.getInstance().getString("DEVICE_ID");
	}

	/**
	 * Returns the first pair named dno in list order, or null when none matches.
	 */
	private static NameValuePair getDnoPair(List<NameValuePair> pairs) {
		for (NameValuePair nameValuePair : pairs) {
			if (nameValuePair.getName().equals("dno")) {
				return nameValuePair;
			}
		}
		return null;
	}

}
