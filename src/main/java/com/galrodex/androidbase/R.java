package com.galrodex.androidbase;

public final class R {
    private R() {}

    public static final class color {
        public static final int dodlibTranslucent = 0x7f04003b;

        private color() {}
    }

    public static final class drawable {
        public static final int dodlib_loopin_loading_1 = 0x7f060060;
        public static final int dodlib_loopin_loading_11 = 0x7f060061;
        public static final int dodlib_loopin_loading_3 = 0x7f060062;
        public static final int dodlib_loopin_loading_5 = 0x7f060063;
        public static final int dodlib_loopin_loading_7 = 0x7f060064;
        public static final int dodlib_loopin_loading_9 = 0x7f060065;
        public static final int dodlib_refresh_loading = 0x7f060066;

        private drawable() {}
    }

    public static final class id {
        public static final int pb_loading = 0x7f07006a;

        private id() {}
    }

    public static final class layout {
        public static final int dodlib_waiting_progress = 0x7f09001f;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0b0027;

        private string() {}
    }

    public static final class style {
        public static final int DodLibCustomDialog = 0x7f0c00a7;
        public static final int dodlibSmallLoadingProgressStyle = 0x7f0c016f;

        private style() {}
    }
}
