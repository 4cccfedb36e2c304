package com.seldaro.callernamespeaker;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
