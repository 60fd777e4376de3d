package com.pi.CricketBuddy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
