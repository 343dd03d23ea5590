// Stand-in for the Tencent location SDK's TencentLocationRequest (the app passes null: the defaults).
package com.tencent.map.geolocation;

public class TencentLocationRequest {
}
