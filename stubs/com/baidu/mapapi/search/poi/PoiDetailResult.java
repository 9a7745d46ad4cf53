// Stand-in for the Baidu Search SDK's PoiDetailResult: a result type the stand-in PoiSearch never sends.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
