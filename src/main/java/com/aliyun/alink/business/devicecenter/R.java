package com.aliyun.alink.business.devicecenter;

public final class R {
    private R() {}

    public static final class raw {
        public static final int version=0x7f100003;
        private raw() {}
    }

    public static final class string {
        public static final int app_name=0x7f11006c;
        private string() {}
    }
    public static final class style {
        public static final int Style_Transparent=0x7f120142;
        private style() {}
    }
}
