// Stand-in for the Baidu Search SDK's PoiIndoorResult: a result type the stand-in PoiSearch never sends.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
