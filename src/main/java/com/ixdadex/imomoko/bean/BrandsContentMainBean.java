package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Brands reply read for the brand content list (same JSON as BrandsMainBean).
 */
public class BrandsContentMainBean {
    private List<BrandsContentDataBean> mainData;

    public List<BrandsContentDataBean> getMainData() {
        return mainData;
    }
}
