// Stand-in for the Baidu search SDK's PoiDetailSearchResult. The project never asks for one, so none is sent.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
