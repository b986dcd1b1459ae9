// Stand-in for the Tencent location SDK's TencentLocationRequest, which cannot be had. Only passed
// as null, so it carries no settings.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
}
