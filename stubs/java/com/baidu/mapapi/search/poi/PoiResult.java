// Stand-in for the Baidu search SDK's PoiResult: one page of places found by a POI search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> poiInfo;
    private int currentPageNum;
    private int totalPageNum;

    public List<PoiInfo> getAllPoi() { return poiInfo; }
    public void setPoiInfo(List<PoiInfo> poiInfo) { this.poiInfo = poiInfo; }

    public int getCurrentPageNum() { return currentPageNum; }
    public void setCurrentPageNum(int currentPageNum) { this.currentPageNum = currentPageNum; }

    public int getTotalPageNum() { return totalPageNum; }
    public void setTotalPageNum(int totalPageNum) { this.totalPageNum = totalPageNum; }
}
