// Stand-in for OkGo's cache modes: this stand-in keeps no cache, every request goes to the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
