package com.ixdadex.imomoko.bean;

/**
 * One group of the drawer menu: its title and the drawable resource of its icon.
 */
public class MenuGroupListBean {
    private String name;
    private int drawableRes;

    public MenuGroupListBean(String name, int drawableRes) {
        this.name = name;
        this.drawableRes = drawableRes;
    }

    public String getName() {
        return name;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
