package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Top level category: its thumbnail and its sub categories.
 */
public class OneResult {
    private String thumbnail;
    private List<TwoResult> child;

    public String getThumbnail() {
        return thumbnail;
    }

    public List<TwoResult> getChild() {
        return child;
    }
}
