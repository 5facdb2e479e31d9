/*
 * Holds two permission names as string constants, grouped in a nested class, for use from code.
 */
package com.fennovik.tupperwaresg;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fennovik.tupperwaresg.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.fennovik.permission.MAPS_RECEIVE";
    }
}
