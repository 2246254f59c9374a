// Stand-in for xUtils 2's ResponseInfo, written for this project from its callers: result holds
// the reply body text of a request sent by HttpUtils.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
