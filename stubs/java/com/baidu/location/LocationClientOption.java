// Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient is
// given. The stand-in device keeps them (scanSpan, coorType, ...) but answers every request with
// the same fix whatever they say.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    String addrType;
    int scanSpan;
    boolean openGps;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    boolean isNeedLocationPoiList;
    boolean locationNotify;
    boolean ignoreKillProcess;
    boolean ignoreCacheException;
    boolean enableSimulateGps;
    boolean needDeviceDirect;
    boolean disableCache;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setAddrType(String addrType) { this.addrType = addrType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setIsNeedAddress(boolean need) { isNeedAddress = need; }
    public void setIsNeedLocationDescribe(boolean need) { isNeedLocationDescribe = need; }
    public void setIsNeedLocationPoiList(boolean need) { isNeedLocationPoiList = need; }
    public void setLocationNotify(boolean notify) { locationNotify = notify; }
    public void setIgnoreKillProcess(boolean ignore) { ignoreKillProcess = ignore; }
    /**
     * Only stored in this stub: the device still answers only on start, restart and requests,
     * while in the SDK a scan span of 1000 ms or more makes the client send fixes again and again.
     */
    public void SetIgnoreCacheException(boolean ignore) { ignoreCacheException = ignore; }
    public void setEnableSimulateGps(boolean enable) { enableSimulateGps = enable; }
    public void setNeedDeviceDirect(boolean need) { needDeviceDirect = need; }
    public void disableCache(boolean disable) { disableCache = disable; }
}
