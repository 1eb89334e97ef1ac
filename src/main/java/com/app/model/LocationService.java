/*
 * Keeps a list of location listeners. start() posts one task to the main thread that builds a
 * location from RuntimeData's last coordinates and its province and city, then hands it to every
 * listener registered at that moment. stop() only clears the started flag, which the posted task
 * checks first, so stopping before the task runs suppresses the report.
 */
package com.app.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The location service behind LocationManager. The map vendor's location client needs a device's
 * radios and the vendor's servers, which this host does not have: start() reports one fix, the
 * last location known to RuntimeData (0, 0 when none), to each registered listener on the main
 * thread.
 */
public class LocationService {

    /** Options of a location request: scan span in milliseconds and coordinate type. */
    public static class LocationOption {
        public int scanSpan = 0;
        public String coorType = "bd09ll";
        public boolean needAddress = true;
    }

    private final List<BDLocationListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so listeners are always called on the main thread, whichever
     * thread calls start().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationOption option = null;
    private boolean started = false;

    public LocationService(Context context) {
    }

    public boolean registerListener(BDLocationListener listener) {
        // A null or already registered listener is refused with false, so no listener is called
        // twice for one fix.
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        listeners.add(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationOption getDefaultLocationClientOption() {
        return new LocationOption();
    }

    public boolean setLocationOption(LocationOption option) {
        this.option = option;
        return true;
    }

    public void start() {
        // Each call posts its own task, so calling start() twice before stop() delivers two
        // reports.
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                RuntimeData data = RuntimeData.getInstance();
                double[] last = data.getLastLocation();
                // When RuntimeData knows no location, for example while latitude is still empty,
                // both coordinates become 0.
                BDLocation location = new BDLocation(last == null ? 0 : last[0], last == null ? 0 : last[1],
                        data.province, data.city, "", 161);
                // Iterates over a copy, so a listener may unregister itself or register another
                // during onReceiveLocation without a ConcurrentModificationException.
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
