package com.pelletro.tob;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int colorPrimary = 0x7f06004e;
        public static int colorPrimaryDark = 0x7f06004f;
        public static int iconBackground = 0x7f060092;
        public static int rgbcb1f1f = 0x7f060377;
        public static int splashscreen_background = 0x7f06039a;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_foreground_inset = 0x7f080171;
        public static int ic_launcher_background = 0x7f080173;
        public static int node_modules_exporouter_assets_arrow_down = 0x7f080211;
        public static int node_modules_exporouter_assets_error = 0x7f080212;
        public static int node_modules_exporouter_assets_file = 0x7f080213;
        public static int node_modules_exporouter_assets_forward = 0x7f080214;
        public static int node_modules_exporouter_assets_pkg = 0x7f080215;
        public static int node_modules_exporouter_assets_sitemap = 0x7f080216;
        public static int node_modules_exporouter_assets_unmatched = 0x7f080217;
        public static int node_modules_reactnavigation_drawer_lib_module_views_assets_toggledrawericon = 0x7f080218;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f080219;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f08021a;
        public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f08021b;
        public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f08021c;
        public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f08021d;
        public static int rn_edit_text_material = 0x7f0802dc;
        public static int splash_bg = 0x7f0802e4;
        public static int splash_bg_white = 0x7f0802e5;
        public static int splash_dialog_gray_bg = 0x7f0802e6;
        public static int src_assets_images_bgbook = 0x7f0802e7;
        public static int src_assets_images_imgplaceholder = 0x7f0802e8;
    }

    public static final class id {
        private id() {
        }

        public static int btn_cancel = 0x7f0a00a2;
        public static int btn_confirm = 0x7f0a00a3;
        public static int cancel = 0x7f0a00aa;
        public static int download_view = 0x7f0a0101;
        public static int iv_splash = 0x7f0a01bc;
        public static int line = 0x7f0a01e7;
        public static int mini_player_root = 0x7f0a0224;
        public static int msg = 0x7f0a022d;
        public static int progress_bar = 0x7f0a0298;
        public static int reactNativeFragment = 0x7f0a02ac;
        public static int root_view = 0x7f0a02c5;
        public static int sv_content = 0x7f0a0327;
        public static int tv_content = 0x7f0a036f;
        public static int tv_desc = 0x7f0a0370;
        public static int tv_title = 0x7f0a037d;
    }

    public static final class integer {
        private integer() {
        }

        public static int react_native_dev_server_port = 0x7f0b0045;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_buy_button = 0x7f0d001c;
        public static int activity_fragment_rn = 0x7f0d001e;
        public static int activity_splash = 0x7f0d001f;
        public static int app_activity_push = 0x7f0d0024;
        public static int dialog_download_ebook = 0x7f0d0043;
        public static int dialog_splash = 0x7f0d0044;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f0f0003;
        public static int ic_launcher_foreground = 0x7f0f0004;
        public static int ic_launcher_round = 0x7f0f0005;
        public static int ic_splash = 0x7f0f0006;
    }

    public static final class raw {
        private raw() {
        }

        public static int keep = 0x7f110000;
        public static int src_assets_media_alumnisansbold = 0x7f110001;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f12001e;
        public static int expo_splash_screen_resize_mode = 0x7f1200b4;
        public static int expo_splash_screen_status_bar_translucent = 0x7f1200b5;
        public static int expo_system_ui_user_interface_style = 0x7f1200b6;
        public static int meizu_id = 0x7f120109;
        public static int meizu_key = 0x7f12010a;
        public static int mi_id = 0x7f12010e;
        public static int mi_key = 0x7f12010f;
        public static int network_error_msg = 0x7f120150;
        public static int oppo_key = 0x7f120157;
        public static int oppo_secret = 0x7f120158;
        public static int umeng_appkey = 0x7f1201a6;
        public static int umeng_message_secret = 0x7f1201a8;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 0x7f13000e;
        public static int BuyButtonActivity = 0x7f13012e;
        public static int SplashTheme = 0x7f1301f4;
        public static int Theme_App_SplashScreen = 0x7f130273;
    }
}
