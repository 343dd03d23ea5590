// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves:
// the description of something drawn on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
