package com.ixdadex.imomoko.bean;

/**
 * A country or region entry of the address lookup: its code (e.g. "CN") and display name.
 */
public class CountryBean {
    private String code;
    private String name;

    public CountryBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
