package com.galvavik.clientlib;

public final class R {
    public static final class string {
        public static final int app_name=0x7f0b0012;
        public static final int crash_message=0x7f0b0026;
    }
}
