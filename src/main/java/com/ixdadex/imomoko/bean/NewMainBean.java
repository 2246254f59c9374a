/*
 * Holds the new arrivals list read from the reply; it is null if the list is absent.
 */
package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * New arrivals reply.
 */
public class NewMainBean {
    private List<NewDataBean> data;

    public List<NewDataBean> getData() {
        return data;
    }
}
