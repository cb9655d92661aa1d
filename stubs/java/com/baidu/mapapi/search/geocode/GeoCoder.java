// Stand-in for the Baidu search SDK's GeoCoder: the address <-> point look-up service. Each
// query is answered once, on the main thread, with the result a test gave through setAnswers;
// without one, with an empty result whose error is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private static GeoCodeResult geoCodeAnswer;
    private static ReverseGeoCodeResult reverseAnswer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** Sets what address and point look-ups answer (null: nothing found). */
    public static void setAnswers(GeoCodeResult geoCode, ReverseGeoCodeResult reverse) {
        geoCodeAnswer = geoCode;
        reverseAnswer = reverse;
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the option and asks no server, unlike the SDK, which looks the address up online.
     */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = geoCodeAnswer != null ? geoCodeAnswer : new GeoCodeResult();
        if (geoCodeAnswer == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = reverseAnswer != null ? reverseAnswer : new ReverseGeoCodeResult();
        if (reverseAnswer == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
