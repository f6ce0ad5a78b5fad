package com.test.demo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020040;
    }
    public static final class id {
        public static final int app=0x7f08002e;
        public static final int appIcon=0x7f08002f;
        public static final int description=0x7f080033;
        public static final int kkpushbarInfo=0x7f080050;
        public static final int kkpushbarTitle=0x7f08004f;
        public static final int moadpushbarIcon=0x7f08004e;
        public static final int notification=0x7f080031;
        public static final int progress_bar=0x7f080034;
        public static final int progress_text=0x7f080030;
        public static final int title=0x7f080032;
    }
    public static final class layout {
        public static final int activity_main=0x7f030001;
        public static final int download_notification=0x7f030004;
        public static final int kkpushbar=0x7f030009;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
