// Stand-in for Baidu map's WalkingRouteResult: walking searches are never made by the stand-in.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
