/*
 * Lists the methods OkHttp.getRequest can apply; only POST and PUT attach a body.
 */
package com.evrolix.zhongxin.http.base;

public enum RequestMethod {
    GET,
    PUT,
    POST
}
