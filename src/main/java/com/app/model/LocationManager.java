/*
 * Starts location updates through LocationService with its default options, sending each fix to a
 * listener that passes latitude and longitude to the caller's callback and stores the position and
 * province and city in RuntimeData. start must run before stop, because stop uses the service that
 * start creates. Both start overloads follow the same steps.
 */
package com.app.model;

import android.content.Context;

import com.app.controller.RequestDataCallback;
import com.app.util.MLog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationManager {

	private LocationService locationService;
	public BDLocationListener myListener = null;
	private Context context = null;
	private RequestDataCallback<double[]> dataCallback = null;

	public LocationManager(Context mContext) {
		context = mContext;
	}

	public void start(RequestDataCallback<double[]> callback){
		
		this.dataCallback = callback;
		try {
			// The service is built once and reused on later starts, but the listener is registered
			// again on each call.
			if (locationService == null)
				locationService = new LocationService(context);
			locationService.registerListener(mListener);
			locationService.setLocationOption(locationService.getDefaultLocationClientOption());
			locationService.start();// 定位SDK
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Each fix reaches the callback as a two-element array, latitude first. dataCallback must
	 * already be set by start.
	 */
	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {

		MLog.d("onReceiveLocation","location=" + location.getCity()+"getDistrict=="+location.getDistrict()+"loctype=="+location.getLocType());

			double[] location_local = new double[2];
			String[] cityProvince = new String[2];
			location_local[0] = location.getLatitude();
			location_local[1] = location.getLongitude();
			// Province goes in slot 0 and city in slot 1, the layout handed to updateCityProvince.
			cityProvince[0] = location.getProvince();
			cityProvince[1] = location.getCity();
			dataCallback.dataCallback(location_local);
			RuntimeData.getInstance().updateLocation(location_local);
			RuntimeData.getInstance().updateCityProvince(cityProvince);
		}
	};

	public void stop(){
		// locationService is null until start has run once.
		locationService.unregisterListener(mListener); //注销掉监听
		locationService.stop(); //停止定位服务
	}

	public void start(RequestDataCallback<double[]> dataCallback, int timeOut) {
		this.dataCallback = dataCallback;
		try {
			if (locationService == null)
				locationService = new LocationService(context);
			locationService.registerListener(mListener);
			locationService.setLocationOption(locationService.getDefaultLocationClientOption());
			locationService.start();// 定位SDK
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
