package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Brands reply: status code and the brand sections.
 */
public class BrandsMainBean {
    private String code;
    private List<BrandsDataBean> mainData;

    public String getCode() {
        return code;
    }

    public List<BrandsDataBean> getMainData() {
        return mainData;
    }
}
