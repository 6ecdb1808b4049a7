package com.mx.alvolor;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
