package com.rennofen.massage;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
