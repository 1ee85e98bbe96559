// Stand-in of the NoHttp library (not served): the HTTP methods.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
