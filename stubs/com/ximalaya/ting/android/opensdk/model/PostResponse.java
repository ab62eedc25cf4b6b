// Stand-in for the Ximalaya open SDK's PostResponse: the answer to a post (uploadHistory) that succeeded.
package com.ximalaya.ting.android.opensdk.model;

public class PostResponse {
}
