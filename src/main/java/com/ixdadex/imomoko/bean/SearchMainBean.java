/*
 * Keeps the search results in data, a list of SearchDataBean entries.
 */
package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Search reply.
 */
public class SearchMainBean {
    private List<SearchDataBean> data;

    public List<SearchDataBean> getData() {
        return data;
    }
}
