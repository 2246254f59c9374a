/*
 * Holds the order list read from the reply; it is null if the list is absent.
 */
package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Order list reply.
 */
public class OrderListMainBean {
    private List<OrderListBean> data;

    public List<OrderListBean> getData() {
        return data;
    }
}
