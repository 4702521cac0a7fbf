package com.orange.org_player_new_alone14519.qh;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
