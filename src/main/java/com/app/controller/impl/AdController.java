/*
 * Reports ad click, show and finish events and two other device or reward requests to the server
 * through the shared HTTPCaller. Each method builds its URL from RuntimeData's base and hands the
 * parsed response to the caller's callback. The class keeps no state beyond its single instance,
 * so its methods can be called in any order.
 */
package com.app.controller.impl;

import android.util.Log;

import com.app.controller.IAdController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.AdReportP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SignBoxP;

import java.util.ArrayList;
import java.util.List;

public class AdController implements IAdController {
	private static AdController instance = null;

	/**
	 * The first call creates the instance. The null check is repeated inside a lock on the class,
	 * so only the first caller to take the lock builds it.
	 */
	public static AdController instance() {
		if (instance == null) {
			synchronized (AdController.class) {
				if (instance == null) {
					instance = new AdController();
				}
			}
		}
		return instance;
	}

	@Override
	public void adClick(String currency, String type, RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL("/api/report/click");
		// Currency and type are appended as given, so currency "gold" and type "video" produce
		// ".../api/report/click?currency=gold&type=video".
		url = url + "?currency=" + currency + "&type=" + type;
		HTTPCaller.Instance().get(GeneralResultP.class, url, callback);
	}

	/**
	 * 上报广告完成
	 * 
	 * @param callback
	 *            回调
	 */
	@Override
	public void adfinish(String currency, String type, RequestDataCallback<AdReportP> callback) {
		String url = RuntimeData.getInstance().getURL("/api/report/finish");
		// This log line shows the base URL before the query is added, and the next one shows the
		// full URL.
		Log.i("TAG", "adfinish: " + url);
		url = url + "?currency=" + currency + "&type=" + type;
		Log.d("ljxsid", url);
		HTTPCaller.Instance().get(AdReportP.class, url, callback);

	}

	@Override
	public void adshow(String currency, String type, RequestDataCallback<GeneralResultP> callback) {
		String url = RuntimeData.getInstance().getURL("/api/report/show");
		url = url + "?currency=" + currency + "&type=" + type;
		HTTPCaller.Instance().get(GeneralResultP.class, url, callback);
	}

	@Override
	public void huWChannel(String channel, String callback, String taskid, RequestDataCallback<GeneralResultP> cb) {
		String url = RuntimeData.getInstance().getURL("/api/devices/hw_sub_package_call_back");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("channel", channel));
		params.add(new NameValuePair("callback", callback));
		params.add(new NameValuePair("taskid", taskid));
		HTTPCaller.Instance().post(GeneralResultP.class, url, params, cb);
	}

	@Override
	public void signBox(RequestDataCallback<SignBoxP> cb) {
		String url = RuntimeData.getInstance().getURL("/api/ad/receive");
		// Sends a GET with no query parameters and parses the reply as SignBoxP.
		HTTPCaller.Instance().get(SignBoxP.class, url, cb);
	}
}
