// Stand-in for the Baidu location SDK (needs a device's radios and Baidu's servers): a plain
// stand-in. One location fix with the fields the app reads.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private int locType;

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude, String province, String city, String district, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public int getLocType() {
        return locType;
    }
}
