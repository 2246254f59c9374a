/*
 * One recommended product read from JSON. Brand, name, final price and image address are for
 * display, and entity_id identifies the product. Prices are text.
 */
package com.ixdadex.imomoko.bean;

/**
 * One picked product.
 */
public class PicksDataBean {
    private String brand_value;
    private String name;
    private String final_price;
    private String image_url;
    private String entity_id;

    public String getBrand_value() {
        return brand_value;
    }

    public String getName() {
        return name;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getEntity_id() {
        return entity_id;
    }
}
