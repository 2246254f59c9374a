package com.ixdadex.imomoko.bean;

/**
 * Body of the add-to-cart request: the product id and the quantity, both sent as strings.
 */
public class AddShoppingCartBean {
    private String id;
    private String qty;

    public void setId(String id) {
        this.id = id;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
