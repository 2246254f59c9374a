/*
 * Keeps the cart rows in data, a list of ShoppingCartDataBean entries.
 */
package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Shopping cart reply.
 */
public class ShoppingCartMainBean {
    private List<ShoppingCartDataBean> data;

    public List<ShoppingCartDataBean> getData() {
        return data;
    }
}
