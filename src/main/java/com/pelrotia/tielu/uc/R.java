package com.pelrotia.tielu.uc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int channel_dialog_background=0x7f020000;
        public static final int channel_ic_download=0x7f020001;
        public static final int channel_ic_upload_logo=0x7f020002;
        public static final int channel_ic_upload_ok=0x7f020003;
        public static final int icon=0x7f020004;
    }
    public static final class id {
        public static final int ben_channel_debug_pay=0x7f06000a;
        public static final int ben_channel_debug_pay_fial=0x7f06000b;
        public static final int btn_channel_debug_back=0x7f060005;
        public static final int btn_channel_debug_login=0x7f060006;
        public static final int btn_channel_debug_loginfail=0x7f060007;
        public static final int btn_channel_debug_pay_back=0x7f060009;
        public static final int btn_dialog_channel_debug_exit_cancle=0x7f060001;
        public static final int btn_dialog_channel_debug_exit_noprovider=0x7f060003;
        public static final int btn_dialog_channel_debug_exit_provider=0x7f060002;
        public static final int dialog_layout_button=0x7f06000e;
        public static final int ll_cancel=0x7f060010;
        public static final int ll_ok=0x7f06000f;
        public static final int mdk_processBar=0x7f06000d;
        public static final int mdk_tv_update=0x7f06000c;
        public static final int tv_btn_channel_debug_logintitle=0x7f060004;
        public static final int tv_channel_debug_paytitle=0x7f060008;
        public static final int tv_dialog_channel_debug_exit=0x7f060000;
    }
    public static final class layout {
        public static final int channel_dialog_debug_exit=0x7f030000;
        public static final int channel_dialog_debug_login=0x7f030001;
        public static final int channel_dialog_debug_pay=0x7f030002;
        public static final int channel_dialog_upload=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int channel_update_dialog=0x7f040000;
    }
}
