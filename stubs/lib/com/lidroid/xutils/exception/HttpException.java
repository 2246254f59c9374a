// Stand-in for xUtils 2's HttpException, written for this project from its callers: wraps the
// IOException of a failed request handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }
}
