/*
 * Holds 598 named int constants and nothing else. Each value is one more than the value above it,
 * running from 2131361792 to 2131362389, so no two constants share a value. The names are in ASCII
 * order. Other code can refer to these identifiers by name, and the values themselves carry no
 * meaning beyond their place in that order.
 */
package me.alvanor.voicerecorder;

/**
 * Final and made only of static fields, so it holds no per-instance state. Each field is a static
 * final int with a constant initializer, which makes it a compile-time constant. The Java compiler
 * copies such values into every class that uses them. If a value here changes, classes compiled
 * against the old one keep the old number until they are rebuilt too. These fields can also serve
 * as switch case labels.
 */
public final class ResourceIds {

    /**
     * The value of every constant equals 2131361792 plus its zero-based position in this list. ALT
     * is position 0 and SYM is position 9, giving 2131361792 + 9 = 2131361801. Adding, removing or
     * reordering a name breaks that rule for every constant below it.
     */
    public static final int ALT = 2131361792;
    /**
     * Each name that starts with an uppercase letter comes before every lowercase one, because
     * ASCII uppercase letters (65 to 90) sort below lowercase ones (97 to 122). BaseQuickAdapter_
     * follows ALT because 'B' follows 'A', and it precedes CTRL because 'a' (97) is greater than
     * 'T' (84) only at the second character, after 'B' has already decided the order.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131361793;
    /**
     * Among the four BaseQuickAdapter_ names, the order is set by the first letter after the
     * underscore: databinding, dragging, swiping, viewholder. That gives the values 2131361793
     * through 2131361796.
     */
    public static final int BaseQuickAdapter_dragging_support = 2131361794;
    public static final int BaseQuickAdapter_swiping_support = 2131361795;
    public static final int BaseQuickAdapter_viewholder_support = 2131361796;
    /**
     * CTRL, FUNCTION, META, SHIFT and SYM fill positions 5 to 9. SHIFT comes before SYM because
     * 'H' (72) is less than 'Y' (89) at the second character.
     */
    public static final int CTRL = 2131361797;
    public static final int FUNCTION = 2131361798;
    public static final int META = 2131361799;
    public static final int SHIFT = 2131361800;
    public static final int SYM = 2131361801;
    /**
     * The block of lowercase names starts here at 2131361802. accessibility_action_clickable_span
     * sorts before the custom_action names because "action" and "custom" first differ at 'a'
     * versus 'c'.
     */
    public static final int accessibility_action_clickable_span = 2131361802;
    /**
     * The custom_action suffixes are compared as text, not as numbers. So _0 is 2131361803, _1 is
     * 2131361804, and _10 through _19 take 2131361805 to 2131361814, all ahead of _2. The suffix
     * number therefore cannot be recovered by subtracting a base value.
     */
    public static final int accessibility_custom_action_0 = 2131361803;
    public static final int accessibility_custom_action_1 = 2131361804;
    public static final int accessibility_custom_action_10 = 2131361805;
    public static final int accessibility_custom_action_11 = 2131361806;
    public static final int accessibility_custom_action_12 = 2131361807;
    public static final int accessibility_custom_action_13 = 2131361808;
    public static final int accessibility_custom_action_14 = 2131361809;
    public static final int accessibility_custom_action_15 = 2131361810;
    public static final int accessibility_custom_action_16 = 2131361811;
    public static final int accessibility_custom_action_17 = 2131361812;
    public static final int accessibility_custom_action_18 = 2131361813;
    public static final int accessibility_custom_action_19 = 2131361814;
    /**
     * _2 lands at 2131361815, right after _19. The string "2" is greater than "19" because its
     * first character '2' (50) beats '1' (49).
     */
    public static final int accessibility_custom_action_2 = 2131361815;
    public static final int accessibility_custom_action_20 = 2131361816;
    public static final int accessibility_custom_action_21 = 2131361817;
    public static final int accessibility_custom_action_22 = 2131361818;
    public static final int accessibility_custom_action_23 = 2131361819;
    public static final int accessibility_custom_action_24 = 2131361820;
    public static final int accessibility_custom_action_25 = 2131361821;
    public static final int accessibility_custom_action_26 = 2131361822;
    public static final int accessibility_custom_action_27 = 2131361823;
    public static final int accessibility_custom_action_28 = 2131361824;
    public static final int accessibility_custom_action_29 = 2131361825;
    /**
     * _3 gets 2131361826 and sorts ahead of _30 and _31. A string that is a prefix of another
     * sorts first, so "3" comes before "30".
     */
    public static final int accessibility_custom_action_3 = 2131361826;
    public static final int accessibility_custom_action_30 = 2131361827;
    public static final int accessibility_custom_action_31 = 2131361828;
    public static final int accessibility_custom_action_4 = 2131361829;
    public static final int accessibility_custom_action_5 = 2131361830;
    public static final int accessibility_custom_action_6 = 2131361831;
    public static final int accessibility_custom_action_7 = 2131361832;
    public static final int accessibility_custom_action_8 = 2131361833;
    /**
     * _9 ends the series at 2131361834. The 32 suffixes 0 to 31 use every value from 2131361803 to
     * 2131361834 with no gaps.
     */
    public static final int accessibility_custom_action_9 = 2131361834;
    /**
     * The action_ names run from 2131361835 to 2131361853. Within the group, each name is placed
     * by comparing characters after the shared "action_" prefix, for example back before bar.
     */
    public static final int action_back = 2131361835;
    /**
     * action_bar is a prefix of the next four names, so it sorts before them at 2131361836.
     * action_bar_activity_content follows at 2131361837.
     */
    public static final int action_bar = 2131361836;
    public static final int action_bar_activity_content = 2131361837;
    public static final int action_bar_container = 2131361838;
    public static final int action_bar_root = 2131361839;
    public static final int action_bar_spinner = 2131361840;
    public static final int action_bar_subtitle = 2131361841;
    public static final int action_bar_title = 2131361842;
    public static final int action_container = 2131361843;
    public static final int action_context_bar = 2131361844;
    public static final int action_divider = 2131361845;
    public static final int action_image = 2131361846;
    public static final int action_menu_divider = 2131361847;
    public static final int action_menu_presenter = 2131361848;
    public static final int action_mode_bar = 2131361849;
    public static final int action_mode_bar_stub = 2131361850;
    public static final int action_mode_close_button = 2131361851;
    public static final int action_share = 2131361852;
    public static final int action_text = 2131361853;
    /**
     * actions comes after action_text, since at the seventh character '_' (95) is less than 's'
     * (115). It gets 2131361854.
     */
    public static final int actions = 2131361854;
    public static final int activity_chooser_view_content = 2131361855;
    public static final int ad_control_button = 2131361856;
    public static final int ad_controls_view = 2131361857;
    public static final int ad_presenter_view = 2131361858;
    public static final int ad_unit_alarm = 2131361859;
    public static final int ad_view_banner = 2131361860;
    public static final int ad_view_container = 2131361861;
    /**
     * add, at 2131361862, precedes add_time because a prefix sorts first. The adjust names then
     * follow from 2131361864.
     */
    public static final int add = 2131361862;
    public static final int add_time = 2131361863;
    /**
     * The camelCase names adjustNothing, adjustPan, adjustResize and adjustUnspecified precede
     * adjust_height and adjust_width. The capitals 'N', 'P', 'R' and 'U' all sort below '_' (95),
     * which gives 2131361864 to 2131361867, then 2131361868 and 2131361869.
     */
    public static final int adjustNothing = 2131361864;
    public static final int adjustPan = 2131361865;
    public static final int adjustResize = 2131361866;
    public static final int adjustUnspecified = 2131361867;
    public static final int adjust_height = 2131361868;
    public static final int adjust_width = 2131361869;
    /**
     * The 42 names sharing the al_exo_ prefix take 2131361870 through 2131361911, one value each.
     * Within the group, the part after the prefix decides the order.
     */
    public static final int al_exo_ad_overlay = 2131361870;
    public static final int al_exo_artwork = 2131361871;
    public static final int al_exo_audio_track = 2131361872;
    public static final int al_exo_basic_controls = 2131361873;
    public static final int al_exo_bottom_bar = 2131361874;
    public static final int al_exo_buffering = 2131361875;
    public static final int al_exo_center_controls = 2131361876;
    public static final int al_exo_content_frame = 2131361877;
    public static final int al_exo_controller = 2131361878;
    public static final int al_exo_controller_placeholder = 2131361879;
    public static final int al_exo_controls_background = 2131361880;
    public static final int al_exo_duration = 2131361881;
    public static final int al_exo_error_message = 2131361882;
    public static final int al_exo_extra_controls = 2131361883;
    public static final int al_exo_extra_controls_scroll_view = 2131361884;
    /**
     * al_exo_ffwd (2131361885) comes before al_exo_ffwd_with_amount (2131361886) because it is its
     * prefix. The same rule places al_exo_rew before al_exo_rew_with_amount further down.
     */
    public static final int al_exo_ffwd = 2131361885;
    public static final int al_exo_ffwd_with_amount = 2131361886;
    public static final int al_exo_fullscreen = 2131361887;
    public static final int al_exo_minimal_controls = 2131361888;
    public static final int al_exo_minimal_fullscreen = 2131361889;
    public static final int al_exo_next = 2131361890;
    public static final int al_exo_overflow_hide = 2131361891;
    public static final int al_exo_overflow_show = 2131361892;
    public static final int al_exo_overlay = 2131361893;
    /**
     * al_exo_pause, al_exo_play and al_exo_play_pause sit at 2131361894, 2131361895 and
     * 2131361896. "pa" sorts before "pl", and "play" is a prefix of "play_pause".
     */
    public static final int al_exo_pause = 2131361894;
    public static final int al_exo_play = 2131361895;
    public static final int al_exo_play_pause = 2131361896;
    public static final int al_exo_playback_speed = 2131361897;
    public static final int al_exo_position = 2131361898;
    public static final int al_exo_prev = 2131361899;
    public static final int al_exo_progress = 2131361900;
    public static final int al_exo_progress_placeholder = 2131361901;
    public static final int al_exo_repeat_toggle = 2131361902;
    public static final int al_exo_rew = 2131361903;
    public static final int al_exo_rew_with_amount = 2131361904;
    public static final int al_exo_settings = 2131361905;
    public static final int al_exo_shuffle = 2131361906;
    public static final int al_exo_shutter = 2131361907;
    public static final int al_exo_subtitle = 2131361908;
    public static final int al_exo_subtitles = 2131361909;
    public static final int al_exo_time = 2131361910;
    public static final int al_exo_vr = 2131361911;
    /**
     * alertTitle follows the whole al_exo_ group at 2131361912. "al_" sorts before "ale" because
     * '_' (95) is less than 'e' (101).
     */
    public static final int alertTitle = 2131361912;
    public static final int all = 2131361913;
    public static final int always = 2131361914;
    public static final int analytics_purposes_switch = 2131361915;
    public static final int analytics_purposes_switch_textview = 2131361916;
    /**
     * The app_ and applovin_ names share the "app" start. app_version_tv (2131361920) precedes
     * appbar_layout (2131361921) because '_' sorts below 'b'. appbar_layout in turn precedes every
     * applovin_ name because 'b' sorts below 'l'.
     */
    public static final int app_open_ad_control_button = 2131361917;
    public static final int app_open_ad_control_view = 2131361918;
    public static final int app_version_group = 2131361919;
    public static final int app_version_tv = 2131361920;
    public static final int appbar_layout = 2131361921;
    /**
     * The 18 applovin_native_ names take 2131361922 through 2131361939 in character order of their
     * suffixes, starting with ad_badge_and_title_text_view.
     */
    public static final int applovin_native_ad_badge_and_title_text_view = 2131361922;
    public static final int applovin_native_ad_content_linear_layout = 2131361923;
    public static final int applovin_native_ad_view_container = 2131361924;
    public static final int applovin_native_advertiser_text_view = 2131361925;
    public static final int applovin_native_badge_text_view = 2131361926;
    public static final int applovin_native_body_text_view = 2131361927;
    public static final int applovin_native_cta_button = 2131361928;
    public static final int applovin_native_guideline = 2131361929;
    public static final int applovin_native_icon_and_text_layout = 2131361930;
    public static final int applovin_native_icon_image_view = 2131361931;
    public static final int applovin_native_icon_view = 2131361932;
    public static final int applovin_native_inner_linear_layout = 2131361933;
    public static final int applovin_native_inner_parent_layout = 2131361934;
    public static final int applovin_native_leader_icon_and_text_layout = 2131361935;
    public static final int applovin_native_media_content_view = 2131361936;
    public static final int applovin_native_options_view = 2131361937;
    public static final int applovin_native_star_rating_view = 2131361938;
    public static final int applovin_native_title_text_view = 2131361939;
    /**
     * asc_tv, async and attachPopupContainer follow at 2131361940 to 2131361942. "asc" beats "asy"
     * at the third character, and "at" follows "as".
     */
    public static final int asc_tv = 2131361940;
    public static final int async = 2131361941;
    public static final int attachPopupContainer = 2131361942;
    public static final int auto = 2131361943;
    public static final int back_button = 2131361944;
    public static final int background = 2131361945;
    public static final int background_iv = 2131361946;
    /**
     * banner_ad_view_container through banner_unit take 2131361947 to 2131361953. banner_container
     * (2131361948) precedes banner_container_admob (2131361949) because it is a prefix of it.
     */
    public static final int banner_ad_view_container = 2131361947;
    public static final int banner_container = 2131361948;
    public static final int banner_container_admob = 2131361949;
    public static final int banner_control_button = 2131361950;
    public static final int banner_control_view = 2131361951;
    public static final int banner_label = 2131361952;
    public static final int banner_unit = 2131361953;
    public static final int barrier = 2131361954;
    public static final int beginning = 2131361955;
    public static final int bevel = 2131361956;
    public static final int blocking = 2131361957;
    public static final int bottom = 2131361958;
    public static final int bottomPopupContainer = 2131361959;
    public static final int browser_actions_header_text = 2131361960;
    public static final int browser_actions_menu_item_icon = 2131361961;
    public static final int browser_actions_menu_item_text = 2131361962;
    public static final int browser_actions_menu_items = 2131361963;
    public static final int browser_actions_menu_view = 2131361964;
    /**
     * butt sorts after browser_actions_menu_view because 'u' follows 'r' at the second character.
     * buttonPanel follows butt because butt is its prefix.
     */
    public static final int butt = 2131361965;
    public static final int buttonPanel = 2131361966;
    public static final int button_fullscreen_close = 2131361967;
    /**
     * center is 2131361968, centerPopupContainer is 2131361969 and center_horizontal is
     * 2131361970. The capital 'P' sorts below '_', so the camelCase name sits between the bare
     * word and the snake_case ones.
     */
    public static final int center = 2131361968;
    public static final int centerPopupContainer = 2131361969;
    public static final int center_horizontal = 2131361970;
    public static final int center_vertical = 2131361971;
    public static final int chains = 2131361972;
    public static final int check_view = 2131361973;
    public static final int checkbox = 2131361974;
    public static final int checked = 2131361975;
    /**
     * chronometer (2131361976) follows checked because 'h' then 'r' beats 'h' then 'e'. The
     * click_sounds_ trio follows as cb, group, tv.
     */
    public static final int chronometer = 2131361976;
    public static final int click_sounds_cb = 2131361977;
    public static final int click_sounds_group = 2131361978;
    public static final int click_sounds_tv = 2131361979;
    public static final int clip_horizontal = 2131361980;
    public static final int clip_vertical = 2131361981;
    /**
     * The closeCard names take 2131361982 to 2131361990, ordered by the capitalised word after
     * closeCard. closeCardRaiting is used as it stands.
     */
    public static final int closeCardActionButton = 2131361982;
    public static final int closeCardActionText = 2131361983;
    public static final int closeCardIconImageView = 2131361984;
    public static final int closeCardInfo = 2131361985;
    public static final int closeCardLayout = 2131361986;
    public static final int closeCardRaiting = 2131361987;
    public static final int closeCardTitle = 2131361988;
    public static final int closeCardVoteCount = 2131361989;
    public static final int closeCardVotesLayout = 2131361990;
    public static final int closeEndCardView = 2131361991;
    /**
     * closeView (2131361992) precedes close_tv (2131361993) because 'V' (86) is less than '_'
     * (95). The two names differ only in case style, yet their values differ.
     */
    public static final int closeView = 2131361992;
    public static final int close_tv = 2131361993;
    public static final int collapseActionView = 2131361994;
    public static final int common_btn = 2131361995;
    public static final int common_setting_extension_iv = 2131361996;
    public static final int common_setting_title_tv = 2131361997;
    /**
     * container, content, contentPanel and content_tv take 2131361998 to 2131362001. Here content
     * is a prefix of the two names after it.
     */
    public static final int container = 2131361998;
    public static final int content = 2131361999;
    public static final int contentPanel = 2131362000;
    public static final int content_tv = 2131362001;
    public static final int continue_button = 2131362002;
    public static final int controls_view = 2131362003;
    public static final int coordinator = 2131362004;
    public static final int current_setting_status_tv = 2131362005;
    public static final int current_time_tv = 2131362006;
    public static final int custom = 2131362007;
    public static final int customPanel = 2131362008;
    public static final int dark = 2131362009;
    public static final int decor_content_parent = 2131362010;
    public static final int default_activity_button = 2131362011;
    /**
     * default_file_type_group and default_file_type_tv are adjacent at 2131362012 and 2131362013,
     * as is each _group/_tv pair sharing a stem elsewhere in the list.
     */
    public static final int default_file_type_group = 2131362012;
    public static final int default_file_type_tv = 2131362013;
    public static final int desc_tv = 2131362014;
    public static final int design_bottom_sheet = 2131362015;
    public static final int design_menu_item_action_area = 2131362016;
    public static final int design_menu_item_action_area_stub = 2131362017;
    public static final int design_menu_item_text = 2131362018;
    public static final int design_navigation_view = 2131362019;
    public static final int detailImageView = 2131362020;
    public static final int dialog_button = 2131362021;
    public static final int dialog_view = 2131362022;
    public static final int dimensions = 2131362023;
    public static final int direct = 2131362024;
    public static final int disableHome = 2131362025;
    public static final int drawerContentContainer = 2131362026;
    public static final int drawerLayout = 2131362027;
    /**
     * duration1_tv (2131362028) precedes duration_tv (2131362029) because the digit '1' (49) sorts
     * below '_' (95).
     */
    public static final int duration1_tv = 2131362028;
    public static final int duration_tv = 2131362029;
    public static final int edit_query = 2131362030;
    public static final int email_report_tv = 2131362031;
    public static final int end = 2131362032;
    public static final int endCardLayout = 2131362033;
    public static final int enterAlways = 2131362034;
    public static final int enterAlwaysCollapsed = 2131362035;
    public static final int exitUntilCollapsed = 2131362036;
    /**
     * The exo_ names take 2131362037 to 2131362043. They are separate constants from the al_exo_
     * group above, with distinct values, despite the similar suffixes.
     */
    public static final int exo_check = 2131362037;
    public static final int exo_icon = 2131362038;
    public static final int exo_main_text = 2131362039;
    public static final int exo_settings_listview = 2131362040;
    public static final int exo_sub_text = 2131362041;
    public static final int exo_text = 2131362042;
    public static final int exo_track_selection_view = 2131362043;
    public static final int expand_activities_button = 2131362044;
    public static final int expanded_menu = 2131362045;
    /**
     * fab_btn through file_size_tv take 2131362046 to 2131362056. file_name (2131362052) precedes
     * file_name_tv, and file_size (2131362055) precedes file_size_tv, as prefixes.
     */
    public static final int fab_btn = 2131362046;
    public static final int feedback_group = 2131362047;
    public static final int feedback_tv = 2131362048;
    public static final int file_count_tv = 2131362049;
    public static final int file_create_time_tv = 2131362050;
    public static final int file_format_tv = 2131362051;
    public static final int file_name = 2131362052;
    public static final int file_name_tv = 2131362053;
    public static final int file_path = 2131362054;
    public static final int file_size = 2131362055;
    public static final int file_size_tv = 2131362056;
    /**
     * fill, fill_horizontal and fill_vertical take 2131362057 to 2131362059. filled follows them
     * at 2131362060 because '_' sorts below 'e'.
     */
    public static final int fill = 2131362057;
    public static final int fill_horizontal = 2131362058;
    public static final int fill_vertical = 2131362059;
    public static final int filled = 2131362060;
    public static final int fit = 2131362061;
    public static final int fixed = 2131362062;
    public static final int fixed_height = 2131362063;
    public static final int fixed_width = 2131362064;
    public static final int folder_iv = 2131362065;
    public static final int folder_name_tv = 2131362066;
    public static final int forever = 2131362067;
    public static final int ghost_view = 2131362068;
    public static final int glide_custom_view_target_tag = 2131362069;
    public static final int go_premium_tv = 2131362070;
    public static final int gone = 2131362071;
    public static final int group_divider = 2131362072;
    public static final int group_view = 2131362073;
    public static final int groups = 2131362074;
    /**
     * The twelve guideline_ names take 2131362075 to 2131362086. Every horizontal one precedes
     * every vertical one because 'h' sorts below 'v'.
     */
    public static final int guideline_horizontal_bottom_cassettehousing = 2131362075;
    public static final int guideline_horizontal_bottom_counter = 2131362076;
    public static final int guideline_horizontal_center_cassettehousing = 2131362077;
    public static final int guideline_horizontal_center_text = 2131362078;
    public static final int guideline_horizontal_center_wheel = 2131362079;
    public static final int guideline_horizontal_top_buttonhousing = 2131362080;
    public static final int guideline_horizontal_top_cassettehousing = 2131362081;
    public static final int guideline_vertical_center_wheel_left = 2131362082;
    public static final int guideline_vertical_center_wheel_right = 2131362083;
    public static final int guideline_vertical_end_buttonhousing = 2131362084;
    public static final int guideline_vertical_end_counter = 2131362085;
    public static final int guideline_vertical_start_buttonhousing = 2131362086;
    /**
     * home (2131362087) precedes homeAsUp (2131362088) because it is a prefix of it.
     */
    public static final int home = 2131362087;
    public static final int homeAsUp = 2131362088;
    public static final int htmlCloseCardContainer = 2131362089;
    public static final int htmlEndCardContainer = 2131362090;
    public static final int ic_context_icon = 2131362091;
    public static final int icon = 2131362092;
    public static final int icon_group = 2131362093;
    public static final int icon_only = 2131362094;
    public static final int ifRoom = 2131362095;
    /**
     * image is 2131362096, imageView is 2131362097 and image_view is 2131362098. These are three
     * separate values, so code that looks up one of them gets nothing matching under the others.
     */
    public static final int image = 2131362096;
    public static final int imageView = 2131362097;
    public static final int image_view = 2131362098;
    public static final int info = 2131362099;
    public static final int interstitial_control_button = 2131362100;
    public static final int interstitial_control_view = 2131362101;
    public static final int invisible = 2131362102;
    public static final int italic = 2131362103;
    /**
     * item_touch_helper_previous_elevation and iv_image are 2131362104 and 2131362105. "it" sorts
     * below "iv".
     */
    public static final int item_touch_helper_previous_elevation = 2131362104;
    public static final int iv_image = 2131362105;
    public static final int labeled = 2131362106;
    public static final int largeLabel = 2131362107;
    /**
     * The launcher_in_recorder_ trio takes 2131362108 to 2131362110 in the order cb, group, tv.
     */
    public static final int launcher_in_recorder_cb = 2131362108;
    public static final int launcher_in_recorder_group = 2131362109;
    public static final int launcher_in_recorder_tv = 2131362110;
    public static final int layout = 2131362111;
    public static final int learn_more_button = 2131362112;
    public static final int left = 2131362113;
    public static final int lifetime_discount_tv = 2131362114;
    public static final int lifetime_tv = 2131362115;
    public static final int light = 2131362116;
    /**
     * line1 is 2131362117 and line3 is 2131362118. The values stay consecutive whatever the name
     * suffixes are.
     */
    public static final int line1 = 2131362117;
    public static final int line3 = 2131362118;
    /**
     * linear_count_down (2131362119) precedes list (2131362120) because 'n' sorts below 's' at the
     * third character. The list names then take 2131362120 to 2131362123.
     */
    public static final int linear_count_down = 2131362119;
    public static final int list = 2131362120;
    public static final int listMode = 2131362121;
    public static final int listView = 2131362122;
    public static final int list_item = 2131362123;
    public static final int ll_title_description = 2131362124;
    /**
     * The load_more_ names take 2131362125 to 2131362127. loading_progress and loading_text follow
     * at 2131362128 and 2131362129, because '_' after "load" sorts below 'i'.
     */
    public static final int load_more_load_end_view = 2131362125;
    public static final int load_more_load_fail_view = 2131362126;
    public static final int load_more_loading_view = 2131362127;
    public static final int loading_progress = 2131362128;
    public static final int loading_text = 2131362129;
    public static final int main_container = 2131362130;
    public static final int masked = 2131362131;
    public static final int media_view_container = 2131362132;
    public static final int message = 2131362133;
    public static final int message_textview = 2131362134;
    public static final int middle = 2131362135;
    public static final int mini = 2131362136;
    public static final int miter = 2131362137;
    public static final int more_iv = 2131362138;
    /**
     * mraidCloseButton (2131362139) precedes mraid_ad_view (2131362140) because 'C' sorts below
     * '_'. mrec_ names follow at 2131362141 to 2131362143, since 'e' follows 'a' after "mr".
     */
    public static final int mraidCloseButton = 2131362139;
    public static final int mraid_ad_view = 2131362140;
    public static final int mrec_ad_view_container = 2131362141;
    public static final int mrec_control_button = 2131362142;
    public static final int mrec_control_view = 2131362143;
    /**
     * mtrl_child_content_container and mtrl_internal_children_alpha_tag are 2131362144 and
     * 2131362145. "mt" follows "mr".
     */
    public static final int mtrl_child_content_container = 2131362144;
    public static final int mtrl_internal_children_alpha_tag = 2131362145;
    public static final int multiply = 2131362146;
    public static final int muteView = 2131362147;
    /**
     * The native_ names take 2131362148 to 2131362156. native_ad_view_container comes first
     * because "ad" is the lowest suffix.
     */
    public static final int native_ad_view_container = 2131362148;
    public static final int native_control_button = 2131362149;
    public static final int native_control_view = 2131362150;
    public static final int native_icon_image = 2131362151;
    public static final int native_media_layout = 2131362152;
    public static final int native_outer_view = 2131362153;
    public static final int native_privacy_information_icon_image = 2131362154;
    public static final int native_text = 2131362155;
    public static final int native_title = 2131362156;
    public static final int navigation_header_container = 2131362157;
    public static final int negative_tv = 2131362158;
    public static final int neutral_tv = 2131362159;
    public static final int never = 2131362160;
    public static final int no_gravity = 2131362161;
    public static final int none = 2131362162;
    public static final int normal = 2131362163;
    public static final int notification_background = 2131362164;
    public static final int notification_main_column = 2131362165;
    public static final int notification_main_column_container = 2131362166;
    public static final int off = 2131362167;
    public static final int on = 2131362168;
    public static final int one = 2131362169;
    /**
     * one is 2131362169 and is a prefix of the following one_ names. one_month_tv,
     * one_year_discount_tv and one_year_tv then take 2131362170 to 2131362172.
     */
    public static final int one_month_tv = 2131362170;
    public static final int one_year_discount_tv = 2131362171;
    public static final int one_year_tv = 2131362172;
    /**
     * openURL (2131362173) sorts after one_year_tv because 'p' follows 'n' at the second
     * character.
     */
    public static final int openURL = 2131362173;
    public static final int outline = 2131362174;
    public static final int packed = 2131362175;
    public static final int pager = 2131362176;
    public static final int parallax = 2131362177;
    /**
     * parent, parentPanel and parent_matrix take 2131362178 to 2131362180. That is the same bare,
     * camelCase, snake_case pattern as the center names.
     */
    public static final int parent = 2131362178;
    public static final int parentPanel = 2131362179;
    public static final int parent_matrix = 2131362180;
    public static final int partner_links_textview = 2131362181;
    public static final int partners_content_view = 2131362182;
    public static final int percent = 2131362183;
    public static final int personalized_advertising_switch = 2131362184;
    public static final int personalized_advertising_switch_textview = 2131362185;
    public static final int photoViewContainer = 2131362186;
    public static final int pin = 2131362187;
    public static final int placeholderView = 2131362188;
    /**
     * The play_loop_ trio takes 2131362189 to 2131362191. The prompt_ names further on follow the
     * same cb, group, tv order, with prompt_cb_group placed directly after prompt_cb.
     */
    public static final int play_loop_cb = 2131362189;
    public static final int play_loop_group = 2131362190;
    public static final int play_loop_tv = 2131362191;
    public static final int positive_tv = 2131362192;
    public static final int premium_account_tv = 2131362193;
    public static final int privacy_policy_group = 2131362194;
    public static final int privacy_policy_switch = 2131362195;
    public static final int privacy_policy_switch_textview = 2131362196;
    public static final int progressSkipView = 2131362197;
    public static final int progress_circular = 2131362198;
    public static final int progress_container = 2131362199;
    public static final int progress_horizontal = 2131362200;
    /**
     * prompt_cb is 2131362201, prompt_cb_group is 2131362202 and prompt_tv is 2131362203.
     * prompt_cb is a prefix of prompt_cb_group, and "cb" sorts below "tv".
     */
    public static final int prompt_cb = 2131362201;
    public static final int prompt_cb_group = 2131362202;
    public static final int prompt_tv = 2131362203;
    public static final int radio = 2131362204;
    public static final int rate = 2131362205;
    public static final int rec_btn = 2131362206;
    public static final int record_process_sb = 2131362207;
    public static final int recordings_folder_group = 2131362208;
    public static final int recordings_folder_tv = 2131362209;
    public static final int recycle_bin_hv_group = 2131362210;
    /**
     * recyclerView is 2131362211 and recycler_view is 2131362212. These are two distinct constants
     * with adjacent values.
     */
    public static final int recyclerView = 2131362211;
    public static final int recycler_view = 2131362212;
    public static final int red_led_iv = 2131362213;
    public static final int rename_et = 2131362214;
    public static final int report_ad_button = 2131362215;
    public static final int reset_btn = 2131362216;
    public static final int rewarded_control_button = 2131362217;
    public static final int rewarded_control_view = 2131362218;
    public static final int rewarded_interstitial_control_button = 2131362219;
    public static final int rewarded_interstitial_control_view = 2131362220;
    public static final int right = 2131362221;
    public static final int right_icon = 2131362222;
    public static final int right_side = 2131362223;
    public static final int rolling_counter_view = 2131362224;
    public static final int root = 2131362225;
    public static final int round = 2131362226;
    /**
     * sampling_rate_group and sampling_rate_tv are 2131362227 and 2131362228. save, save_btn and
     * the save_ tag-style names follow at 2131362229 to 2131362233.
     */
    public static final int sampling_rate_group = 2131362227;
    public static final int sampling_rate_tv = 2131362228;
    public static final int save = 2131362229;
    public static final int save_btn = 2131362230;
    public static final int save_image_matrix = 2131362231;
    public static final int save_non_transition_alpha = 2131362232;
    public static final int save_scale_type = 2131362233;
    public static final int screen = 2131362234;
    /**
     * scroll is 2131362235. scrollIndicatorDown, scrollIndicatorUp and scrollView follow at
     * 2131362236 to 2131362238, then scroll_view at 2131362239 and scrollable at 2131362240. The
     * characters 'I' and 'V' sort below '_', and '_' sorts below 'a'.
     */
    public static final int scroll = 2131362235;
    public static final int scrollIndicatorDown = 2131362236;
    public static final int scrollIndicatorUp = 2131362237;
    public static final int scrollView = 2131362238;
    public static final int scroll_view = 2131362239;
    public static final int scrollable = 2131362240;
    /**
     * The ten search_ names take 2131362241 to 2131362250, ordered by the word after the prefix.
     */
    public static final int search_badge = 2131362241;
    public static final int search_bar = 2131362242;
    public static final int search_button = 2131362243;
    public static final int search_close_btn = 2131362244;
    public static final int search_edit_frame = 2131362245;
    public static final int search_go_btn = 2131362246;
    public static final int search_mag_icon = 2131362247;
    public static final int search_plate = 2131362248;
    public static final int search_src_text = 2131362249;
    public static final int search_voice_btn = 2131362250;
    public static final int select_dialog_listview = 2131362251;
    public static final int selected = 2131362252;
    public static final int settings = 2131362253;
    public static final int share = 2131362254;
    public static final int shortcut = 2131362255;
    /**
     * showCustom, showHome and showTitle take 2131362256 to 2131362258. show_mrec_button and
     * show_native_button follow at 2131362259 and 2131362260, because the capitals sort below '_'.
     */
    public static final int showCustom = 2131362256;
    public static final int showHome = 2131362257;
    public static final int showTitle = 2131362258;
    public static final int show_mrec_button = 2131362259;
    public static final int show_native_button = 2131362260;
    public static final int six_month_tv = 2131362261;
    public static final int skipView = 2131362262;
    public static final int smallLabel = 2131362263;
    public static final int snackbar_action = 2131362264;
    public static final int snackbar_text = 2131362265;
    public static final int snap = 2131362266;
    public static final int snapMargins = 2131362267;
    public static final int sort = 2131362268;
    public static final int spacer = 2131362269;
    public static final int spherical_gl_surface_view = 2131362270;
    public static final int split_action_bar = 2131362271;
    public static final int spread = 2131362272;
    public static final int spread_inside = 2131362273;
    public static final int square = 2131362274;
    /**
     * src_atop, src_in and src_over take 2131362275 to 2131362277. "a" comes before "i", which
     * comes before "o".
     */
    public static final int src_atop = 2131362275;
    public static final int src_in = 2131362276;
    public static final int src_over = 2131362277;
    public static final int standard = 2131362278;
    /**
     * The five star_ivN names are consecutive, so star_ivN equals 2131362278 + N. For example,
     * star_iv3 is 2131362278 + 3 = 2131362281.
     */
    public static final int star_iv1 = 2131362279;
    public static final int star_iv2 = 2131362280;
    public static final int star_iv3 = 2131362281;
    public static final int star_iv4 = 2131362282;
    public static final int star_iv5 = 2131362283;
    /**
     * start is 2131362284 and is a prefix of start_btn, start_group, start_llyt, start_stop_group
     * and start_tv. Those five take 2131362285 to 2131362289 in order.
     */
    public static final int start = 2131362284;
    public static final int start_btn = 2131362285;
    public static final int start_group = 2131362286;
    public static final int start_llyt = 2131362287;
    public static final int start_stop_group = 2131362288;
    public static final int start_tv = 2131362289;
    public static final int staticCloseCardView = 2131362290;
    public static final int staticEndCardView = 2131362291;
    public static final int status_textview = 2131362292;
    /**
     * stop_btn, stop_group, stop_llyt and stop_tv take 2131362293 to 2131362296. Between them and
     * the start_ names sit staticCloseCardView, staticEndCardView and status_textview, because
     * "sta" sorts below "sto".
     */
    public static final int stop_btn = 2131362293;
    public static final int stop_group = 2131362294;
    public static final int stop_llyt = 2131362295;
    public static final int stop_tv = 2131362296;
    public static final int stretch = 2131362297;
    public static final int stroke = 2131362298;
    public static final int submenuarrow = 2131362299;
    public static final int submit_area = 2131362300;
    public static final int subscriptions = 2131362301;
    public static final int surface_view = 2131362302;
    public static final int tabMode = 2131362303;
    /**
     * The thirteen tag_ names take 2131362304 to 2131362316. tag_accessibility_* come first and
     * tag_window_insets_animation_callback comes last.
     */
    public static final int tag_accessibility_actions = 2131362304;
    public static final int tag_accessibility_clickable_spans = 2131362305;
    public static final int tag_accessibility_heading = 2131362306;
    public static final int tag_accessibility_pane_title = 2131362307;
    public static final int tag_on_apply_window_listener = 2131362308;
    public static final int tag_on_receive_content_listener = 2131362309;
    public static final int tag_on_receive_content_mime_types = 2131362310;
    public static final int tag_screen_reader_focusable = 2131362311;
    public static final int tag_state_description = 2131362312;
    public static final int tag_transition_group = 2131362313;
    public static final int tag_unhandled_key_event_manager = 2131362314;
    public static final int tag_unhandled_key_listeners = 2131362315;
    public static final int tag_window_insets_animation_callback = 2131362316;
    /**
     * The tape_ names take 2131362317 to 2131362325. tape_cassette_group precedes
     * tape_cassette_iv, and tape_iv (2131362323) follows tape_directions_iv, since 'i' follows
     * 'd'.
     */
    public static final int tape_cassette_group = 2131362317;
    public static final int tape_cassette_iv = 2131362318;
    public static final int tape_cover_iv = 2131362319;
    public static final int tape_deck_group = 2131362320;
    public static final int tape_deck_iv = 2131362321;
    public static final int tape_directions_iv = 2131362322;
    public static final int tape_iv = 2131362323;
    public static final int tape_name_et = 2131362324;
    public static final int tape_tv = 2131362325;
    /**
     * text is 2131362326 and text2 is 2131362327. The digit '2' sorts below the capitals of
     * textSpacerNoButtons and the following names, and those in turn sort below the underscore of
     * text_input_password_toggle.
     */
    public static final int text = 2131362326;
    public static final int text2 = 2131362327;
    public static final int textSpacerNoButtons = 2131362328;
    public static final int textSpacerNoTitle = 2131362329;
    public static final int textStart = 2131362330;
    public static final int text_input_password_toggle = 2131362331;
    public static final int textinput_counter = 2131362332;
    public static final int textinput_error = 2131362333;
    public static final int textinput_helper_text = 2131362334;
    /**
     * textureView is 2131362335 and texture_view is 2131362336. They are distinct values, like the
     * other camelCase/snake_case pairs.
     */
    public static final int textureView = 2131362335;
    public static final int texture_view = 2131362336;
    public static final int time = 2131362337;
    public static final int timer_container = 2131362338;
    /**
     * title, titleDividerNoCustom, title_template, title_textview and title_tv take 2131362339 to
     * 2131362343. In title_template and title_textview, "tem" sorts below "tex".
     */
    public static final int title = 2131362339;
    public static final int titleDividerNoCustom = 2131362340;
    public static final int title_template = 2131362341;
    public static final int title_textview = 2131362342;
    public static final int title_tv = 2131362343;
    public static final int toolbar = 2131362344;
    public static final int top = 2131362345;
    public static final int topPanel = 2131362346;
    public static final int touch_outside = 2131362347;
    public static final int transition_current_scene = 2131362348;
    public static final int transition_layout_save = 2131362349;
    public static final int transition_position = 2131362350;
    public static final int transition_scene_layoutid_cache = 2131362351;
    public static final int transition_transform = 2131362352;
    /**
     * The tv_ names take 2131362353 to 2131362362 in character order of their suffixes. txt_date
     * and txt_size follow at 2131362363 and 2131362364.
     */
    public static final int tv_cancel = 2131362353;
    public static final int tv_confirm = 2131362354;
    public static final int tv_content = 2131362355;
    public static final int tv_context_text = 2131362356;
    public static final int tv_input = 2131362357;
    public static final int tv_pager_indicator = 2131362358;
    public static final int tv_prompt = 2131362359;
    public static final int tv_save = 2131362360;
    public static final int tv_text = 2131362361;
    public static final int tv_title = 2131362362;
    public static final int txt_date = 2131362363;
    public static final int txt_size = 2131362364;
    public static final int unchecked = 2131362365;
    public static final int understand_and_confirm_button = 2131362366;
    public static final int uniform = 2131362367;
    public static final int unlabeled = 2131362368;
    public static final int up = 2131362369;
    public static final int update_account_iv = 2131362370;
    public static final int update_account_title_tv = 2131362371;
    public static final int upgrade_group = 2131362372;
    public static final int useLogo = 2131362373;
    public static final int videoPlayerLayout = 2131362374;
    public static final int video_decoder_gl_surface_view = 2131362375;
    public static final int view_offset_helper = 2131362376;
    public static final int view_progress_bar = 2131362377;
    public static final int view_progress_text = 2131362378;
    public static final int visible = 2131362379;
    /**
     * voice_recorder is 2131362380. The wheel_ names follow, and wheel_left_iv and wheel_right_iv
     * precede wheelbackground_iv because '_' sorts below 'b'.
     */
    public static final int voice_recorder = 2131362380;
    public static final int wheel_left_iv = 2131362381;
    public static final int wheel_right_iv = 2131362382;
    public static final int wheelbackground_iv = 2131362383;
    public static final int when_playing = 2131362384;
    public static final int wide = 2131362385;
    public static final int withText = 2131362386;
    /**
     * wrap (2131362387) precedes wrap_content (2131362388) because it is a prefix of it.
     */
    public static final int wrap = 2131362387;
    public static final int wrap_content = 2131362388;
    /**
     * zoom ends the list at 2131362389. That is 2131361792 + 597, so the list holds 598 constants.
     * The value stays 16121258 below Integer.MAX_VALUE (2147483647), so every value is a positive
     * int.
     */
    public static final int zoom = 2131362389;
}
