package com.ixdadex.imomoko.bean;

/**
 * One cart row. quote_id is the cart id, item_id the id used to change or delete the row.
 */
public class ShoppingCartDataBean {
    private String quote_id;
    private String item_id;
    private String img_url;
    private String shortname;
    private String sku;
    private String price;
    private String qty;
    private String row_total_discount;

    public String getQuote_id() {
        return quote_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getShortname() {
        return shortname;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public String getRow_total_discount() {
        return row_total_discount;
    }
}
