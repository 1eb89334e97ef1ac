/*
 * Adds a one-shot address lookup to LocationManager. start2 stores the callback, creates the
 * LocationService on first use, registers addressListener and starts the service. The first fix
 * received is joined into one province-city-district string, the listener is removed and the
 * service stopped, and only then does the callback get the text. A second start2 before a fix
 * replaces the stored callback.
 */
package com.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.app.controller.RequestDataCallback;
import com.app.model.LocationManager;
import com.app.model.LocationService;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * LocationManager that can also report the fix as an address text (start2).
 */
public class BaseLocationManager extends LocationManager {

    private Context context;
    private LocationService addressService;
    private RequestDataCallback<String> addressCallback;

    public BaseLocationManager(Context mContext) {
        super(mContext);
        context = mContext;
    }

    /**
     * Looks the location up once and hands the address (province, city, district) to the
     * callback; an unknown address gives an empty string.
     */
    public void start2(RequestDataCallback<String> callback) {
        this.addressCallback = callback;
        try {
            // The service is made once and reused by later start2 calls.
            if (addressService == null)
                addressService = new LocationService(context);
            addressService.registerListener(addressListener);
            addressService.setLocationOption(addressService.getDefaultLocationClientOption());
            addressService.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BDLocationListener addressListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuilder address = new StringBuilder();
            if (location != null) {
                String[] parts = {location.getProvince(), location.getCity(), location.getDistrict()};
                for (String part : parts) {
                    // Empty parts and parts already in the text are skipped, so province "北京市",
                    // city "北京市", district "朝阳区" gives "北京市朝阳区".
                    if (!TextUtils.isEmpty(part) && address.indexOf(part) < 0) {
                        address.append(part);
                    }
                }
            }
            // Removing the listener and stopping the service on the first fix makes each start2 a
            // single lookup.
            if (addressService != null) {
                addressService.unregisterListener(addressListener);
                addressService.stop();
            }
            // A null location reaches the callback as "".
            if (addressCallback != null) {
                addressCallback.dataCallback(address.toString());
            }
        }
    };
}
