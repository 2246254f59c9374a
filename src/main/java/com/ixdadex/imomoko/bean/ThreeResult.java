package com.ixdadex.imomoko.bean;

/**
 * Third level category; no fields are read.
 */
public class ThreeResult {
}
