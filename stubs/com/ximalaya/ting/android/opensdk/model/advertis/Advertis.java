// Stand-in for the Ximalaya open SDK's Advertis: one audio ad (ads are not served here; the type is kept for the listener).
package com.ximalaya.ting.android.opensdk.model.advertis;

public class Advertis {
}
