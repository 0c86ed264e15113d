package com.melredor.print;

public final class R {
    private R() {}
}
