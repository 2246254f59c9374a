/*
 * Holds the daily deals list read from the reply; it is null if the list is absent.
 */
package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Daily deals reply.
 */
public class DealsMainBean {
    private List<DealsDataBean> data;

    public List<DealsDataBean> getData() {
        return data;
    }
}
