/*
 * Holds the app's custom cloud-to-device message permission name.
 */
package com.pi.CricketBuddy;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pi.CricketBuddy.permission.C2D_MESSAGE";
    }
}
