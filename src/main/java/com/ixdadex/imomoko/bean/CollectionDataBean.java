package com.ixdadex.imomoko.bean;

/**
 * One wishlist item. entity_id is the product id, wishlist_item_id the id used to delete it.
 */
public class CollectionDataBean {
    private String image_url;
    private String shortname;
    private String price;
    private String sku;
    private String entity_id;
    private String wishlist_item_id;

    public String getImage_url() {
        return image_url;
    }

    public String getShortname() {
        return shortname;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public String getWishlist_item_id() {
        return wishlist_item_id;
    }
}
