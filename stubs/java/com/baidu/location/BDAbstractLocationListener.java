// Stand-in for the Baidu location SDK's BDAbstractLocationListener: a location listener whose
// extra callbacks (hot-spot and diagnostic messages, which the stand-in device never sends) do
// nothing unless overridden.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
