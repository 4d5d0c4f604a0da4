package com.telteza.chestx_raytraining;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
