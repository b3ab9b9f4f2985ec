/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.lorvalor.katiba;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorvalor.katiba.permission.C2D_MESSAGE";
    }
}
