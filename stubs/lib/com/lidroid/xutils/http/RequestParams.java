// Stand-in for xUtils 2's RequestParams, written for this project from its callers: the headers
// and optional body entity of one request sent by HttpUtils.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private HttpEntity bodyEntity;

    /** A later header with the same name replaces the earlier one; null values are not sent. */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
