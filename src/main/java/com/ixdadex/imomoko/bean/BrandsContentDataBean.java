package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * One brand content section: its letter label and the brands under it.
 */
public class BrandsContentDataBean {
    private String label;
    private List<BrandsContentImageBean> mDataBean;

    public String getLabel() {
        return label;
    }

    public List<BrandsContentImageBean> getmDataBean() {
        return mDataBean;
    }
}
