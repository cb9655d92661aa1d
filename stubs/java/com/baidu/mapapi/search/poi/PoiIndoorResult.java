// Stand-in for the Baidu search SDK's PoiIndoorResult. The project never asks for one, so none is sent.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
