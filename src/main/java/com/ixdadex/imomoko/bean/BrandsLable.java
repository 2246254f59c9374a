/*
 * Holds a single label string behind a plain getter and setter.
 */
package com.ixdadex.imomoko.bean;

public class BrandsLable {

	String lable;

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getLable() {
		return lable;
	}

}
