/*
 * One daily deal read from the server's JSON. Prices and sold quantity are kept as text, so parse
 * them before any arithmetic.
 */
package com.ixdadex.imomoko.bean;

/**
 * One daily deal. end_date_time is the end of the deal in epoch seconds.
 */
public class DealsDataBean {
    private String image;
    private String sold_qty;
    private String brand;
    private String shortname;
    private String dailydeal_price;
    private String price;
    /**
     * In epoch seconds; multiply by 1000 before comparing with System.currentTimeMillis().
     */
    private int end_date_time;
    private String product_id;

    public String getImage() {
        return image;
    }

    public String getSold_qty() {
        return sold_qty;
    }

    public String getBrand() {
        return brand;
    }

    public String getShortname() {
        return shortname;
    }

    public String getDailydeal_price() {
        return dailydeal_price;
    }

    public String getPrice() {
        return price;
    }

    public int getEnd_date_time() {
        return end_date_time;
    }

    public String getProduct_id() {
        return product_id;
    }
}
