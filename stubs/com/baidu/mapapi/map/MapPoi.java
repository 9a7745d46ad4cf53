// Stand-in for the Baidu Map SDK's MapPoi: a tapped map point (the stand-in map reports none).
package com.baidu.mapapi.map;

public class MapPoi {
}
