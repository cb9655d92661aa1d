// Stand-in for the Baidu search SDK's PoiSearch: the place search service. Each search is
// answered once, on the main thread, with the result a test gave through setAnswer; without one,
// with an empty result (no places) whose error is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private static PoiResult answer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    /** Sets what every search answers (null: nothing found). */
    public static void setAnswer(PoiResult result) {
        answer = result;
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return answer();
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return answer();
    }

    /**
     * Options are ignored and every search gets this same answer, unlike the SDK, which searches
     * by them.
     */
    private boolean answer() {
        final PoiResult result = answer != null ? answer : new PoiResult();
        if (answer == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
