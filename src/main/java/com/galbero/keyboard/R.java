package com.galbero.keyboard;

public final class R {
    private R() {}
}
