package com.pelletro.security;

public final class R {
    private R() {
    }
}
