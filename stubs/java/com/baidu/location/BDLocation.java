// Stand-in for the Baidu location SDK's BDLocation: one location fix as the LocationClient hands
// it to its listeners. A new BDLocation is "no fix" (TypeCriteriaException, no coordinates, no
// address); a test sets the fields it wants through the setters and gives it to LocationClient.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeOffLineLocationNetworkFail = 68;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private Address address = new Address();
    private List<Poi> poiList;

    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }

    public float getDirection() { return direction; }
    public void setDirection(float direction) { this.direction = direction; }

    public Address getAddress() { return address; }
    public void setAddr(Address address) { this.address = address; }

    /** The whole address in one line, or null when there is none. */
    public String getAddrStr() { return address.address; }
    public String getCity() { return address.city; }
    public String getDistrict() { return address.district; }

    public List<Poi> getPoiList() { return poiList; }
    public void setPoiList(List<Poi> poiList) { this.poiList = poiList; }
}
