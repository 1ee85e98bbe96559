// Stand-in of the NoHttp library (not served): cache modes (no cache is kept: every request goes to the network).
package com.yolanda.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK,
    REQUEST_NETWORK_FAILED_READ_CACHE,
    NONE_CACHE_REQUEST_NETWORK
}
