/*
 * Keeps the review list in data; getData returns null until it is filled.
 */
package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Product reviews reply.
 */
public class ReviewMainBean {
    private List<ReviewDataBean> data;

    public List<ReviewDataBean> getData() {
        return data;
    }
}
