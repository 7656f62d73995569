package com.pelletro.bean;

public final class R {
    private R() {
    }
}
