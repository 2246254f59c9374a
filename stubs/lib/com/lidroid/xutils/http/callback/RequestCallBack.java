// Stand-in for xUtils 2's RequestCallBack, written for this project from its callers: HttpUtils
// calls one of the two methods on the main thread when a request ends.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** A reply arrived (any status code); responseInfo.result is its body text. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** No reply: the connection or the transfer failed. msg is the exception's message. */
    public abstract void onFailure(HttpException error, String msg);
}
