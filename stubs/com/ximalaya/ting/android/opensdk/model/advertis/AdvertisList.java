// Stand-in for the Ximalaya open SDK's AdvertisList: the ads of a sound (ads are not served here; the type is kept for the listener).
package com.ximalaya.ting.android.opensdk.model.advertis;

public class AdvertisList {
}
