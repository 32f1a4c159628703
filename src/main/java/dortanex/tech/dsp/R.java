package dortanex.tech.dsp;

public final class R {
    private R() {
    }

    public static final class anim {
        // Type 0x02, not 0x01: Debian's aapt insists that type 1 is attr (res/values/public.xml).
        public static final int back = 2130837516;
        public static final int forward = 2130837533;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int ic_action_close = 2131231123;
        public static final int ic_action_informer = 2131231124;
        public static final int ic_action_volume_on = 2131231126;
        public static final int ic_action_volume_off = 2131231125;
        public static final int informer_background = 2131231138;
        public static final int timer_background = 2131231421;
        public static final int volume_background = 2131231617;

        private drawable() {
        }
    }

    public static final class id {
        public static final int close = 2131362088;
        public static final int closeLayout = 2131362089;
        public static final int informer = 2131362283;
        public static final int informerLayout = 2131362284;
        public static final int infromerText = 2131362285;
        public static final int sound = 2131362746;
        public static final int timerText = 2131362834;
        public static final int webview = 2131362901;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_fullscreen_ad = 2131558428;
        public static final int activity_interstitial_ad = 2131558430;
        public static final int activity_rewarded_ad = 2131558431;
        public static final int activity_video_ad = 2131558432;
        public static final int close_button_layout = 2131558532;
        public static final int close_layout = 2131558533;
        public static final int informer_layout = 2131558562;

        private layout() {
        }
    }

    public static final class string {
        public static final int ad_by = 2131886114;
        public static final int close = 2131886233;
        public static final int get_ad_endpoint = 2131886289;
        public static final int sound = 2131886464;
        public static final int timer = 2131886482;

        private string() {
        }
    }
}
