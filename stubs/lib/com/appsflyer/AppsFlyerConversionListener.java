// Stand-in for the AppsFlyer SDK's conversion listener: the attribution service can't be had here,
// so no conversion data ever arrives.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
