package com.brarator.citicacademybase;

public final class R {
  private R() {}

  public static final class anim {
    public static int base_fade_in = 0x7f04000d;

    public static int base_fade_out = 0x7f04000e;

    private anim() {}
  }

  public static final class attr {
    public static int center = 0x7f0100c2;

    public static int corner = 0x7f01015d;

    public static int heightSpan = 0x7f010251;

    public static int indicatorWidth = 0x7f01027a;

    public static int indicator_color = 0x7f01027b;

    public static int leftBottomCorner = 0x7f0102f8;

    public static int leftTopCorner = 0x7f0102f9;

    public static int maxLines = 0x7f01034e;

    public static int mediaType = 0x7f010354;

    public static int media_type = 0x7f010355;

    public static int playStatus = 0x7f0103d4;

    public static int progress = 0x7f0103ef;

    public static int ratio = 0x7f0103fd;

    public static int rightBottomCorner = 0x7f01040d;

    public static int rightTopCorner = 0x7f01040e;

    public static int status = 0x7f0104c9;

    public static int widthSpan = 0x7f0105be;

    private attr() {}
  }

  public static final class color {
    public static int app_bar_color = 0x7f06001e;

    public static int argb00ffffff = 0x7f06001f;

    public static int argb33000000 = 0x7f060020;

    public static int argb33999999 = 0x7f060021;

    public static int argb3dd4d9dd = 0x7f060022;

    public static int argb40e61d25 = 0x7f060023;

    public static int argb66000000 = 0x7f060024;

    public static int argb66684949 = 0x7f060025;

    public static int argb66e6b362 = 0x7f060026;

    public static int argb80000000 = 0x7f060027;

    public static int argb80fe6060 = 0x7f060028;

    public static int argb95F9F9F9 = 0x7f060029;

    public static int argb98F9F9F9 = 0x7f06002a;

    public static int argb99000000 = 0x7f06002b;

    public static int argb99ffffff = 0x7f06002c;

    public static int argbA6000000 = 0x7f06002d;

    public static int argbCC000000 = 0x7f06002e;

    public static int argbE6FFFFFF = 0x7f06002f;

    public static int argba6684949 = 0x7f060030;

    public static int argba6e6b362 = 0x7f060031;

    public static int argbccffffff = 0x7f060032;

    public static int baseColor = 0x7f060037;

    public static int bs_red_80 = 0x7f060042;

    public static int colorAccent = 0x7f06004d;

    public static int colorPrimary = 0x7f06004e;

    public static int colorPrimaryDark = 0x7f06004f;

    public static int line_color = 0x7f060093;

    public static int rgb000000 = 0x7f060332;

    public static int rgb030303 = 0x7f060333;

    public static int rgb0FACFF = 0x7f060334;

    public static int rgb131313 = 0x7f060335;

    public static int rgb1A1A1A = 0x7f060336;

    public static int rgb1AFF3A3A = 0x7f060337;

    public static int rgb262626 = 0x7f060338;

    public static int rgb2C2C2E = 0x7f060339;

    public static int rgb2E2E2E = 0x7f06033a;

    public static int rgb323232 = 0x7f06033b;

    public static int rgb333 = 0x7f06033c;

    public static int rgb333131 = 0x7f06033d;

    public static int rgb393939 = 0x7f06033e;

    public static int rgb3A3A3A = 0x7f06033f;

    public static int rgb3A3A3C = 0x7f060340;

    public static int rgb3B3B3B = 0x7f060341;

    public static int rgb4DFF3A3A = 0x7f060342;

    public static int rgb4E678D = 0x7f060343;

    public static int rgb5a5a5a = 0x7f060344;

    public static int rgb5b5b5b = 0x7f060345;

    public static int rgb636363 = 0x7f060346;

    public static int rgb666666 = 0x7f060347;

    public static int rgb684949 = 0x7f060348;

    public static int rgb6D4801 = 0x7f060349;

    public static int rgb6d6d6d = 0x7f06034a;

    public static int rgb7D7E80 = 0x7f06034b;

    public static int rgb7b5830 = 0x7f06034c;

    public static int rgb7b7e87 = 0x7f06034d;

    public static int rgb7d7e80 = 0x7f06034e;

    public static int rgb815900 = 0x7f06034f;

    public static int rgb848484 = 0x7f060350;

    public static int rgb8A8A8A = 0x7f060351;

    public static int rgb909090 = 0x7f060352;

    public static int rgb947439 = 0x7f060353;

    public static int rgb969799 = 0x7f060354;

    public static int rgb979797 = 0x7f060355;

    public static int rgb999999 = 0x7f060356;

    public static int rgbB3FFFFFF = 0x7f060357;

    public static int rgbB61313 = 0x7f060358;

    public static int rgbC8C8C8 = 0x7f060359;

    public static int rgbC8C9CC = 0x7f06035a;

    public static int rgbDDD = 0x7f06035b;

    public static int rgbE0E0E0 = 0x7f06035c;

    public static int rgbEBEBEB = 0x7f06035d;

    public static int rgbEBEBEC = 0x7f06035e;

    public static int rgbF0F0F0 = 0x7f06035f;

    public static int rgbF1F1F1 = 0x7f060360;

    public static int rgbF5E6CD = 0x7f060361;

    public static int rgbF5F5F5 = 0x7f060362;

    public static int rgbF7F7F7 = 0x7f060363;

    public static int rgbFA1919 = 0x7f060364;

    public static int rgbFA3232 = 0x7f060365;

    public static int rgbFAEFDA = 0x7f060366;

    public static int rgbFAFAFA = 0x7f060367;

    public static int rgbFB1D1A = 0x7f060368;

    public static int rgbFBF1E0 = 0x7f060369;

    public static int rgbFDA3A3 = 0x7f06036a;

    public static int rgbFE2959 = 0x7f06036b;

    public static int rgbFF3A3A = 0x7f06036c;

    public static int rgbFF6F6F = 0x7f06036d;

    public static int rgbFFE8E8 = 0x7f06036e;

    public static int rgbFFEBEB = 0x7f06036f;

    public static int rgba4a4a4 = 0x7f060370;

    public static int rgbadadad = 0x7f060371;

    public static int rgbb5b5b5 = 0x7f060372;

    public static int rgbbddabe = 0x7f060373;

    public static int rgbbebebe = 0x7f060374;

    public static int rgbc5c5c5 = 0x7f060375;

    public static int rgbc9c9c9 = 0x7f060376;

    public static int rgbcb1f1f = 0x7f060377;

    public static int rgbd2d2d2 = 0x7f060378;

    public static int rgbd5d5d5 = 0x7f060379;

    public static int rgbd8d8d8 = 0x7f06037a;

    public static int rgbd9edf6 = 0x7f06037b;

    public static int rgbdc0101 = 0x7f06037c;

    public static int rgbdedede = 0x7f06037d;

    public static int rgbe1e1e1 = 0x7f06037e;

    public static int rgbe5e5e5 = 0x7f06037f;

    public static int rgbe61d25 = 0x7f060380;

    public static int rgbe6b362 = 0x7f060381;

    public static int rgbe9e9e9 = 0x7f060382;

    public static int rgbeaeaea = 0x7f060383;

    public static int rgbeb2323 = 0x7f060384;

    public static int rgbececec = 0x7f060385;

    public static int rgbeeeeee = 0x7f060386;

    public static int rgbef7dede = 0x7f060387;

    public static int rgbefefef = 0x7f060388;

    public static int rgbf2e9f4 = 0x7f060389;

    public static int rgbf2f2f2 = 0x7f06038a;

    public static int rgbf3e6d3 = 0x7f06038b;

    public static int rgbf3f3f3 = 0x7f06038c;

    public static int rgbf6d9e6 = 0x7f06038d;

    public static int rgbfa1919 = 0x7f06038e;

    public static int rgbfe7203 = 0x7f06038f;

    public static int rgbff0000 = 0x7f060390;

    public static int rgbfff2f5 = 0x7f060391;

    public static int rgbffffeb = 0x7f060392;

    public static int rgbffffff = 0x7f060393;

    public static int transparent = 0x7f0603a4;

    public static int type_audio_book = 0x7f0603a5;

    public static int type_bag_package = 0x7f0603a6;

    public static int type_book_video = 0x7f0603a7;

    public static int type_course = 0x7f0603a8;

    public static int type_default = 0x7f0603a9;

    public static int type_ebook = 0x7f0603aa;

    public static int type_good_book = 0x7f0603ab;

    public static int type_goods_com = 0x7f0603ac;

    public static int type_live_review = 0x7f0603ad;

    public static int type_radio_goods = 0x7f0603ae;

    public static int type_reading = 0x7f0603af;

    public static int white = 0x7f0603b2;

    private color() {}
  }

  public static final class dimen {
    public static int default_padding_12 = 0x7f070064;

    public static int default_padding_20 = 0x7f070065;

    public static int default_padding_24 = 0x7f070066;

    public static int default_padding_8 = 0x7f070067;

    public static int default_padding_size = 0x7f070068;

    public static int default_radius_size = 0x7f070069;

    public static int default_radius_three_size = 0x7f07006a;

    public static int default_size_16 = 0x7f07006b;

    public static int default_size_8 = 0x7f07006c;

    public static int default_space_size = 0x7f07006d;

    public static int footnote_i_height = 0x7f0700c6;

    public static int selection_up_down_ic_width = 0x7f070357;

    private dimen() {}
  }

  public static final class drawable {
    public static int app_mine_no_data_button_bg = 0x7f0800bd;

    public static int base_book_left_bg = 0x7f0800cd;

    public static int base_button_bg = 0x7f0800ce;

    public static int base_button_dark_bg = 0x7f0800cf;

    public static int base_buy_button_bg = 0x7f0800d0;

    public static int base_check_nor = 0x7f0800d1;

    public static int base_check_sel = 0x7f0800d2;

    public static int base_check_sel2 = 0x7f0800d3;

    public static int base_check_selector = 0x7f0800d4;

    public static int base_common_images_offthenet = 0x7f0800d5;

    public static int base_default_background = 0x7f0800d6;

    public static int base_default_cover = 0x7f0800d7;

    public static int base_default_cover_square = 0x7f0800d8;

    public static int base_default_cover_video = 0x7f0800d9;

    public static int base_dialog_left_btn_bg = 0x7f0800da;

    public static int base_dialog_one_btn_bg = 0x7f0800db;

    public static int base_dialog_right_btn_bg = 0x7f0800dc;

    public static int base_dialog_top_bg = 0x7f0800dd;

    public static int base_ic_audio_default = 0x7f0800de;

    public static int base_ic_back = 0x7f0800df;

    public static int base_ic_citic_coin = 0x7f0800e0;

    public static int base_ic_citic_coin_big = 0x7f0800e1;

    public static int base_ic_citic_coin_wallet = 0x7f0800e2;

    public static int base_ic_close_dark = 0x7f0800e3;

    public static int base_ic_image_default_big = 0x7f0800e4;

    public static int base_ic_image_default_small = 0x7f0800e5;

    public static int base_ic_start_mark = 0x7f0800e6;

    public static int base_ic_start_mark_new = 0x7f0800e7;

    public static int base_ic_video_default = 0x7f0800e8;

    public static int base_like_dark_nor = 0x7f0800e9;

    public static int base_like_dark_sel = 0x7f0800ea;

    public static int base_like_nor = 0x7f0800eb;

    public static int base_like_sel = 0x7f0800ec;

    public static int base_media_item_download_finish_icon = 0x7f0800ed;

    public static int base_media_item_download_icon = 0x7f0800ee;

    public static int base_media_item_finish = 0x7f0800ef;

    public static int base_media_item_no_right_icon = 0x7f0800f0;

    public static int base_media_item_prepare_icon = 0x7f0800f1;

    public static int base_media_item_select_bg = 0x7f0800f2;

    public static int base_media_item_select_bg_2 = 0x7f0800f3;

    public static int base_media_item_time = 0x7f0800f4;

    public static int base_permission_dialog_bg = 0x7f0800f5;

    public static int base_progress_bar_dialog_bg = 0x7f0800f6;

    public static int base_select_like = 0x7f0800f7;

    public static int base_select_like_dark = 0x7f0800f8;

    public static int base_selector_common_btn_bigcircle = 0x7f0800f9;

    public static int base_shape_border_bg_audio_book = 0x7f0800fa;

    public static int base_shape_border_bg_book_video = 0x7f0800fb;

    public static int base_shape_border_bg_course = 0x7f0800fc;

    public static int base_shape_border_bg_default = 0x7f0800fd;

    public static int base_shape_border_bg_ebook = 0x7f0800fe;

    public static int base_shape_border_bg_good_book = 0x7f0800ff;

    public static int base_shape_border_bg_goods_com = 0x7f080100;

    public static int base_shape_border_bg_radio_goods = 0x7f080101;

    public static int base_shape_border_bg_reading = 0x7f080102;

    public static int base_shape_dialog_bind_bg = 0x7f080103;

    public static int base_toast_bg = 0x7f080104;

    public static int ic_pay_single = 0x7f08017c;

    public static int icon_common_no_data = 0x7f080180;

    public static int mini_ic_audio_close = 0x7f0801e7;

    public static int mini_ic_audio_loading = 0x7f0801e8;

    public static int mini_ic_audio_pause = 0x7f0801e9;

    public static int mini_ic_audio_play = 0x7f0801ea;

    public static int rgbeaeaea = 0x7f0802d9;

    public static int rgbffffff = 0x7f0802da;

    private drawable() {}
  }

  public static final class font {
    public static int alumnisansbold = 0x7f090000;

    private font() {}
  }

  public static final class id {
    public static int base_appbar = 0x7f0a007f;

    public static int base_back = 0x7f0a0080;

    public static int base_layout_botton = 0x7f0a0081;

    public static int base_layout_error_or_empty = 0x7f0a0082;

    public static int base_layout_image = 0x7f0a0083;

    public static int base_layout_loading = 0x7f0a0084;

    public static int base_layout_main = 0x7f0a0085;

    public static int base_layout_text = 0x7f0a0086;

    public static int base_line_appbar = 0x7f0a0087;

    public static int base_toolbar = 0x7f0a0088;

    public static int button_center_line = 0x7f0a00a6;

    public static int button_top_line = 0x7f0a00a8;

    public static int dialog_msg = 0x7f0a00f4;

    public static int dialog_title = 0x7f0a00f5;

    public static int empty_btn = 0x7f0a0114;

    public static int empty_icon = 0x7f0a0115;

    public static int empty_layout = 0x7f0a0116;

    public static int empty_sub_tv = 0x7f0a0117;

    public static int empty_tv = 0x7f0a0118;

    public static int iv_finish = 0x7f0a01bb;

    public static int left_btn = 0x7f0a01e4;

    public static int length_tv = 0x7f0a01e6;

    public static int mini_player_root = 0x7f0a0224;

    public static int msg_tv = 0x7f0a022e;

    public static int play_time = 0x7f0a028b;

    public static int progress_bar = 0x7f0a0298;

    public static int right_btn = 0x7f0a02b8;

    public static int title = 0x7f0a0352;

    public static int toast_text = 0x7f0a0356;

    public static int tv_dot = 0x7f0a0375;

    public static int tv_position = 0x7f0a0377;

    public static int v_bg = 0x7f0a039b;

    private id() {}
  }

  public static final class layout {
    public static int base_activity_base_layout = 0x7f0d0028;

    public static int base_dialog_progress_layout = 0x7f0d0029;

    public static int base_dialog_two_button = 0x7f0d002a;

    public static int base_empty_layout = 0x7f0d002b;

    public static int base_layout_toast = 0x7f0d002c;

    public static int base_media_item = 0x7f0d002d;

    public static int base_permission_notice = 0x7f0d002e;

    private layout() {}
  }

  public static final class mipmap {
    public static int activload1 = 0x7f0f0000;

    public static int base_common_images_empty = 0x7f0f0001;

    public static int base_loading = 0x7f0f0002;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f12001e;

    public static int base_error = 0x7f120023;

    public static int base_loading = 0x7f120024;

    public static int base_retry = 0x7f120025;

    public static int cancel_to_study = 0x7f120035;

    public static int collect_to_study = 0x7f120056;

    public static int loading_string = 0x7f1200d7;

    public static int no_data_common_str = 0x7f120153;

    public static int no_purchase_record = 0x7f120154;

    public static int please_add_shipping_address = 0x7f120163;

    public static int search_bar_transition_name = 0x7f120171;

    public static int search_cancel_transition_name = 0x7f120172;

    public static int search_msg = 0x7f120174;

    public static int the_end = 0x7f1201a1;

    public static int user_member_right_detail = 0x7f1201b0;

    private string() {}
  }

  public static final class style {
    public static int BaseActivityTheme = 0x7f13012b;

    public static int CiticBaseDialogTheme = 0x7f130134;

    public static int F7WindowActivity = 0x7f130158;

    public static int WhiteStatusBarActivity = 0x7f130371;

    public static int WhiteWindowActivity = 0x7f130372;

    private style() {}
  }

  public static final class styleable {
    /** Attributes that can be used with a CornersLinearLayout.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #CornersLinearLayout_corner com.brarator.citicacademybase:corner}</code></td><td></td></tr>
       <tr><td><code>{@link #CornersLinearLayout_leftBottomCorner com.brarator.citicacademybase:leftBottomCorner}</code></td><td></td></tr>
       <tr><td><code>{@link #CornersLinearLayout_leftTopCorner com.brarator.citicacademybase:leftTopCorner}</code></td><td></td></tr>
       <tr><td><code>{@link #CornersLinearLayout_rightBottomCorner com.brarator.citicacademybase:rightBottomCorner}</code></td><td></td></tr>
       <tr><td><code>{@link #CornersLinearLayout_rightTopCorner com.brarator.citicacademybase:rightTopCorner}</code></td><td></td></tr>
       </table>
       @see #CornersLinearLayout_corner
       @see #CornersLinearLayout_leftBottomCorner
       @see #CornersLinearLayout_leftTopCorner
       @see #CornersLinearLayout_rightBottomCorner
       @see #CornersLinearLayout_rightTopCorner
     */
    public static int[] CornersLinearLayout = {
            0x7f01015d, 0x7f0102f8, 0x7f0102f9, 0x7f01040d,
            0x7f01040e
    };

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#corner}
      attribute's value can be found in the {@link #CornersLinearLayout} array.

      @attr name com.brarator.citicacademybase:corner
    */
    public static int CornersLinearLayout_corner = 0;

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#leftBottomCorner}
      attribute's value can be found in the {@link #CornersLinearLayout} array.

      @attr name com.brarator.citicacademybase:leftBottomCorner
    */
    public static int CornersLinearLayout_leftBottomCorner = 1;

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#leftTopCorner}
      attribute's value can be found in the {@link #CornersLinearLayout} array.

      @attr name com.brarator.citicacademybase:leftTopCorner
    */
    public static int CornersLinearLayout_leftTopCorner = 2;

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#rightBottomCorner}
      attribute's value can be found in the {@link #CornersLinearLayout} array.

      @attr name com.brarator.citicacademybase:rightBottomCorner
    */
    public static int CornersLinearLayout_rightBottomCorner = 3;

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#rightTopCorner}
      attribute's value can be found in the {@link #CornersLinearLayout} array.

      @attr name com.brarator.citicacademybase:rightTopCorner
    */
    public static int CornersLinearLayout_rightTopCorner = 4;

    /** Attributes that can be used with a MediaItemDownloadStatusView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #MediaItemDownloadStatusView_media_type com.brarator.citicacademybase:media_type}</code></td><td></td></tr>
       <tr><td><code>{@link #MediaItemDownloadStatusView_progress com.brarator.citicacademybase:progress}</code></td><td></td></tr>
       <tr><td><code>{@link #MediaItemDownloadStatusView_status com.brarator.citicacademybase:status}</code></td><td></td></tr>
       </table>
       @see #MediaItemDownloadStatusView_media_type
       @see #MediaItemDownloadStatusView_progress
       @see #MediaItemDownloadStatusView_status
     */
    public static int[] MediaItemDownloadStatusView = {
            0x7f010355, 0x7f0103ef, 0x7f0104c9
    };

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#media_type}
      attribute's value can be found in the {@link #MediaItemDownloadStatusView} array.

      @attr name com.brarator.citicacademybase:media_type
    */
    public static int MediaItemDownloadStatusView_media_type = 0;

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#progress}
      attribute's value can be found in the {@link #MediaItemDownloadStatusView} array.

      @attr name com.brarator.citicacademybase:progress
    */
    public static int MediaItemDownloadStatusView_progress = 1;

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#status}
      attribute's value can be found in the {@link #MediaItemDownloadStatusView} array.

      @attr name com.brarator.citicacademybase:status
    */
    public static int MediaItemDownloadStatusView_status = 2;

    /** Attributes that can be used with a PlayStatusView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #PlayStatusView_mediaType com.brarator.citicacademybase:mediaType}</code></td><td></td></tr>
       <tr><td><code>{@link #PlayStatusView_playStatus com.brarator.citicacademybase:playStatus}</code></td><td></td></tr>
       </table>
       @see #PlayStatusView_mediaType
       @see #PlayStatusView_playStatus
     */
    public static int[] PlayStatusView = {
            0x7f010354, 0x7f0103d4
    };

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#mediaType}
      attribute's value can be found in the {@link #PlayStatusView} array.

      @attr name com.brarator.citicacademybase:mediaType
    */
    public static int PlayStatusView_mediaType = 0;

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#playStatus}
      attribute's value can be found in the {@link #PlayStatusView} array.

      @attr name com.brarator.citicacademybase:playStatus
    */
    public static int PlayStatusView_playStatus = 1;

    /** Attributes that can be used with a RatioImageView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #RatioImageView_ratio com.brarator.citicacademybase:ratio}</code></td><td></td></tr>
       </table>
       @see #RatioImageView_ratio
     */
    public static int[] RatioImageView = {
            0x7f0103fd
    };

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#ratio}
      attribute's value can be found in the {@link #RatioImageView} array.

      @attr name com.brarator.citicacademybase:ratio
    */
    public static int RatioImageView_ratio = 0;

    /** Attributes that can be used with a TabIndicator.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #TabIndicator_indicatorWidth com.brarator.citicacademybase:indicatorWidth}</code></td><td></td></tr>
       </table>
       @see #TabIndicator_indicatorWidth
     */
    public static int[] TabIndicator = {
            0x7f01027a
    };

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#indicatorWidth}
      attribute's value can be found in the {@link #TabIndicator} array.

      @attr name com.brarator.citicacademybase:indicatorWidth
    */
    public static int TabIndicator_indicatorWidth = 0;

    /** Attributes that can be used with a TabIndicatorView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #TabIndicatorView_indicator_color com.brarator.citicacademybase:indicator_color}</code></td><td></td></tr>
       </table>
       @see #TabIndicatorView_indicator_color
     */
    public static int[] TabIndicatorView = {
            0x7f01027b
    };

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#indicator_color}
      attribute's value can be found in the {@link #TabIndicatorView} array.

      @attr name com.brarator.citicacademybase:indicator_color
    */
    public static int TabIndicatorView_indicator_color = 0;

    /** Attributes that can be used with a TagLinearLayout.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #TagLinearLayout_center com.brarator.citicacademybase:center}</code></td><td></td></tr>
       <tr><td><code>{@link #TagLinearLayout_heightSpan com.brarator.citicacademybase:heightSpan}</code></td><td></td></tr>
       <tr><td><code>{@link #TagLinearLayout_maxLines com.brarator.citicacademybase:maxLines}</code></td><td></td></tr>
       <tr><td><code>{@link #TagLinearLayout_widthSpan com.brarator.citicacademybase:widthSpan}</code></td><td></td></tr>
       </table>
       @see #TagLinearLayout_center
       @see #TagLinearLayout_heightSpan
       @see #TagLinearLayout_maxLines
       @see #TagLinearLayout_widthSpan
     */
    public static int[] TagLinearLayout = {
            0x7f0100c2, 0x7f010251, 0x7f01034e, 0x7f0105be
    };

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#center}
      attribute's value can be found in the {@link #TagLinearLayout} array.

      @attr name com.brarator.citicacademybase:center
    */
    public static int TagLinearLayout_center = 0;

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#heightSpan}
      attribute's value can be found in the {@link #TagLinearLayout} array.

      @attr name com.brarator.citicacademybase:heightSpan
    */
    public static int TagLinearLayout_heightSpan = 1;

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#maxLines}
      attribute's value can be found in the {@link #TagLinearLayout} array.

      @attr name com.brarator.citicacademybase:maxLines
    */
    public static int TagLinearLayout_maxLines = 2;

    /**
      <p>This symbol is the offset where the {@link com.brarator.citicacademybase.R.attr#widthSpan}
      attribute's value can be found in the {@link #TagLinearLayout} array.

      @attr name com.brarator.citicacademybase:widthSpan
    */
    public static int TagLinearLayout_widthSpan = 3;

    private styleable() {}
  }
}
