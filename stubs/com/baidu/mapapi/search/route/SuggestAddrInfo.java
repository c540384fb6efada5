// Stand-in for Baidu map's SuggestAddrInfo: the stand-in route search never finds an ambiguous
// address, so none is ever made.
package com.baidu.mapapi.search.route;

public class SuggestAddrInfo {
}
