package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * The data object of the order details reply: its ordered items.
 */
public class OrderDetailsMainBean {
    private List<OrderDetailsBean> items;

    public List<OrderDetailsBean> getItems() {
        return items;
    }
}
