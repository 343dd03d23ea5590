// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves:
// a point of interest found by a map search, with its name and address.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
}
