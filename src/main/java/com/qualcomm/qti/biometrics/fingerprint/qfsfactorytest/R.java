package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static final int otp_params_entries = 0x7f030000;
        public static final int otp_params_values = 0x7f030001;
    }

    public static final class color {
        private color() {
        }

        public static final int black = 0x7f060021;
        public static final int purple_200 = 0x7f060270;
        public static final int purple_500 = 0x7f060271;
        public static final int purple_700 = 0x7f060272;
        public static final int teal_200 = 0x7f06027f;
        public static final int teal_700 = 0x7f060280;
        public static final int white = 0x7f060283;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int fab_margin = 0x7f070090;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher_background = 0x7f08008b;
        public static final int ic_launcher_foreground = 0x7f08008c;
    }

    public static final class id {
        private id() {
        }

        public static final int broadcast_iq_target_placed = 0x7f090058;
        public static final int btn_run_dmai_test = 0x7f090059;
        public static final int frameLayout = 0x7f0900ae;
        public static final int imageView_livePreview = 0x7f0900c2;
        public static final int ll_iq_test = 0x7f0900d4;
        public static final int ll_test_result = 0x7f0900d5;
        public static final int rectView = 0x7f090136;
        public static final int run_iq_test = 0x7f09013f;
        public static final int textView_status = 0x7f09019a;
        public static final int toggle_live_preview = 0x7f0901a9;
        public static final int toggle_sensor_location = 0x7f0901aa;
        public static final int tv_test_result = 0x7f0901b6;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_main = 0x7f0c001c;
    }

    public static final class menu {
        private menu() {
        }

        public static final int activity_menu = 0x7f0e0000;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_round = 0x7f0f0001;
    }

    public static final class string {
        private string() {
        }

        public static final int action_broadcast_iq_targat_placed = 0x7f11001b;
        public static final int action_run_iq_test = 0x7f11001c;
        public static final int action_settings = 0x7f11001d;
        public static final int action_toggle_live_preview = 0x7f11001e;
        public static final int action_toggle_sensor_location = 0x7f11001f;
        public static final int app_name = 0x7f110021;
        public static final int dmai_test = 0x7f11002d;
        public static final int first_fragment_label = 0x7f110033;
        public static final int hello_first_fragment = 0x7f110034;
        public static final int hello_second_fragment = 0x7f110035;
        public static final int iq_test = 0x7f110038;
        public static final int next = 0x7f110099;
        public static final int previous = 0x7f11009f;
        public static final int second_fragment_label = 0x7f1100a4;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 0x7f120009;
        public static final int AppTheme = 0x7f12000a;
    }
}
