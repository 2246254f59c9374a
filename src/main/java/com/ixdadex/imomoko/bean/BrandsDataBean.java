package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * One brand section: its letter label and the brands under it.
 */
public class BrandsDataBean {
    private String label;
    private List<BrandsImageBean> mDataBean;

    public String getLabel() {
        return label;
    }

    public List<BrandsImageBean> getmDataBean() {
        return mDataBean;
    }
}
