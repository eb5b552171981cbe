/*
 * Declares the name of one system window permission as a string constant.
 */
package com.sysazo.tourstore;

public final class Manifest {
    public static final class permission {
        public static final String INTERNAL_SYSTEM_WINDOW="android.permission.INTERNAL_SYSTEM_WINDOW";
    }
}
