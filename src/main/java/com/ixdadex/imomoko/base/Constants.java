package com.ixdadex.imomoko.base;

/**
 * 定义常量类。
 */
public class Constants {
    /**
     * 返回登陆结果码
     */
    public static final int LOGIN_RESULT_CODE= 999;
    /**
     * 添加地址详情码
     */
    public static final int ADDRESS_DETAIL_CODE= 998;

}
