package com.solrebex.digitalKey;

public final class BuildConfig {
}
