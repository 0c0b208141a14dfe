package com.example.carnanalibs;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0201a1;
    }
    public static final class string {
        public static final int lib_app_name=0x7f060000;
    }
}
