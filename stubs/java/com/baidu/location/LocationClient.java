// Stand-in for the Baidu location SDK's LocationClient: the phone's positioning device. Each
// start(), restart(), requestLocation() or requestOfflineLocation() while started answers every
// registered listener once, on the main thread, with the device's fix: the one a test gave
// through setDeviceFix, or else a new BDLocation, which is "no fix". Starting connects to the
// location service asynchronously: isStarted() turns true only when the first answer comes, so a
// screen that starts the client in onCreate still registers its listener in onResume.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation deviceFix;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean connecting;

    public LocationClient(Context context) {
    }

    /** Sets the fix the device answers with (null: no fix). */
    public static void setDeviceFix(BDLocation fix) {
        deviceFix = fix;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        connecting = true;
        deliver();
    }

    public void stop() {
        started = false;
        connecting = false;
    }

    public void restart() {
        start();
    }

    public void requestLocation() {
        if (started) {
            deliver();
        }
    }

    public void requestOfflineLocation() {
        requestLocation();
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connecting) {
                    connecting = false;
                    started = true;
                }
                if (!started) {
                    return;
                }
                BDLocation fix = deviceFix != null ? deviceFix : new BDLocation();
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(fix);
                }
            }
        });
    }
}
