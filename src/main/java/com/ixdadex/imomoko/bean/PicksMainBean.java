/*
 * Holds the recommendations list read from the reply; it is null if the list is absent.
 */
package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Picks / recommendations reply.
 */
public class PicksMainBean {
    private List<PicksDataBean> data;

    public List<PicksDataBean> getData() {
        return data;
    }
}
