// Stand-in for Baidu map's PoiDetailResult: detail searches are never made by the stand-in.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
