// Stand-in for the Baidu Search SDK's PlanNode: a route's start or end point (the app only declares fields of it).
package com.baidu.mapapi.search.route;

public class PlanNode {
}
