/*
 * Holds one category's product list read from the reply; it is null if the list is absent.
 */
package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Category products reply.
 */
public class ProductsMainBean {
    private List<ProductsBean> data;

    public List<ProductsBean> getData() {
        return data;
    }
}
