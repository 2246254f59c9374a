package com.ixdadex.imomoko.bean;

/**
 * One brand in the content list: category id and display name.
 */
public class BrandsContentImageBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
