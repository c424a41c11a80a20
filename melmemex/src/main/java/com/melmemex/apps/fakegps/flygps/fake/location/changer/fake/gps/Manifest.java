/*
 * Defines the custom permission string C2D_MESSAGE under this app's package name.
 */
package com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.melmemex.apps.fakegps.flygps.fake.location.changer.fake.gps.permission.C2D_MESSAGE";
    }
}
