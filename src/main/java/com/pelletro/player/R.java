package com.pelletro.player;

public final class R {
    private R() {
    }

    public static final class string {
        public static int loading_string = 2131886295;

        private string() {
        }
    }

    public static final class style {
        public static int AudioPlayActivityTheme = 2131951631;
        public static int PlayMultiSeekBar = 2131951999;
        public static int PlaySeekBar = 2131952000;
        public static int RightRadioButton = 2131952033;
        public static int VideoPlayTheme = 2131952496;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] MultiSegmentSeekBar = {2130773040};
        public static int MultiSegmentSeekBar_segmentColors = 0;
        public static int[] SeekBar = {16843072};
        public static int SeekBar_android_minHeight = 0;

        private styleable() {
        }
    }

    public static final class mipmap {
        public static int player_audio_notification_close = 2131689480;
        public static int player_audio_notification_next = 2131689481;
        public static int player_audio_notification_pause = 2131689482;
        public static int player_audio_notification_play = 2131689483;
        public static int player_audio_notification_previous = 2131689484;
        public static int player_audio_play_down = 2131689485;
        public static int player_cover_default = 2131689486;
        public static int player_start_play_notification_icon = 2131689487;
        public static int player_video_bright = 2131689488;
        public static int player_video_volume = 2131689489;

        private mipmap() {
        }
    }

    public static final class layout {
        public static int activity_video_main = 2131558433;
        public static int player_activity_audio_player = 2131558567;
        public static int player_activity_audio_player_bottom = 2131558568;
        public static int player_activity_audio_player_bottom_2 = 2131558569;
        public static int player_dialog_speed_selector = 2131558570;
        public static int player_fragment_course_video = 2131558571;
        public static int player_layout_book_item = 2131558572;
        public static int player_layout_drawer = 2131558573;
        public static int player_mini_blur = 2131558574;
        public static int player_notification_big = 2131558575;
        public static int player_notification_content = 2131558576;

        private layout() {
        }
    }

    public static final class id {
        public static int action_layout = 2131361867;
        public static int audio_title = 2131361888;
        public static int back_view = 2131361915;
        public static int back_view_2 = 2131361916;
        public static int bg_iv = 2131361933;
        public static int book_author = 2131361936;
        public static int book_item_author = 2131361937;
        public static int book_item_count = 2131361938;
        public static int book_item_cover = 2131361939;
        public static int book_item_cover_icon = 2131361940;
        public static int book_item_title = 2131361941;
        public static int bottom_sheet = 2131361947;
        public static int btn_cancel = 2131361954;
        public static int btn_confirm = 2131361955;
        public static int card_book_item_cover = 2131361965;
        public static int center = 2131361967;
        public static int cl_book_item = 2131361988;
        public static int cl_text_root = 2131361989;
        public static int close = 2131361994;
        public static int collect_view = 2131361996;
        public static int collect_view_2 = 2131361997;
        public static int container = 2131362003;
        public static int cover = 2131362011;
        public static int cover_directory_icon = 2131362012;
        public static int cover_icon = 2131362013;
        public static int cover_view = 2131362014;
        public static int current_time = 2131362016;
        public static int current_time_2 = 2131362017;
        public static int drag_handle = 2131362056;
        public static int duration_time = 2131362058;
        public static int duration_time_2 = 2131362059;
        public static int error = 2131362080;
        public static int fl = 2131362159;
        public static int fl_directory_desc = 2131362160;
        public static int fl_text_error = 2131362161;
        public static int fl_text_loading = 2131362162;
        public static int forward = 2131362181;
        public static int forward_2 = 2131362182;
        public static int include_book_item = 2131362216;
        public static int iv_check_1 = 2131362226;
        public static int iv_check_2 = 2131362227;
        public static int iv_check_3 = 2131362228;
        public static int iv_check_4 = 2131362229;
        public static int iv_check_5 = 2131362230;
        public static int iv_close = 2131362231;
        public static int iv_directory_close = 2131362233;
        public static int iv_directory_cover = 2131362234;
        public static int iv_text_finish = 2131362237;
        public static int layout_bottom = 2131362244;
        public static int layout_drawer = 2131362256;
        public static int layout_drawer_bg = 2131362257;
        public static int layout_drawer_bg2 = 2131362258;
        public static int layout_drawer_bg_right = 2131362259;
        public static int layout_drawer_right = 2131362260;
        public static int layout_note_content = 2131362265;
        public static int ll_title = 2131362286;
        public static int multi_seek_bar = 2131362363;
        public static int play_image_view = 2131362433;
        public static int play_image_view_2 = 2131362434;
        public static int play_last_view = 2131362435;
        public static int play_last_view_2 = 2131362436;
        public static int play_next_gone_view = 2131362437;
        public static int play_next_gone_view_2 = 2131362438;
        public static int play_next_view = 2131362439;
        public static int play_next_view_2 = 2131362440;
        public static int play_pause = 2131362441;
        public static int play_previous_view = 2131362442;
        public static int progress_bar = 2131362456;
        public static int radioGroup = 2131362474;
        public static int recycler_view = 2131362480;
        public static int rewind = 2131362484;
        public static int rewind_2 = 2131362485;
        public static int root_view = 2131362501;
        public static int root_view_1 = 2131362502;
        public static int root_view_2 = 2131362503;
        public static int sb = 2131362509;
        public static int seek_bar = 2131362530;
        public static int seek_bar_2 = 2131362531;
        public static int show_list = 2131362547;
        public static int show_list_2 = 2131362548;
        public static int show_list_3 = 2131362549;
        public static int show_list_4 = 2131362550;
        public static int speed_0_5 = 2131362562;
        public static int speed_1_0 = 2131362563;
        public static int speed_1_2 = 2131362564;
        public static int speed_1_5 = 2131362565;
        public static int speed_2_0 = 2131362566;
        public static int speed_iv = 2131362567;
        public static int speed_iv_2 = 2131362568;
        public static int sv_scroll = 2131362600;
        public static int text = 2131362617;
        public static int title = 2131362642;
        public static int title_view = 2131362645;
        public static int tv_directory_desc = 2131362673;
        public static int tv_directory_name = 2131362674;
        public static int tv_directory_tag = 2131362675;
        public static int tv_directory_title = 2131362676;
        public static int tv_text_content = 2131362682;
        public static int tv_text_finish = 2131362683;
        public static int tv_text_title = 2131362684;
        public static int tv_title = 2131362685;
        public static int v_bg = 2131362715;
        public static int v_directory_click = 2131362716;
        public static int v_real_bg = 2131362717;
        public static int video_view = 2131362720;

        private id() {
        }
    }

    public static final class drawable {
        public static int player_audio_play_aniv = 2131231277;
        public static int player_audio_play_list = 2131231278;
        public static int player_audio_play_list_light = 2131231279;
        public static int player_audio_player_pause = 2131231280;
        public static int player_audio_player_play = 2131231281;
        public static int player_back_close = 2131231282;
        public static int player_back_close_dark = 2131231283;
        public static int player_book_bg = 2131231284;
        public static int player_dialog_audio_time_bg = 2131231285;
        public static int player_directory_title_bg = 2131231286;
        public static int player_drawable_activity_multi_seekbar = 2131231287;
        public static int player_drawable_activity_seekbar = 2131231288;
        public static int player_ic_audio_stat_icon = 2131231289;
        public static int player_ic_play_ani = 2131231290;
        public static int player_icon_back = 2131231291;
        public static int player_icon_back_big = 2131231292;
        public static int player_icon_forward = 2131231293;
        public static int player_icon_forward_big = 2131231294;
        public static int player_icon_left = 2131231295;
        public static int player_icon_right = 2131231296;
        public static int player_play_btn_last_d = 2131231297;
        public static int player_play_btn_last_n = 2131231298;
        public static int player_play_btn_next_d = 2131231299;
        public static int player_play_btn_next_n = 2131231300;
        public static int player_player_forward = 2131231301;
        public static int player_player_rewind = 2131231302;
        public static int player_selector_play_btn = 2131231303;
        public static int player_selector_play_btn_last = 2131231304;
        public static int player_selector_play_btn_next = 2131231305;
        public static int player_selector_text_finish = 2131231306;
        public static int player_selector_text_finish_bg = 2131231307;
        public static int player_selector_text_finish_left = 2131231308;
        public static int player_selector_video_control_fullscreen = 2131231309;
        public static int player_selector_video_control_play = 2131231310;
        public static int player_shape_drag_handle = 2131231311;
        public static int player_shape_play_seek_thumb_landscape = 2131231312;
        public static int player_shape_play_seek_thumb_normal = 2131231313;
        public static int player_shape_tag_bg = 2131231314;
        public static int player_shape_video_play_msg = 2131231315;
        public static int player_speed_05 = 2131231316;
        public static int player_speed_10 = 2131231317;
        public static int player_speed_12 = 2131231318;
        public static int player_speed_15 = 2131231319;
        public static int player_speed_20 = 2131231320;
        public static int player_speed_bg = 2131231321;
        public static int player_speed_cancel = 2131231322;
        public static int player_speed_confirm = 2131231323;
        public static int player_text_error = 2131231324;
        public static int player_text_finish_bg_d = 2131231325;
        public static int player_text_finish_bg_n = 2131231326;
        public static int player_text_finish_d = 2131231327;
        public static int player_text_finish_n = 2131231328;
        public static int player_video_control_fullscreen_n = 2131231329;
        public static int player_video_control_fullscreen_s = 2131231330;

        private drawable() {
        }
    }

    public static final class anim {
        public static int player_down_enter = 2130968629;
        public static int player_down_exit = 2130968630;
        public static int player_down_no_anim = 2130968631;

        private anim() {
        }
    }

    public static final class animator {
        public static int player_anim_play_rotation = 2130837538;

        private animator() {
        }
    }

    public static final class attr {
        public static int segmentColors = 2130773040;

        private attr() {
        }
    }
}
