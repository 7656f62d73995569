package com.pelletro.storage;

public final class R {
    private R() {
    }
}
