package com.melratro.app.android;

public final class R {
  private R() {}

  public static final class anim {
    public static int enter = 0x7f01001c;

    public static int exit = 0x7f01001d;

    public static int pop_enter = 0x7f01002e;

    public static int pop_exit = 0x7f01002f;

    private anim() {}
  }

  public static final class color {
    public static int backgroundColor = 0x7f05001d;

    public static int black = 0x7f050022;

    public static int blue = 0x7f050023;

    public static int blue_grey = 0x7f050024;

    public static int brown = 0x7f05002b;

    public static int button_bg = 0x7f050030;

    public static int button_bg1 = 0x7f050031;

    public static int colorAccent = 0x7f05003a;

    public static int colorPrimary = 0x7f05003b;

    public static int colorPrimaryDark = 0x7f05003c;

    public static int cyan = 0x7f050048;

    public static int deep_orange = 0x7f050049;

    public static int deep_purple = 0x7f05004a;

    public static int grade1 = 0x7f05007a;

    public static int grade2 = 0x7f05007b;

    public static int green = 0x7f05007c;

    public static int grey = 0x7f05007d;

    public static int indigo = 0x7f050080;

    public static int light_blue = 0x7f050082;

    public static int light_green = 0x7f050083;

    public static int lime = 0x7f050084;

    public static int orange = 0x7f050317;

    public static int pink = 0x7f050318;

    public static int purple = 0x7f050321;

    public static int purple_200 = 0x7f050322;

    public static int purple_500 = 0x7f050323;

    public static int purple_700 = 0x7f050324;

    public static int red = 0x7f050325;

    public static int teal = 0x7f050332;

    public static int teal_200 = 0x7f050333;

    public static int teal_700 = 0x7f050334;

    public static int transparent = 0x7f050337;

    public static int white = 0x7f05033e;

    public static int yellow = 0x7f05033f;

    private color() {}
  }

  public static final class dimen {
    public static int elevation_normal = 0x7f060096;

    public static int elevation_small = 0x7f060097;

    public static int height_compact_progress = 0x7f0600a1;

    public static int offset_thumb = 0x7f06032c;

    public static int size_app_icon = 0x7f06032e;

    public static int size_clear = 0x7f06032f;

    public static int size_cover_compact = 0x7f060330;

    public static int size_cover_detail = 0x7f060331;

    public static int size_cover_detail_land = 0x7f060332;

    public static int size_cover_large = 0x7f060333;

    public static int size_cover_normal = 0x7f060334;

    public static int size_error_icon = 0x7f060335;

    public static int size_play_pause = 0x7f060336;

    public static int size_play_pause_compact = 0x7f060337;

    public static int size_scroll_thumb = 0x7f060338;

    public static int size_small_unb_ripple = 0x7f060339;

    public static int size_unb_ripple = 0x7f06033a;

    public static int spacing_insane = 0x7f06033b;

    public static int spacing_large = 0x7f06033c;

    public static int spacing_medium = 0x7f06033e;

    public static int spacing_micro = 0x7f06033f;

    public static int spacing_mid_huge = 0x7f060340;

    public static int spacing_mid_large = 0x7f060341;

    public static int spacing_small = 0x7f060344;

    public static int spacing_tiny = 0x7f060346;

    public static int text_size_detail_header_max = 0x7f06034d;

    public static int text_size_header = 0x7f06034e;

    public static int text_size_increment = 0x7f06034f;

    public static int text_size_material_button = 0x7f060350;

    public static int text_size_min = 0x7f060351;

    public static int text_size_thumb = 0x7f060352;

    public static int text_size_toolbar_header = 0x7f060353;

    public static int text_size_track_max = 0x7f060354;

    public static int width_fast_scroll = 0x7f06035e;

    public static int width_play_stroke = 0x7f06035f;

    public static int width_track_number = 0x7f060360;

    private dimen() {}
  }

  public static final class drawable {
    public static int appsupport = 0x7f07007d;

    public static int board = 0x7f0700c0;

    public static int button_selector = 0x7f0700c9;

    public static int contactus = 0x7f0700dd;

    public static int grad_bg = 0x7f070180;

    public static int gradient = 0x7f070181;

    public static int home_background = 0x7f070198;

    public static int ic_about = 0x7f070199;

    public static int ic_accent = 0x7f07019a;

    public static int ic_album = 0x7f07019b;

    public static int ic_arrow_right = 0x7f07019d;

    public static int ic_artist = 0x7f07019e;

    public static int ic_author = 0x7f07019f;

    public static int ic_auto = 0x7f0701a0;

    public static int ic_back = 0x7f0701a1;

    public static int ic_check = 0x7f0701a9;

    public static int ic_clear = 0x7f0701aa;

    public static int ic_close = 0x7f0701ad;

    public static int ic_code = 0x7f0701ae;

    public static int ic_day = 0x7f0701af;

    public static int ic_default = 0x7f0701b0;

    public static int ic_delete = 0x7f0701b2;

    public static int ic_down = 0x7f0701b3;

    public static int ic_error = 0x7f0701b4;

    public static int ic_exit = 0x7f0701b5;

    public static int ic_favorite = 0x7f0701b6;

    public static int ic_filled_star = 0x7f0701b8;

    public static int ic_filter = 0x7f0701b9;

    public static int ic_genre = 0x7f0701bb;

    public static int ic_handle = 0x7f0701bc;

    public static int ic_home = 0x7f0701be;

    public static int ic_launcher_background = 0x7f0701c0;

    public static int ic_launcher_foreground = 0x7f0701c1;

    public static int ic_library = 0x7f0701c2;

    public static int ic_license = 0x7f0701c3;

    public static int ic_loop = 0x7f0701c4;

    public static int ic_loop_inactive = 0x7f0701c5;

    public static int ic_loop_one = 0x7f0701c6;

    public static int ic_media = 0x7f0701ca;

    public static int ic_more = 0x7f0701cc;

    public static int ic_night = 0x7f0701d4;

    public static int ic_pause = 0x7f0701d8;

    public static int ic_pause_large = 0x7f0701da;

    public static int ic_pause_to_play = 0x7f0701db;

    public static int ic_play = 0x7f0701dd;

    public static int ic_play_large = 0x7f0701df;

    public static int ic_play_to_pause = 0x7f0701e0;

    public static int ic_queue = 0x7f0701e5;

    public static int ic_queue_inactive = 0x7f0701e6;

    public static int ic_search = 0x7f0701ea;

    public static int ic_settings = 0x7f0701ec;

    public static int ic_shuffle = 0x7f0701ed;

    public static int ic_shuffle_inactive = 0x7f0701ee;

    public static int ic_skip_next = 0x7f0701ef;

    public static int ic_skip_prev = 0x7f0701f0;

    public static int ic_song = 0x7f0701f1;

    public static int ic_sort_alpha_down = 0x7f0701f2;

    public static int ic_sort_alpha_up = 0x7f0701f3;

    public static int ic_sort_none = 0x7f0701f4;

    public static int ic_sort_numeric_down = 0x7f0701f5;

    public static int ic_sort_numeric_up = 0x7f0701f6;

    public static int ic_star = 0x7f0701f8;

    public static int ic_version = 0x7f0701f9;

    public static int library = 0x7f070233;

    public static int line = 0x7f070234;

    public static int live_streaming = 0x7f070235;

    public static int live_streaming0 = 0x7f070236;

    public static int login_email = 0x7f070237;

    public static int login_gmail = 0x7f070238;

    public static int login_guest = 0x7f070239;

    public static int meditation = 0x7f07024f;

    public static int meditation0 = 0x7f070250;

    public static int menu_01 = 0x7f070251;

    public static int menu_02 = 0x7f070252;

    public static int menu_04 = 0x7f070253;

    public static int menu_05 = 0x7f070254;

    public static int news = 0x7f07027b;

    public static int parent_board = 0x7f0702a7;

    public static int privacy = 0x7f0702a8;

    public static int shutdown = 0x7f0702c8;

    public static int splash = 0x7f0702e1;

    public static int sub_board = 0x7f0702e2;

    public static int ui_background_ripple = 0x7f0702fb;

    public static int ui_circle = 0x7f0702fc;

    public static int ui_circle_ripple = 0x7f0702fd;

    public static int ui_cursor = 0x7f0702fe;

    public static int ui_header_dividers = 0x7f0702ff;

    public static int ui_ripple = 0x7f070300;

    public static int ui_small_unbounded_ripple = 0x7f070301;

    public static int ui_unbounded_ripple = 0x7f070302;

    private drawable() {}
  }

  public static final class id {
    public static int backBtn = 0x7f08005b;

    public static int bottom_navigation = 0x7f080064;

    public static int btnLoginEmail = 0x7f08006e;

    public static int btnLoginGmail = 0x7f08006f;

    public static int btnLoginGuest = 0x7f080070;

    public static int btnSignOut = 0x7f08007a;

    public static int chkAgree = 0x7f080090;

    public static int chkRemember = 0x7f080091;

    public static int divider = 0x7f0800c4;

    public static int favorites = 0x7f0800e4;

    public static int fragment = 0x7f0800f2;

    public static int home = 0x7f080104;

    public static int imageView = 0x7f080110;

    public static int imageView1 = 0x7f080111;

    public static int ivCover = 0x7f08011c;

    public static int ivDelete = 0x7f08011d;

    public static int ivFavorite = 0x7f08011e;

    public static int mainLayout = 0x7f080130;

    public static int media = 0x7f08014a;

    public static int menu_1 = 0x7f08014d;

    public static int menu_1_container = 0x7f08014e;

    public static int menu_2 = 0x7f08014f;

    public static int menu_2_container = 0x7f080150;

    public static int more = 0x7f08015b;

    public static int pdfView = 0x7f0801a6;

    public static int player = 0x7f0801aa;

    public static int recyclerView = 0x7f0801b5;

    public static int resetpasswordview = 0x7f0801ba;

    public static int search = 0x7f0801cd;

    public static int search_bar = 0x7f0801cf;

    public static int signinview = 0x7f0801e3;

    public static int signupview = 0x7f0801e4;

    public static int splashLogo = 0x7f0801f1;

    public static int subRecyclerView = 0x7f080205;

    public static int toolBar = 0x7f08022e;

    public static int tvTitle = 0x7f08023e;

    public static int two_menu = 0x7f08023f;

    public static int txtAddress1 = 0x7f080240;

    public static int txtAddress2 = 0x7f080241;

    public static int txtAddress3 = 0x7f080242;

    public static int txtCity = 0x7f080243;

    public static int txtCountry = 0x7f080244;

    public static int txtDob = 0x7f080247;

    public static int txtEmail = 0x7f080249;

    public static int txtFirstName = 0x7f08024a;

    public static int txtNationality = 0x7f08024b;

    public static int txtNavTitle = 0x7f08024c;

    public static int txtOtherName = 0x7f08024d;

    public static int txtPassword = 0x7f08024e;

    public static int txtPhone = 0x7f08024f;

    public static int txtRepassword = 0x7f080250;

    public static int txtState = 0x7f080251;

    public static int txtZip = 0x7f080252;

    public static int txtlastName = 0x7f080255;

    public static int vimeoPlayerController = 0x7f080269;

    public static int vimeoPlayerView = 0x7f08026a;

    public static int webView = 0x7f080272;

    private id() {}
  }

  public static final class layout {
    public static int activity_main = 0x7f0b001c;

    public static int activity_reset_password = 0x7f0b001d;

    public static int activity_signin = 0x7f0b001e;

    public static int activity_signup = 0x7f0b001f;

    public static int activity_splash = 0x7f0b0020;

    public static int dialog_loading = 0x7f0b0034;

    public static int fragment_auto = 0x7f0b0035;

    public static int fragment_favorite = 0x7f0b0036;

    public static int fragment_home = 0x7f0b0037;

    public static int fragment_media = 0x7f0b0038;

    public static int fragment_menu = 0x7f0b0039;

    public static int fragment_more = 0x7f0b003a;

    public static int fragment_search = 0x7f0b003b;

    public static int fragment_signout = 0x7f0b003c;

    public static int fragment_web = 0x7f0b003d;

    public static int item_child = 0x7f0b0040;

    public static int item_favorite = 0x7f0b0041;

    public static int item_home = 0x7f0b0042;

    public static int item_menu = 0x7f0b0043;

    public static int item_more = 0x7f0b0044;

    public static int item_parent = 0x7f0b0045;

    private layout() {}
  }

  public static final class menu {
    public static int navigation = 0x7f0d0000;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_round = 0x7f0e0001;

    private mipmap() {}
  }

  public static final class string {
    public static int address1 = 0x7f11001c;

    public static int address2 = 0x7f11001d;

    public static int address3 = 0x7f11001e;

    public static int already_have_account = 0x7f11001f;

    public static int app_name = 0x7f110024;

    public static int are_you_sure_sign_out = 0x7f110026;

    public static int auth_user_id = 0x7f110027;

    public static int auth_user_role = 0x7f110028;

    public static int city = 0x7f110039;

    public static int confirm_password = 0x7f11004f;

    public static int country = 0x7f110051;

    public static int date_of_birth = 0x7f110052;

    public static int default_web_client_id = 0x7f110055;

    public static int dont_have_account = 0x7f11005c;

    public static int email = 0x7f11005e;

    public static int external_storage_permission = 0x7f110062;

    public static int first_name = 0x7f110068;

    public static int gcm_defaultSenderId = 0x7f110069;

    public static int go_back_signin = 0x7f11006a;

    public static int google_api_key = 0x7f11006b;

    public static int google_app_id = 0x7f11006c;

    public static int google_crash_reporting_api_key = 0x7f11006d;

    public static int google_storage_bucket = 0x7f11006e;

    public static int have_another_account = 0x7f11006f;

    public static int hello_blank_fragment = 0x7f110070;

    public static int i_agree_to = 0x7f110072;

    public static int if_already_member = 0x7f110074;

    public static int last_name = 0x7f110078;

    public static int menu_favorites = 0x7f1100d7;

    public static int menu_home = 0x7f1100d8;

    public static int menu_media = 0x7f1100d9;

    public static int menu_more = 0x7f1100da;

    public static int menu_search = 0x7f1100db;

    public static int nationality = 0x7f11011a;

    public static int other_name = 0x7f110120;

    public static int password = 0x7f110121;

    public static int permission_necessary = 0x7f110127;

    public static int phone = 0x7f110128;

    public static int project_id = 0x7f11012a;

    public static int removeAccountUrl = 0x7f11012d;

    public static int remove_my_account = 0x7f11012e;

    public static int reset_password = 0x7f11012f;

    public static int shared_pref_store = 0x7f110135;

    public static int signin = 0x7f110139;

    public static int signout = 0x7f11013a;

    public static int signup = 0x7f11013b;

    public static int state = 0x7f11013c;

    public static int terms_url = 0x7f110141;

    public static int the_terms_of_services = 0x7f110144;

    public static int web_client_id = 0x7f110148;

    public static int welcome_to_cms_app = 0x7f110149;

    public static int zip = 0x7f11014a;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f12000b;

    public static int CompactImageView = 0x7f120124;

    public static int Theme_CMSApplication = 0x7f12022c;

    public static int Widget_Button_Unbounded = 0x7f12033d;

    public static int Widget_Button_Unbounded_PlayPause = 0x7f12033e;

    public static int Widget_ProgressBar_Compact = 0x7f120475;

    public static int Widget_TextView_Compact_Base = 0x7f120477;

    public static int Widget_TextView_Compact_Primary = 0x7f120478;

    public static int Widget_TextView_Compact_Secondary = 0x7f120479;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;

    private xml() {}
  }
}
