package com.pelletro.reader;

public final class R {
    private R() {}

    public static final class anim {
        public static int reader_book_cover_dialog_enter = 2130968632;
        public static int reader_book_cover_dialog_exit = 2130968633;

        private anim() {}
    }

    public static final class attr {
        public static int animationVelocity = 2130772029;
        public static int bs_color = 2130772133;
        public static int bs_color_80 = 2130772134;
        public static int bs_drawable = 2130772135;
        public static int emptyViewStyle = 2130772418;
        public static int insetBottom = 2130772606;
        public static int insetLeft = 2130772608;
        public static int insetRight = 2130772609;
        public static int insetTop = 2130772610;
        public static int measureFactor = 2130772818;
        public static int myRadius = 2130772883;
        public static int offColor = 2130772897;
        public static int offDrawable = 2130772898;
        public static int onColor = 2130772900;
        public static int onDrawable = 2130772902;
        public static int shopping = 2130773061;
        public static int thumbColor = 2130773318;
        public static int thumbDrawable = 2130773319;
        public static int thumbPressedColor = 2130773326;
        public static int thumb_height = 2130773335;
        public static int thumb_margin = 2130773336;
        public static int thumb_marginBottom = 2130773337;
        public static int thumb_marginLeft = 2130773338;
        public static int thumb_marginRight = 2130773339;
        public static int thumb_marginTop = 2130773340;
        public static int thumb_width = 2130773341;

        private attr() {}
    }

    public static final class color {
        public static int add_note_color = 2131099675;
        public static int argb33000000 = 2131099680;
        public static int bs_red_80 = 2131099714;
        public static int reader_selector_menu_textcolor = 2131100464;
        public static int reader_selector_note_send_textcolor = 2131100465;

        private color() {}
    }

    public static final class dimen {
        public static int bs_4dp = 2131165269;
        public static int bs_5dp = 2131165270;
        public static int bs_8dp = 2131165271;
        public static int footnote_i_height = 2131165382;
        public static int selection_up_down_ic_width = 2131166039;

        private dimen() {}
    }

    public static final class drawable {
        public static int reader_bright_bar = 2131231333;
        public static int reader_default_background = 2131231334;
        public static int reader_dialog_buy_bg = 2131231335;
        public static int reader_dialog_buy_button_bg = 2131231336;
        public static int reader_dialog_note_bg = 2131231337;
        public static int reader_dialog_single_buy_button_bg = 2131231338;
        public static int reader_dialog_single_buy_corner_bg = 2131231339;
        public static int reader_directory_chapter_bg_try = 2131231340;
        public static int reader_directory_top_bg = 2131231341;
        public static int reader_font_set_bg_green = 2131231342;
        public static int reader_font_set_bg_night = 2131231343;
        public static int reader_font_set_bg_white = 2131231344;
        public static int reader_font_set_bg_yellow = 2131231345;
        public static int reader_font_size_up_down_bg = 2131231346;
        public static int reader_ic_block_closed = 2131231347;
        public static int reader_ic_block_opened = 2131231348;
        public static int reader_ic_close = 2131231349;
        public static int reader_icon_bookmark_h = 2131231350;
        public static int reader_icon_bookmark_n = 2131231351;
        public static int reader_icon_buy_bg = 2131231352;
        public static int reader_icon_delete = 2131231353;
        public static int reader_icon_directory_h = 2131231354;
        public static int reader_icon_directory_n = 2131231355;
        public static int reader_icon_directory_select_green = 2131231356;
        public static int reader_icon_directory_select_night = 2131231357;
        public static int reader_icon_directory_select_white = 2131231358;
        public static int reader_icon_directory_select_yelllow = 2131231359;
        public static int reader_icon_font_h = 2131231360;
        public static int reader_icon_font_n = 2131231361;
        public static int reader_icon_font_select_green = 2131231362;
        public static int reader_icon_font_select_night = 2131231363;
        public static int reader_icon_font_select_white = 2131231364;
        public static int reader_icon_font_select_yellow = 2131231365;
        public static int reader_icon_font_size_down_d_green = 2131231366;
        public static int reader_icon_font_size_down_d_night = 2131231367;
        public static int reader_icon_font_size_down_d_white = 2131231368;
        public static int reader_icon_font_size_down_d_yellow = 2131231369;
        public static int reader_icon_font_size_down_n_green = 2131231370;
        public static int reader_icon_font_size_down_n_night = 2131231371;
        public static int reader_icon_font_size_down_n_white = 2131231372;
        public static int reader_icon_font_size_down_n_yellow = 2131231373;
        public static int reader_icon_font_size_up_d_green = 2131231374;
        public static int reader_icon_font_size_up_d_night = 2131231375;
        public static int reader_icon_font_size_up_d_white = 2131231376;
        public static int reader_icon_font_size_up_d_yellow = 2131231377;
        public static int reader_icon_font_size_up_n_green = 2131231378;
        public static int reader_icon_font_size_up_n_night = 2131231379;
        public static int reader_icon_font_size_up_n_white = 2131231380;
        public static int reader_icon_font_size_up_n_yellow = 2131231381;
        public static int reader_icon_footnote_arrow = 2131231382;
        public static int reader_icon_header = 2131231383;
        public static int reader_icon_item_bookmark_green = 2131231384;
        public static int reader_icon_item_bookmark_night = 2131231385;
        public static int reader_icon_item_bookmark_white = 2131231386;
        public static int reader_icon_item_bookmark_yellow = 2131231387;
        public static int reader_icon_item_excerpts_marks_green = 2131231388;
        public static int reader_icon_item_excerpts_marks_night = 2131231389;
        public static int reader_icon_item_excerpts_marks_white = 2131231390;
        public static int reader_icon_item_excerpts_marks_yellow = 2131231391;
        public static int reader_icon_item_excerpts_note_green = 2131231392;
        public static int reader_icon_item_excerpts_note_night = 2131231393;
        public static int reader_icon_item_excerpts_note_white = 2131231394;
        public static int reader_icon_item_excerpts_note_yellow = 2131231395;
        public static int reader_icon_label = 2131231396;
        public static int reader_icon_left = 2131231397;
        public static int reader_icon_moon = 2131231398;
        public static int reader_icon_note_h = 2131231399;
        public static int reader_icon_note_n = 2131231400;
        public static int reader_icon_panel_arrow = 2131231401;
        public static int reader_icon_panel_copy = 2131231402;
        public static int reader_icon_panel_line = 2131231403;
        public static int reader_icon_panel_line_delete = 2131231404;
        public static int reader_icon_panel_note = 2131231405;
        public static int reader_icon_panel_search = 2131231406;
        public static int reader_icon_panel_share = 2131231407;
        public static int reader_icon_progress_h = 2131231408;
        public static int reader_icon_progress_n = 2131231409;
        public static int reader_icon_right = 2131231410;
        public static int reader_icon_share = 2131231411;
        public static int reader_icon_shelf_add = 2131231412;
        public static int reader_icon_shelf_remove = 2131231413;
        public static int reader_icon_theme_h = 2131231414;
        public static int reader_icon_theme_n = 2131231415;
        public static int reader_item_excerpts_right_bg = 2131231416;
        public static int reader_menu_progress_tip_bg = 2131231417;
        public static int reader_night_switch_thumb = 2131231418;
        public static int reader_night_switch_track_selector = 2131231419;
        public static int reader_null = 2131231420;
        public static int reader_screen_bright_high = 2131231421;
        public static int reader_screen_bright_low = 2131231422;
        public static int reader_selector_bookmarks = 2131231423;
        public static int reader_selector_buy_btn_bg = 2131231424;
        public static int reader_selector_font_size_down_green = 2131231425;
        public static int reader_selector_font_size_down_night = 2131231426;
        public static int reader_selector_font_size_down_white = 2131231427;
        public static int reader_selector_font_size_down_yellow = 2131231428;
        public static int reader_selector_font_size_up_green = 2131231429;
        public static int reader_selector_font_size_up_night = 2131231430;
        public static int reader_selector_font_size_up_white = 2131231431;
        public static int reader_selector_font_size_up_yellow = 2131231432;
        public static int reader_selector_note_send_btn = 2131231433;
        public static int reader_selector_reader_directory_order_icon = 2131231434;
        public static int reader_selector_reader_text_color = 2131231435;
        public static int reader_selector_reader_theme_1 = 2131231436;
        public static int reader_selector_reader_theme_2 = 2131231437;
        public static int reader_selector_reader_theme_3 = 2131231438;
        public static int reader_selector_reader_theme_n = 2131231439;
        public static int reader_selector_shelf = 2131231440;
        public static int reader_selector_text_buy_color = 2131231441;
        public static int reader_selector_theme = 2131231442;
        public static int reader_shape_fbreader_pop_bg = 2131231443;
        public static int reader_shape_footnote_bg = 2131231444;
        public static int reader_shape_pop_bg = 2131231445;
        public static int reader_shape_reader_bright_seek_thumb = 2131231446;
        public static int reader_shape_text_corner_grey = 2131231447;

        private drawable() {}
    }

    public static final class font {
        public static int noto_serif_cjksc_regular = 2131296257;

        private font() {}
    }

    public static final class id {
        public static int app_bar = 2131361884;
        public static int bg = 2131361932;
        public static int book_layout = 2131361942;
        public static int bookmark_icon = 2131361943;
        public static int bookmark_text = 2131361944;
        public static int bookmarks = 2131361945;
        public static int button_center_line = 2131361958;
        public static int button_top_line = 2131361960;
        public static int chapterNameTv = 2131361974;
        public static int chapter_bottom_layout = 2131361975;
        public static int chapter_line = 2131361976;
        public static int chapter_lock = 2131361977;
        public static int chapter_name = 2131361978;
        public static int chapter_seek_bar = 2131361979;
        public static int chapter_top_layout = 2131361980;
        public static int chapter_try = 2131361981;
        public static int chapter_try_lock = 2131361982;
        public static int constrain_layout = 2131362002;
        public static int container = 2131362003;
        public static int content_layout = 2131362006;
        public static int detail_layout = 2131362034;
        public static int dialog_title = 2131362037;
        public static int directory = 2131362040;
        public static int directory_book_arrow = 2131362041;
        public static int directory_book_detail = 2131362042;
        public static int directory_book_line = 2131362043;
        public static int directory_book_name = 2131362044;
        public static int excerpts = 2131362089;
        public static int font_default = 2131362166;
        public static int font_default_icon = 2131362167;
        public static int font_default_name = 2131362168;
        public static int font_siyuan = 2131362169;
        public static int font_siyuan_icon = 2131362170;
        public static int font_siyuan_name = 2131362171;
        public static int font_size_down = 2131362172;
        public static int font_size_title = 2131362173;
        public static int font_size_up = 2131362174;
        public static int font_title = 2131362175;
        public static int footnote_panel = 2131362176;
        public static int footnote_panel_down_ic = 2131362177;
        public static int footnote_panel_up_ic = 2131362178;
        public static int footnote_tv = 2131362179;
        public static int fragment_reader_excerpts = 2131362185;
        public static int ic_back = 2131362204;
        public static int ic_buy = 2131362205;
        public static int ic_mark = 2131362206;
        public static int ic_share = 2131362207;
        public static int ic_shelf = 2131362208;
        public static int icon = 2131362209;
        public static int indicator = 2131362218;
        public static int iv_close = 2131362231;
        public static int iv_cover = 2131362232;
        public static int last_chapter = 2131362242;
        public static int layout_buy = 2131362245;
        public static int layout_directory = 2131362246;
        public static int layout_directory_bg = 2131362247;
        public static int layout_directory_bottom = 2131362248;
        public static int layout_directory_bottom_Line = 2131362249;
        public static int layout_directory_bottom_bookmark = 2131362250;
        public static int layout_directory_bottom_bookmark_selector = 2131362251;
        public static int layout_directory_bottom_directory = 2131362252;
        public static int layout_directory_bottom_directory_selector = 2131362253;
        public static int layout_directory_content = 2131362254;
        public static int layout_directory_page = 2131362255;
        public static int layout_drawer = 2131362256;
        public static int layout_drawer_bg = 2131362257;
        public static int layout_drawer_right = 2131362260;
        public static int layout_font = 2131362261;
        public static int layout_font_line = 2131362262;
        public static int layout_note = 2131362263;
        public static int layout_note_bg = 2131362264;
        public static int layout_note_content = 2131362265;
        public static int layout_note_note = 2131362266;
        public static int layout_null_iv = 2131362267;
        public static int layout_null_tv = 2131362268;
        public static int layout_progress = 2131362269;
        public static int layout_progress_line = 2131362270;
        public static int layout_single_buy = 2131362271;
        public static int layout_theme = 2131362272;
        public static int layout_theme_line = 2131362273;
        public static int left_btn = 2131362276;
        public static int line = 2131362279;
        public static int main_view = 2131362289;
        public static int mark = 2131362290;
        public static int menu_directory = 2131362317;
        public static int menu_directory_icon = 2131362318;
        public static int menu_directory_name = 2131362319;
        public static int menu_font = 2131362320;
        public static int menu_font_icon = 2131362321;
        public static int menu_font_name = 2131362322;
        public static int menu_foot = 2131362323;
        public static int menu_foot_line = 2131362324;
        public static int menu_head = 2131362325;
        public static int menu_head_line = 2131362326;
        public static int menu_note = 2131362327;
        public static int menu_note_icon = 2131362328;
        public static int menu_note_name = 2131362329;
        public static int menu_panel = 2131362330;
        public static int menu_progress = 2131362331;
        public static int menu_progress_icon = 2131362332;
        public static int menu_progress_name = 2131362333;
        public static int menu_theme = 2131362334;
        public static int menu_theme_icon = 2131362335;
        public static int menu_theme_name = 2131362336;
        public static int myMenuEmptyView = 2131362375;
        public static int note = 2131362387;
        public static int note_copy = 2131362388;
        public static int note_delete = 2131362389;
        public static int note_edit = 2131362390;
        public static int note_origin_text = 2131362391;
        public static int note_text = 2131362392;
        public static int note_view = 2131362393;
        public static int origin_content = 2131362416;
        public static int page_progress = 2131362421;
        public static int previous_chapter = 2131362455;
        public static int progress_bar = 2131362456;
        public static int recycler_view = 2131362480;
        public static int right_btn = 2131362488;
        public static int root_view = 2131362501;
        public static int screen_bright_high = 2131362512;
        public static int screen_bright_low = 2131362513;
        public static int screen_bright_seek_bar = 2131362514;
        public static int selection_panel = 2131362536;
        public static int selection_panel_copy = 2131362537;
        public static int selection_panel_down_ic = 2131362538;
        public static int selection_panel_line = 2131362539;
        public static int selection_panel_note = 2131362540;
        public static int selection_panel_up_ic = 2131362541;
        public static int single_buy_corner = 2131362552;
        public static int slide_menu = 2131362555;
        public static int theme_1 = 2131362636;
        public static int theme_2 = 2131362637;
        public static int theme_3 = 2131362638;
        public static int theme_n = 2131362639;
        public static int theme_title = 2131362640;
        public static int toolbar = 2131362648;
        public static int toolbar_left_TV = 2131362649;
        public static int toolbar_right_TV = 2131362650;
        public static int toolbar_space_view = 2131362651;
        public static int toolbar_title_TV = 2131362652;
        public static int tv_all = 2131362669;
        public static int tv_name = 2131362678;
        public static int tv_price = 2131362680;
        public static int tv_price_original = 2131362681;
        public static int view_pager = 2131362723;
        public static int whole_view = 2131362734;
        public static int word_num_TV = 2131362738;

        private id() {}
    }

    public static final class layout {
        public static int reader_activity_add_book_note = 2131558601;
        public static int reader_activity_fbreader = 2131558602;
        public static int reader_activity_reader_directory = 2131558603;
        public static int reader_dialog_buy = 2131558604;
        public static int reader_dialog_note = 2131558605;
        public static int reader_dialog_two_button = 2131558606;
        public static int reader_fbreader_note_menu = 2131558607;
        public static int reader_footnote_panel_i = 2131558608;
        public static int reader_fragment_reader_bookmark = 2131558609;
        public static int reader_fragment_reader_directory = 2131558610;
        public static int reader_fragment_reader_excerpts = 2131558611;
        public static int reader_item_reader_bookmark_header = 2131558612;
        public static int reader_item_reader_bookmarks = 2131558613;
        public static int reader_item_reader_directory = 2131558614;
        public static int reader_item_reader_excerpts = 2131558615;
        public static int reader_item_reader_excerpts_header = 2131558616;
        public static int reader_layout_directory = 2131558617;
        public static int reader_selection_panel_i = 2131558618;

        private layout() {}
    }

    public static final class mipmap {
        public static int reader_note_send_d = 2131689490;
        public static int reader_note_send_n = 2131689491;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131886110;
        public static int apply_free = 2131886113;
        public static int cancel = 2131886132;
        public static int confirm = 2131886168;
        public static int copy = 2131886170;
        public static int dialog_read_select_text_zhai_text = 2131886178;
        public static int excerpt = 2131886201;
        public static int pay_success = 2131886431;
        public static int search = 2131886448;
        public static int share = 2131886458;

        private string() {}
    }

    public static final class style {
        public static int AddBookNoteActivity = 2131951616;
        public static int BookCoverDialog = 2131951917;
        public static int DirectoryActivity = 2131951927;
        public static int FBReader_Activity = 2131951961;
        public static int ReaderBrightSeekBar = 2131952032;
        public static int style_default_background = 2131952896;

        private style() {}
    }

    public static final class styleable {
        public static int SwitchButton_animationVelocity;
        public static int[] SwitchButton = {2130772029, 2130772606, 2130772608, 2130772609, 2130772610, 2130772818,
                2130772883, 2130772897, 2130772898, 2130772900, 2130772902, 2130773318, 2130773319, 2130773326,
                2130773335, 2130773336, 2130773337, 2130773338, 2130773339, 2130773340, 2130773341};
        public static int SwitchButton_insetBottom = 1;
        public static int SwitchButton_insetLeft = 2;
        public static int SwitchButton_insetRight = 3;
        public static int SwitchButton_insetTop = 4;
        public static int SwitchButton_measureFactor = 5;
        public static int SwitchButton_myRadius = 6;
        public static int SwitchButton_offColor = 7;
        public static int SwitchButton_offDrawable = 8;
        public static int SwitchButton_onColor = 9;
        public static int SwitchButton_onDrawable = 10;
        public static int SwitchButton_thumbColor = 11;
        public static int SwitchButton_thumbDrawable = 12;
        public static int SwitchButton_thumbPressedColor = 13;
        public static int SwitchButton_thumb_height = 14;
        public static int SwitchButton_thumb_margin = 15;
        public static int SwitchButton_thumb_marginBottom = 16;
        public static int SwitchButton_thumb_marginLeft = 17;
        public static int SwitchButton_thumb_marginRight = 18;
        public static int SwitchButton_thumb_marginTop = 19;
        public static int SwitchButton_thumb_width = 20;
        public static int emptyView_shopping;
        public static int[] emptyView = {2130773061};

        private styleable() {}
    }
}
