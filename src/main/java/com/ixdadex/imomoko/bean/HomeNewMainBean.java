package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * A "news" banner item: the products related to it.
 */
public class HomeNewMainBean {
    private List<ProductsBean> relation;

    public List<ProductsBean> getRelation() {
        return relation;
    }
}
