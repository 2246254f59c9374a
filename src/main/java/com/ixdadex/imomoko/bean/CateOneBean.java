package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Categories reply: the top level categories.
 */
public class CateOneBean {
    private List<OneResult> data;

    public List<OneResult> getData() {
        return data;
    }
}
