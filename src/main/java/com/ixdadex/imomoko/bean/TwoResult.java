package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Sub category: id, name and its own children (null or empty for a leaf).
 */
public class TwoResult {
    private String id;
    private String name;
    private List<TwoResult> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TwoResult> getChild() {
        return child;
    }
}
