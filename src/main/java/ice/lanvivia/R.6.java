package ice.lanvivia;

public final class R {
    public static final class style {
        public static final int AnimationFade = 0x7f090011;
        public static final int AppBaseTheme = 0x7f090001;
        public static final int AppDialog = 0x7f090004;
        public static final int AppTheme = 0x7f090002;
        public static final int NoTitle = 0x7f090003;
        public static final int TitleBackground = 0x7f090000;

        public static final int NoTitleTheme = 0x7f090006;
        public static final int DialogTheme = 0x7f090007;

        public static final int DatePickerDialogTheme = 0x7f090008;

        public static final int DialogCornersTheme = 0x7f090009;
        public static final int DialogCircularTransparentTheme = 0x7f09000a;
        public static final int DialogCircularWhiteTheme = 0x7f090005;
        public static final int DialogNoBgTheme = 0x7f09000b;
        public static final int DialogTourTheme = 0x7f09000c;

        public static final int MyRatingBarRed = 0x7f09000e;
        public static final int MyRatingBarGreen = 0x7f09000f;
        public static final int dbo_radio = 0x7f09000d;
        public static final int MyRatingBarOrage = 0x7f090010;

        public static final int MaterialDesignStyle = 0x7f090012;

        public static final int ptr_headerContainer = 0x7f090013;
        public static final int ptr_header = 0x7f090014;
        public static final int ptr_arrow = 0x7f090015;

        public static final int Linearlayout_Style = 0x7f090016;
        public static final int newActivityDialogWindowAnim = 0x7f090018;
        public static final int RecordDialogTheme=0x7f090017;

    }
    public static final class string {
        public static final int version = 0x7f0600c1;
        public static final int version_update = 0x7f0600e8;

        /**
         * vip 部分
         */
        public static final int vip_month=0x7f0601fa;
        public static final int vip_manager=0x7f0601fb;
        public static final int vip_open_vip=0x7f0601fc;
        public static final int vip_open_vip2=0x7f0601fd;
        public static final int vip_open=0x7f0601fe;
        public static final int vip_jian=0x7f0601ff;
        public static final int vip_jia=0x7f060200;
        public static final int vip_should_money=0x7f060201;
        public static final int vip_element=0x7f060202;
        public static final int vip_immediately_dredge=0x7f060203;
        public static final int vip_close=0x7f060204;
        public static final int vip_sign_in=0x7f060205;
        public static final int vip_lanvivia_vip=0x7f060206;
        public static final int vip_hot_prerogative=0x7f060208;
        public static final int vip_prerogative_introduce=0x7f060207;
        public static final int vip_expire_time=0x7f06020a;
        public static final int vip_renew=0x7f06020b;
        public static final int vip_function_cargroup=0x7f060213;
        public static final int vip_function_data_analyze=0x7f060216;
        public static final int vip_function_league=0x7f060215;
        public static final int vip_function_long_track=0x7f060214;
        public static final int vip_function_road=0x7f060212;
        public static final int vip_login=0x7f060157;

        /**
         * 用户设置界面
         */

        public static final int us_title = 0x7f060111;
        public static final int us_tip_modify_pass = 0x7f060112;
        public static final int us_tip_modify_phone = 0x7f060113;
        public static final int us_old_pass = 0x7f060114;
        public static final int us_new_pass = 0x7f060115;
        public static final int us_confrim_pass = 0x7f060116;
        public static final int us_the_phone = 0x7f060117;

        /**
         * 绑定车
         */

        public static final int to_bind_car = 0x7f06010d;
        public static final int to_scan = 0x7f06010e;
        public static final int to_addr = 0x7f0601d2;
        public static final int to_unbind_car = 0x7f06010c;
        public static final int to_addr_detaile = 0x7f0601d4;

        public static final int vehicle_status = 0x7f060181;

        public static final int today_gain_integral = 0x7f060457;
        public static final int top1_background = 0x7f060493;
        public static final int total_milage = 0x7f060458;
        public static final int total_oil = 0x7f06045a;
        public static final int total_time = 0x7f060459;
        public static final int toudengcang = 0x7f06039c;
        public static final int tour_asklist = 0x7f060166;
        public static final int tour_delect = 0x7f060162;
        public static final int tour_dialog_carcode = 0x7f060169;
        public static final int tour_dialog_finish = 0x7f06016c;
        public static final int tour_dialog_finish_follow = 0x7f06016e;
        public static final int tour_dialog_follow = 0x7f06016b;
        public static final int tour_dialog_mile = 0x7f06016a;
        public static final int tour_dialog_name = 0x7f060167;
        public static final int tour_dialog_tel = 0x7f060168;
        public static final int tour_dialog_tothis = 0x7f06016d;
        public static final int tour_fromaddr = 0x7f06015d;
        public static final int tour_go = 0x7f060161;
        public static final int tour_gotime = 0x7f060160;
        public static final int tour_mymsg = 0x7f060165;
        public static final int tour_name = 0x7f06015b;
        public static final int tour_passasknum = 0x7f060163;
        public static final int tour_people = 0x7f060164;
        public static final int tour_tel = 0x7f06015c;
        public static final int tour_toaddr = 0x7f06015e;
        public static final int tour_todetails = 0x7f06015f;
        public static final int tourist_login = 0x7f06019a;
        public static final int trips_activity = 0x7f060468;
        public static final int trips_share = 0x7f060464;
        public static final int tv_add_time = 0x7f060378;
        public static final int tv_correct = 0x7f060377;
        public static final int tv_correct_carbuying = 0x7f060384;
        public static final int tv_correct_drive = 0x7f06037e;
        public static final int tv_correct_km = 0x7f060380;
        public static final int tv_correct_lasttime = 0x7f060383;
        public static final int tv_correct_mmtain = 0x7f06037f;
        public static final int tv_correct_prompt = 0x7f060381;
        public static final int tv_dynamic_and = 0x7f060353;
        public static final int tv_dynamic_hint = 0x7f060351;
        public static final int tv_dynamic_re = 0x7f060352;
        public static final int tv_maintain = 0x7f060373;
        public static final int tv_maintain_correct = 0x7f060376;
        public static final int tv_maintain_mileage = 0x7f060374;
        public static final int tv_maintain_time = 0x7f060375;
        public static final int tv_mileage__mil = 0x7f060385;
        public static final int tv_mileage__nexttime = 0x7f060386;
        public static final int tv_mileage_record = 0x7f060387;
        public static final int tv_prompt = 0x7f060382;
        public static final int tv_start_destination = 0x7f060359;
        public static final int tv_start_hintintroduce = 0x7f06035f;
        public static final int tv_start_hintname = 0x7f06035e;
        public static final int tv_start_setout = 0x7f060358;
        public static final int tv_start_share = 0x7f06035d;
        public static final int tv_start_theme = 0x7f06035b;
        public static final int tv_start_time = 0x7f06035a;
        public static final int tv_start_title = 0x7f060357;
        public static final int tv_start_travel = 0x7f06035c;
        public static final int ua_alipay = 0x7f0604ed;
        public static final int ua_bankcard = 0x7f0604ef;
        public static final int ua_name = 0x7f0604ee;
        public static final int unfinished = 0x7f060336;
        public static final int unit_balance = 0x7f060470;
        public static final int unit_day = 0x7f06014c;
        public static final int unit_degree = 0x7f06036c;
        public static final int unit_integral = 0x7f060471;
        public static final int unit_kilo = 0x7f06014e;
        public static final int unit_kmph = 0x7f060150;
        public static final int unit_kmph_hud = 0x7f060151;
        public static final int unit_ml = 0x7f06036e;
        public static final int unit_point = 0x7f06014a;
        public static final int unit_rpm = 0x7f06036d;
        public static final int unit_tem = 0x7f06014f;
        public static final int unit_ticket = 0x7f060472;
        public static final int unit_times = 0x7f06048d;
        public static final int unit_v = 0x7f06014b;
        public static final int use_analysis_addr = 0x7f060456;
        public static final int use_voucher = 0x7f0604c5;
        public static final int user_QQ = 0x7f06027a;
        public static final int user_account = 0x7f0604eb;
        public static final int user_age = 0x7f06027b;
        public static final int user_cancel = 0x7f060282;
        public static final int user_character = 0x7f06027d;
        public static final int user_data_age = 0x7f06039d;
        public static final int user_data_ancient = 0x7f06039e;
        public static final int user_data_beauty = 0x7f0603b1;
        public static final int user_data_celibate = 0x7f0603aa;
        public static final int user_data_character = 0x7f0603ab;
        public static final int user_data_disease = 0x7f0603b6;
        public static final int user_data_eight = 0x7f0603a1;
        public static final int user_data_emotion = 0x7f0603a6;
        public static final int user_data_fresh = 0x7f0603be;
        public static final int user_data_friends = 0x7f0603b5;
        public static final int user_data_fujoshi = 0x7f0603ac;
        public static final int user_data_interest = 0x7f0603bf;
        public static final int user_data_love = 0x7f0603a8;
        public static final int user_data_married = 0x7f0603a9;
        public static final int user_data_mature = 0x7f0603bb;
        public static final int user_data_meat = 0x7f0603ba;
        public static final int user_data_mensao = 0x7f0603af;
        public static final int user_data_milk = 0x7f0603a4;
        public static final int user_data_nine = 0x7f0603a2;
        public static final int user_data_officer = 0x7f0603b9;
        public static final int user_data_old = 0x7f06039f;
        public static final int user_data_otaku = 0x7f0603ae;
        public static final int user_data_petty = 0x7f0603b3;
        public static final int user_data_profile = 0x7f0603bd;
        public static final int user_data_program = 0x7f0603b4;
        public static final int user_data_seven = 0x7f0603a0;
        public static final int user_data_shuai = 0x7f0603b0;
        public static final int user_data_single = 0x7f0603a7;
        public static final int user_data_single_dog = 0x7f0603b7;
        public static final int user_data_small = 0x7f0603b8;
        public static final int user_data_stable = 0x7f0603bc;
        public static final int user_data_type = 0x7f0603c0;
        public static final int user_data_war = 0x7f0603a5;
        public static final int user_data_warm = 0x7f0603b2;
        public static final int user_data_young = 0x7f0603ad;
        public static final int user_data_zero = 0x7f0603a3;
        public static final int user_duser_skip = 0x7f0603c1;
        public static final int user_email = 0x7f060279;
        public static final int user_emotion = 0x7f06027c;
        public static final int user_friend = 0x7f06028c;
        public static final int user_interest = 0x7f06027e;
        public static final int user_phone = 0x7f060278;
        public static final int user_sex = 0x7f060277;
        public static final int user_sex_man = 0x7f060286;
        public static final int user_sex_secret = 0x7f060288;
        public static final int user_sex_woman = 0x7f060287;
        public static final int user_type = 0x7f06027f;
        public static final int user_uname = 0x7f060276;
        public static final int user_update = 0x7f060281;
        public static final int user_update_phone = 0x7f060280;
        public static final int user_upload_head = 0x7f06028b;
        public static final int validi_time = 0x7f0604d8;
        public static final int vcode = 0x7f0604d1;
        public static final int vehicle_license = 0x7f0604b9;
        public static final int vehicle_repairing = 0x7f060268;
        public static final int vl_addr = 0x7f0604cc;
        public static final int vl_rdate = 0x7f0604d3;
        public static final int vl_udate = 0x7f0604d4;
        public static final int voice_del = 0x7f060399;
        public static final int voice_hold = 0x7f06039a;
        public static final int voice_play = 0x7f060398;
        public static final int voucher = 0x7f0604c4;
        public static final int wanqu_car_wash_index = 0x7f060364;
        public static final int wanqu_next_maintenance = 0x7f060366;
        public static final int wanqu_peccancy = 0x7f060365;
        public static final int wechat = 0x7f0601a6;
        public static final int wechat_friend = 0x7f0601a7;
        public static final int wechatpay = 0x7f060210;
        public static final int weekly_avgoil = 0x7f060478;
        public static final int weekly_fault = 0x7f060488;
        public static final int weekly_fault_code_statistics = 0x7f06047c;
        public static final int weekly_fault_num = 0x7f060489;
        public static final int weekly_milage = 0x7f060476;
        public static final int weekly_money = 0x7f060479;
        public static final int weekly_oil = 0x7f060477;
        public static final int weekly_time = 0x7f06047a;
        public static final int weekly_voltage_trend = 0x7f06047b;
        public static final int withdraw_integral = 0x7f0604e9;
        public static final int woman = 0x7f0603c6;
        public static final int worry_revving_down = 0x7f060461;
        public static final int worry_revving_up = 0x7f060460;
        public static final int worry_wheel = 0x7f060462;
        public static final int xlistview_footer_hint_normal = 0x7f06032e;
        public static final int xlistview_footer_hint_ready = 0x7f06032f;
        public static final int xlistview_header_hint_loading = 0x7f06032c;
        public static final int xlistview_header_hint_normal = 0x7f06032a;
        public static final int xlistview_header_hint_ready = 0x7f06032b;
        public static final int xlistview_header_last_time = 0x7f06032d;
        public static final int you_not_request_message = 0x7f0601bf;
        public static final int you_not_send_request_message = 0x7f0601c0;
        public static final int you_pass_request = 0x7f0601e2;
        public static final int you_receive_request_message = 0x7f0601be;
        public static final int you_request_carcode = 0x7f0601b6;
        public static final int you_request_message = 0x7f0601b4;
        public static final int you_request_user = 0x7f0601b5;
        public static final int zero = 0x7f06014d;

    }
    public static final class styleable {
        public static final int[] PinterestLikeAdapterView = { 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030 };
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
        public static final int[] View = { 0x7f010031, 0x7f010032, 0x7f010033,
                                           0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038,
                                           0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d,
                                           0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042,
                                           0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047,
                                           0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c,
                                           0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051,
                                           0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056,
                                           0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
                                           0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060,
                                           0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065,
                                           0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a,
                                           0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f,
                                           0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073
        };
        public static final int View_id = 0;
        public static final int View_tag = 1;
        public static final int View_scrollX = 2;
        public static final int View_scrollY = 3;
        public static final int View_padding = 4;
        public static final int View_paddingLeft = 5;
        public static final int View_paddingTop = 6;
        public static final int View_paddingRight = 7;
        public static final int View_paddingBottom = 8;
        public static final int View_paddingStart = 9;
        public static final int View_paddingEnd = 10;
        public static final int View_focusable = 11;
        public static final int View_focusableInTouchMode = 12;
        public static final int View_visibility = 13;
        public static final int View_fitsSystemWindows = 14;
        public static final int View_scrollbars = 15;
        public static final int View_scrollbarStyle = 16;
        public static final int View_isScrollContainer = 17;
        public static final int View_fadeScrollbars = 18;
        public static final int View_scrollbarFadeDuration = 19;
        public static final int View_scrollbarDefaultDelayBeforeFade = 20;
        public static final int View_scrollbarSize = 21;
        public static final int View_scrollbarThumbHorizontal = 22;
        public static final int View_scrollbarThumbVertical = 23;
        public static final int View_scrollbarTrackHorizontal = 24;
        public static final int View_scrollbarTrackVertical = 25;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
        public static final int View_fadingEdge = 28;
        public static final int View_requiresFadingEdge = 29;
        public static final int View_fadingEdgeLength = 30;
        public static final int View_nextFocusLeft = 31;
        public static final int View_nextFocusRight = 32;
        public static final int View_nextFocusUp = 33;
        public static final int View_nextFocusDown = 34;
        public static final int View_nextFocusForward = 35;
        public static final int View_clickable = 36;
        public static final int View_longClickable = 37;
        public static final int View_saveEnabled = 38;
        public static final int View_filterTouchesWhenObscured = 39;
        public static final int View_drawingCacheQuality = 40;
        public static final int View_keepScreenOn = 41;
        public static final int View_duplicateParentState = 42;
        public static final int View_minHeight = 43;
        public static final int View_minWidth = 44;
        public static final int View_soundEffectsEnabled = 45;
        public static final int View_hapticFeedbackEnabled = 46;
        public static final int View_contentDescription = 47;
        public static final int View_onClick = 48;
        public static final int View_overScrollMode = 49;
        public static final int View_alpha = 50;
        public static final int View_translationX = 51;
        public static final int View_translationY = 52;
        public static final int View_transformPivotX = 53;
        public static final int View_transformPivotY = 54;
        public static final int View_rotation = 55;
        public static final int View_rotationX = 56;
        public static final int View_rotationY = 57;
        public static final int View_scaleX = 58;
        public static final int View_scaleY = 59;
        public static final int View_verticalScrollbarPosition = 60;
        public static final int View_layerType = 61;
        public static final int View_layoutDirection = 62;
        public static final int View_textDirection = 63;
        public static final int View_textAlignment = 64;
        public static final int View_importantForAccessibility = 65;
        public static final int View_accessibilityFocusable = 66;
        public static final int[] ViewGroup = { 0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c, 0x7f01007d };
        public static final int ViewGroup_animateLayoutChanges = 0;
        public static final int ViewGroup_clipChildren = 1;
        public static final int ViewGroup_clipToPadding = 2;
        public static final int ViewGroup_layoutAnimation = 3;
        public static final int ViewGroup_animationCache = 4;
        public static final int ViewGroup_persistentDrawingCache = 5;
        public static final int ViewGroup_alwaysDrawnWithCache = 6;
        public static final int ViewGroup_addStatesFromChildren = 7;
        public static final int ViewGroup_descendantFocusability = 8;
        public static final int ViewGroup_splitMotionEvents = 9;
        public static final int[] AbsListView = { 0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088 };
        public static final int AbsListView_cacheColorHint = 6;
        public static final int AbsListView_choiceMode = 9;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
        public static final int AbsListView_fastScrollEnabled = 7;
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_smoothScrollbar = 8;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_transcriptMode = 5;
        public static final int[] ListView = { 0x7f010087, 0x7f010091, 0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097 };
        public static final int ListView_choiceMode = 0;
        public static final int ListView_divider = 1;
        public static final int ListView_entrie = 2;
        public static final int ListView_dividerHeight = 3;
        public static final int ListView_headerDividersEnabled = 4;
        public static final int ListView_footerDividersEnabled = 5;
        public static final int ListView_overScrollHeader = 6;
        public static final int ListView_overScrollFooter = 7;
        public static final int[] SwitchButton = { 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027 };
        public static final int SwitchButton_onDrawable = 0;
        public static final int SwitchButton_offDrawable = 1;
        public static final int SwitchButton_thumbDrawable = 2;
        public static final int SwitchButton_thumb_margin = 3;
        public static final int SwitchButton_thumb_marginTop = 4;
        public static final int SwitchButton_thumb_marginBottom = 5;
        public static final int SwitchButton_thumb_marginLeft = 6;
        public static final int SwitchButton_thumb_marginRight = 7;
        public static final int SwitchButton_thumb_width = 8;
        public static final int SwitchButton_thumb_height = 9;
        public static final int SwitchButton_onColor = 10;
        public static final int SwitchButton_offColor = 11;
        public static final int SwitchButton_thumbColor = 12;
        public static final int SwitchButton_thumbPressedColor = 13;
        public static final int SwitchButton_animationVelocity = 14;
        public static final int SwitchButton_radius = 15;
        public static final int SwitchButton_measureFactor = 16;
        public static final int SwitchButton_insetLeft = 17;
        public static final int SwitchButton_insetRight = 18;
        public static final int SwitchButton_insetTop = 19;
        public static final int SwitchButton_insetBottom = 20;
        public static final int[] SatelliteMenu = { 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };
        public static final int SatelliteMenu_expandDuration = 0;
        public static final int SatelliteMenu_closeOnClick = 1;
        public static final int SatelliteMenu_totalSpacingDegree = 2;
        public static final int SatelliteMenu_satelliteDistance = 3;
        public static final int SatelliteMenu_mainImage = 4;
        public static final int[] system = { 0x7f01000b, 0x7f01000c, 0x7f01000d };
        public static final int system_systemText = 0;
        public static final int system_systemText2 = 1;
        public static final int system_systemIcon = 2;
        public static final int[] settingOption = { 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a };
        public static final int settingOption_optionText = 0;
        public static final int settingOption_optionTextColor = 1;
        public static final int settingOption_subOptionText = 2;
        public static final int settingOption_subOptionTextColor = 3;
        public static final int settingOption_subOptionTextVisibility = 4;
        public static final int[] roundedimageview = { 0x7f010028, 0x7f010029, 0x7f01002a };
        public static final int roundedimageview_border_thickness = 0;
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_outside_color = 2;
        public static final int[] metroTile = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };
        public static final int metroTile_icon = 0;
        public static final int metroTile_text = 1;
        public static final int metroTile_textColor = 2;
        public static final int metroTile_tipVisibility = 3;
        public static final int metroTile_tipText = 4;
        public static final int metroTile_tipTextColor = 5;
        public static final int[] PowerImageView = { 0x7f010098 };
        public static final int PowerImageView_auto_play = 0;
        public static final int[] RoundProgressBar = { 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090 };
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_roundtextColor = 3;
        public static final int RoundProgressBar_textSize = 4;
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_style = 7;
        public static final int[] MultiDirectionSlidingDrawer = { 0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e, 0x7f01009f };
        public static final int MultiDirectionSlidingDrawer_direction = 0;
        public static final int MultiDirectionSlidingDrawer_handle = 1;
        public static final int MultiDirectionSlidingDrawer_content = 2;
        public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;
        public static final int MultiDirectionSlidingDrawer_topOffset = 4;
        public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;
        public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;
    }
}
