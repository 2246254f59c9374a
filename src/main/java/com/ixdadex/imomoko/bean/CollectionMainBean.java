/*
 * Holds the wishlist reply's item list read from JSON; it is null if the reply has no data.
 */
package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Wishlist reply.
 */
public class CollectionMainBean {
    private List<CollectionDataBean> data;

    public List<CollectionDataBean> getData() {
        return data;
    }
}
