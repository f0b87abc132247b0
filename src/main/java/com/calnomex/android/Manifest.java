/*
 * Exposes one constant: the full permission name MAPS_RECEIVE, prefixed with this package name.
 */
package com.calnomex.android;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.calnomex.android" +
                ".permission.MAPS_RECEIVE";
    }
}
