// Stand-in for the Baidu location SDK (needs a device's radios and Baidu's servers): a plain
// stand-in. Receives location fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
