package com.brarator.citicacademybase;

public final class R {
  private R() {}

  public static final class anim {
    public static int base_fade_in = 0x7f01000d;

    public static int base_fade_out = 0x7f01000e;

    private anim() {}
  }

  public static final class attr {
    public static int center = 0x7f0400c2;

    public static int corner = 0x7f04015d;

    public static int heightSpan = 0x7f040251;

    public static int indicatorWidth = 0x7f04027a;

    public static int indicator_color = 0x7f04027b;

    public static int leftBottomCorner = 0x7f0402f8;

    public static int leftTopCorner = 0x7f0402f9;

    public static int maxLines = 0x7f04034e;

    public static int mediaType = 0x7f040354;

    public static int media_type = 0x7f040355;

    public static int playStatus = 0x7f0403d4;

    public static int progress = 0x7f0403ef;

    public static int ratio = 0x7f0403fd;

    public static int rightBottomCorner = 0x7f04040d;

    public static int rightTopCorner = 0x7f04040e;

    public static int status = 0x7f0404c9;

    public static int widthSpan = 0x7f0405be;

    private attr() {}
  }

  public static final class color {
    public static int app_bar_color = 0x7f05001e;

    public static int argb00ffffff = 0x7f05001f;

    public static int argb33000000 = 0x7f050020;

    public static int argb33999999 = 0x7f050021;

    public static int argb3dd4d9dd = 0x7f050022;

    public static int argb40e61d25 = 0x7f050023;

    public static int argb66000000 = 0x7f050024;

    public static int argb66684949 = 0x7f050025;

    public static int argb66e6b362 = 0x7f050026;

    public static int argb80000000 = 0x7f050027;

    public static int argb80fe6060 = 0x7f050028;

    public static int argb95F9F9F9 = 0x7f050029;

    public static int argb98F9F9F9 = 0x7f05002a;

    public static int argb99000000 = 0x7f05002b;

    public static int argb99ffffff = 0x7f05002c;

    public static int argbA6000000 = 0x7f05002d;

    public static int argbCC000000 = 0x7f05002e;

    public static int argbE6FFFFFF = 0x7f05002f;

    public static int argba6684949 = 0x7f050030;

    public static int argba6e6b362 = 0x7f050031;

    public static int argbccffffff = 0x7f050032;

    public static int baseColor = 0x7f050037;

    public static int bs_red_80 = 0x7f050042;

    public static int colorAccent = 0x7f05004d;

    public static int colorPrimary = 0x7f05004e;

    public static int colorPrimaryDark = 0x7f05004f;

    public static int line_color = 0x7f050093;

    public static int rgb000000 = 0x7f050332;

    public static int rgb030303 = 0x7f050333;

    public static int rgb0FACFF = 0x7f050334;

    public static int rgb131313 = 0x7f050335;

    public static int rgb1A1A1A = 0x7f050336;

    public static int rgb1AFF3A3A = 0x7f050337;

    public static int rgb262626 = 0x7f050338;

    public static int rgb2C2C2E = 0x7f050339;

    public static int rgb2E2E2E = 0x7f05033a;

    public static int rgb323232 = 0x7f05033b;

    public static int rgb333 = 0x7f05033c;

    public static int rgb333131 = 0x7f05033d;

    public static int rgb393939 = 0x7f05033e;

    public static int rgb3A3A3A = 0x7f05033f;

    public static int rgb3A3A3C = 0x7f050340;

    public static int rgb3B3B3B = 0x7f050341;

    public static int rgb4DFF3A3A = 0x7f050342;

    public static int rgb4E678D = 0x7f050343;

    public static int rgb5a5a5a = 0x7f050344;

    public static int rgb5b5b5b = 0x7f050345;

    public static int rgb636363 = 0x7f050346;

    public static int rgb666666 = 0x7f050347;

    public static int rgb684949 = 0x7f050348;

    public static int rgb6D4801 = 0x7f050349;

    public static int rgb6d6d6d = 0x7f05034a;

    public static int rgb7D7E80 = 0x7f05034b;

    public static int rgb7b5830 = 0x7f05034c;

    public static int rgb7b7e87 = 0x7f05034d;

    public static int rgb7d7e80 = 0x7f05034e;

    public static int rgb815900 = 0x7f05034f;

    public static int rgb848484 = 0x7f050350;

    public static int rgb8A8A8A = 0x7f050351;

    public static int rgb909090 = 0x7f050352;

    public static int rgb947439 = 0x7f050353;

    public static int rgb969799 = 0x7f050354;

    public static int rgb979797 = 0x7f050355;

    public static int rgb999999 = 0x7f050356;

    public static int rgbB3FFFFFF = 0x7f050357;

    public static int rgbB61313 = 0x7f050358;

    public static int rgbC8C8C8 = 0x7f050359;

    public static int rgbC8C9CC = 0x7f05035a;

    public static int rgbDDD = 0x7f05035b;

    public static int rgbE0E0E0 = 0x7f05035c;

    public static int rgbEBEBEB = 0x7f05035d;

    public static int rgbEBEBEC = 0x7f05035e;

    public static int rgbF0F0F0 = 0x7f05035f;

    public static int rgbF1F1F1 = 0x7f050360;

    public static int rgbF5E6CD = 0x7f050361;

    public static int rgbF5F5F5 = 0x7f050362;

    public static int rgbF7F7F7 = 0x7f050363;

    public static int rgbFA1919 = 0x7f050364;

    public static int rgbFA3232 = 0x7f050365;

    public static int rgbFAEFDA = 0x7f050366;

    public static int rgbFAFAFA = 0x7f050367;

    public static int rgbFB1D1A = 0x7f050368;

    public static int rgbFBF1E0 = 0x7f050369;

    public static int rgbFDA3A3 = 0x7f05036a;

    public static int rgbFE2959 = 0x7f05036b;

    public static int rgbFF3A3A = 0x7f05036c;

    public static int rgbFF6F6F = 0x7f05036d;

    public static int rgbFFE8E8 = 0x7f05036e;

    public static int rgbFFEBEB = 0x7f05036f;

    public static int rgba4a4a4 = 0x7f050370;

    public static int rgbadadad = 0x7f050371;

    public static int rgbb5b5b5 = 0x7f050372;

    public static int rgbbddabe = 0x7f050373;

    public static int rgbbebebe = 0x7f050374;

    public static int rgbc5c5c5 = 0x7f050375;

    public static int rgbc9c9c9 = 0x7f050376;

    public static int rgbcb1f1f = 0x7f050377;

    public static int rgbd2d2d2 = 0x7f050378;

    public static int rgbd5d5d5 = 0x7f050379;

    public static int rgbd8d8d8 = 0x7f05037a;

    public static int rgbd9edf6 = 0x7f05037b;

    public static int rgbdc0101 = 0x7f05037c;

    public static int rgbdedede = 0x7f05037d;

    public static int rgbe1e1e1 = 0x7f05037e;

    public static int rgbe5e5e5 = 0x7f05037f;

    public static int rgbe61d25 = 0x7f050380;

    public static int rgbe6b362 = 0x7f050381;

    public static int rgbe9e9e9 = 0x7f050382;

    public static int rgbeaeaea = 0x7f050383;

    public static int rgbeb2323 = 0x7f050384;

    public static int rgbececec = 0x7f050385;

    public static int rgbeeeeee = 0x7f050386;

    public static int rgbef7dede = 0x7f050387;

    public static int rgbefefef = 0x7f050388;

    public static int rgbf2e9f4 = 0x7f050389;

    public static int rgbf2f2f2 = 0x7f05038a;

    public static int rgbf3e6d3 = 0x7f05038b;

    public static int rgbf3f3f3 = 0x7f05038c;

    public static int rgbf6d9e6 = 0x7f05038d;

    public static int rgbfa1919 = 0x7f05038e;

    public static int rgbfe7203 = 0x7f05038f;

    public static int rgbff0000 = 0x7f050390;

    public static int rgbfff2f5 = 0x7f050391;

    public static int rgbffffeb = 0x7f050392;

    public static int rgbffffff = 0x7f050393;

    public static int transparent = 0x7f0503a4;

    public static int type_audio_book = 0x7f0503a5;

    public static int type_bag_package = 0x7f0503a6;

    public static int type_book_video = 0x7f0503a7;

    public static int type_course = 0x7f0503a8;

    public static int type_default = 0x7f0503a9;

    public static int type_ebook = 0x7f0503aa;

    public static int type_good_book = 0x7f0503ab;

    public static int type_goods_com = 0x7f0503ac;

    public static int type_live_review = 0x7f0503ad;

    public static int type_radio_goods = 0x7f0503ae;

    public static int type_reading = 0x7f0503af;

    public static int white = 0x7f0503b2;

    private color() {}
  }

  public static final class dimen {
    public static int default_padding_12 = 0x7f060064;

    public static int default_padding_20 = 0x7f060065;

    public static int default_padding_24 = 0x7f060066;

    public static int default_padding_8 = 0x7f060067;

    public static int default_padding_size = 0x7f060068;

    public static int default_radius_size = 0x7f060069;

    public static int default_radius_three_size = 0x7f06006a;

    public static int default_size_16 = 0x7f06006b;

    public static int default_size_8 = 0x7f06006c;

    public static int default_space_size = 0x7f06006d;

    public static int footnote_i_height = 0x7f0600c6;

    public static int selection_up_down_ic_width = 0x7f060357;

    private dimen() {}
  }

  public static final class drawable {
    public static int app_mine_no_data_button_bg = 0x7f0700bd;

    public static int base_book_left_bg = 0x7f0700cd;

    public static int base_button_bg = 0x7f0700ce;

    public static int base_button_dark_bg = 0x7f0700cf;

    public static int base_buy_button_bg = 0x7f0700d0;

    public static int base_check_nor = 0x7f0700d1;

    public static int base_check_sel = 0x7f0700d2;

    public static int base_check_sel2 = 0x7f0700d3;

    public static int base_check_selector = 0x7f0700d4;

    public static int base_common_images_offthenet = 0x7f0700d5;

    public static int base_default_background = 0x7f0700d6;

    public static int base_default_cover = 0x7f0700d7;

    public static int base_default_cover_square = 0x7f0700d8;

    public static int base_default_cover_video = 0x7f0700d9;

    public static int base_dialog_left_btn_bg = 0x7f0700da;

    public static int base_dialog_one_btn_bg = 0x7f0700db;

    public static int base_dialog_right_btn_bg = 0x7f0700dc;

    public static int base_dialog_top_bg = 0x7f0700dd;

    public static int base_ic_audio_default = 0x7f0700de;

    public static int base_ic_back = 0x7f0700df;

    public static int base_ic_citic_coin = 0x7f0700e0;

    public static int base_ic_citic_coin_big = 0x7f0700e1;

    public static int base_ic_citic_coin_wallet = 0x7f0700e2;

    public static int base_ic_close_dark = 0x7f0700e3;

    public static int base_ic_image_default_big = 0x7f0700e4;

    public static int base_ic_image_default_small = 0x7f0700e5;

    public static int base_ic_start_mark = 0x7f0700e6;

    public static int base_ic_start_mark_new = 0x7f0700e7;

    public static int base_ic_video_default = 0x7f0700e8;

    public static int base_like_dark_nor = 0x7f0700e9;

    public static int base_like_dark_sel = 0x7f0700ea;

    public static int base_like_nor = 0x7f0700eb;

    public static int base_like_sel = 0x7f0700ec;

    public static int base_media_item_download_finish_icon = 0x7f0700ed;

    public static int base_media_item_download_icon = 0x7f0700ee;

    public static int base_media_item_finish = 0x7f0700ef;

    public static int base_media_item_no_right_icon = 0x7f0700f0;

    public static int base_media_item_prepare_icon = 0x7f0700f1;

    public static int base_media_item_select_bg = 0x7f0700f2;

    public static int base_media_item_select_bg_2 = 0x7f0700f3;

    public static int base_media_item_time = 0x7f0700f4;

    public static int base_permission_dialog_bg = 0x7f0700f5;

    public static int base_progress_bar_dialog_bg = 0x7f0700f6;

    public static int base_select_like = 0x7f0700f7;

    public static int base_select_like_dark = 0x7f0700f8;

    public static int base_selector_common_btn_bigcircle = 0x7f0700f9;

    public static int base_shape_border_bg_audio_book = 0x7f0700fa;

    public static int base_shape_border_bg_book_video = 0x7f0700fb;

    public static int base_shape_border_bg_course = 0x7f0700fc;

    public static int base_shape_border_bg_default = 0x7f0700fd;

    public static int base_shape_border_bg_ebook = 0x7f0700fe;

    public static int base_shape_border_bg_good_book = 0x7f0700ff;

    public static int base_shape_border_bg_goods_com = 0x7f070100;

    public static int base_shape_border_bg_radio_goods = 0x7f070101;

    public static int base_shape_border_bg_reading = 0x7f070102;

    public static int base_shape_dialog_bind_bg = 0x7f070103;

    public static int base_toast_bg = 0x7f070104;

    public static int ic_pay_single = 0x7f07017c;

    public static int icon_common_no_data = 0x7f070180;

    public static int mini_ic_audio_close = 0x7f0701e7;

    public static int mini_ic_audio_loading = 0x7f0701e8;

    public static int mini_ic_audio_pause = 0x7f0701e9;

    public static int mini_ic_audio_play = 0x7f0701ea;

    public static int rgbeaeaea = 0x7f0702d9;

    public static int rgbffffff = 0x7f0702da;

    private drawable() {}
  }

  public static final class font {
    public static int alumnisansbold = 0x7f080000;

    private font() {}
  }

  public static final class id {
    public static int base_appbar = 0x7f09007f;

    public static int base_back = 0x7f090080;

    public static int base_layout_botton = 0x7f090081;

    public static int base_layout_error_or_empty = 0x7f090082;

    public static int base_layout_image = 0x7f090083;

    public static int base_layout_loading = 0x7f090084;

    public static int base_layout_main = 0x7f090085;

    public static int base_layout_text = 0x7f090086;

    public static int base_line_appbar = 0x7f090087;

    public static int base_toolbar = 0x7f090088;

    public static int button_center_line = 0x7f0900a6;

    public static int button_top_line = 0x7f0900a8;

    public static int dialog_msg = 0x7f0900f4;

    public static int dialog_title = 0x7f0900f5;

    public static int empty_btn = 0x7f090114;

    public static int empty_icon = 0x7f090115;

    public static int empty_layout = 0x7f090116;

    public static int empty_sub_tv = 0x7f090117;

    public static int empty_tv = 0x7f090118;

    public static int iv_finish = 0x7f0901bb;

    public static int left_btn = 0x7f0901e4;

    public static int length_tv = 0x7f0901e6;

    public static int mini_player_root = 0x7f090224;

    public static int msg_tv = 0x7f09022e;

    public static int play_time = 0x7f09028b;

    public static int progress_bar = 0x7f090298;

    public static int right_btn = 0x7f0902b8;

    public static int title = 0x7f090352;

    public static int toast_text = 0x7f090356;

    public static int tv_dot = 0x7f090375;

    public static int tv_position = 0x7f090377;

    public static int v_bg = 0x7f09039b;

    private id() {}
  }

  public static final class layout {
    public static int base_activity_base_layout = 0x7f0c0028;

    public static int base_dialog_progress_layout = 0x7f0c0029;

    public static int base_dialog_two_button = 0x7f0c002a;

    public static int base_empty_layout = 0x7f0c002b;

    public static int base_layout_toast = 0x7f0c002c;

    public static int base_media_item = 0x7f0c002d;

    public static int base_permission_notice = 0x7f0c002e;

    private layout() {}
  }

  public static final class mipmap {
    public static int activload1 = 0x7f0e0000;

    public static int base_common_images_empty = 0x7f0e0001;

    public static int base_loading = 0x7f0e0002;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f11001e;

    public static int base_error = 0x7f110023;

    public static int base_loading = 0x7f110024;

    public static int base_retry = 0x7f110025;

    public static int cancel_to_study = 0x7f110035;

    public static int collect_to_study = 0x7f110056;

    public static int loading_string = 0x7f1100d7;

    public static int no_data_common_str = 0x7f110153;

    public static int no_purchase_record = 0x7f110154;

    public static int please_add_shipping_address = 0x7f110163;

    public static int search_bar_transition_name = 0x7f110171;

    public static int search_cancel_transition_name = 0x7f110172;

    public static int search_msg = 0x7f110174;

    public static int the_end = 0x7f1101a1;

    public static int user_member_right_detail = 0x7f1101b0;

    private string() {}
  }

  public static final class style {
    public static int BaseActivityTheme = 0x7f12012b;

    public static int CiticBaseDialogTheme = 0x7f120134;

    public static int F7WindowActivity = 0x7f120158;

    public static int WhiteStatusBarActivity = 0x7f120371;

    public static int WhiteWindowActivity = 0x7f120372;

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
            0x7f04015d, 0x7f0402f8, 0x7f0402f9, 0x7f04040d,
            0x7f04040e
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
            0x7f040355, 0x7f0403ef, 0x7f0404c9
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
            0x7f040354, 0x7f0403d4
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
            0x7f0403fd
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
            0x7f04027a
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
            0x7f04027b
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
            0x7f0400c2, 0x7f040251, 0x7f04034e, 0x7f0405be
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
