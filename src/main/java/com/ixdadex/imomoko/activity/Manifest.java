/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.ixdadex.imomoko.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ixdadex.imomoko.permission.JPUSH_MESSAGE";
    }
}
