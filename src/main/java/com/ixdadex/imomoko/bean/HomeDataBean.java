package com.ixdadex.imomoko.bean;

/**
 * Home banner entry; no fields are read.
 */
public class HomeDataBean {
}
