package com.ixdadex.imomoko.bean;

/**
 * One brand: category id and display name.
 */
public class BrandsImageBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
