// Stand-in for xUtils 2's HttpRequest, written for this project from its callers: only the
// nested HttpMethod enum that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}
