/*
 * One item line of an order's details read from JSON. Price and ordered quantity stay text, so
 * parse them before any totals.
 */
package com.ixdadex.imomoko.bean;

/**
 * One ordered item.
 */
public class OrderDetailsBean {
    private String image;
    private String name;
    private String sku;
    private String price;
    private String qty_ordered;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getQty_ordered() {
        return qty_ordered;
    }
}
