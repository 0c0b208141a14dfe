package ice.eparkspace;

public final class R {
	public static final class id {
		public static final int et_invite_tel = 2131428291;
		public static final int ll_operation_procedure = 2131428281;
		public static final int ll_invite_btns = 2131428287;
		public static final int ll_link_tel = 2131428638;
		public static final int iv_get_location = 2131427729;
		public static final int period_title = 2131428782;
		public static final int get_location = 2131428297;
		public static final int tv_blance_time = 2131427597;
		public static final int lv_park_card = 2131428620;
		public static final int rl_qc_epark = 2131428279;
		public static final int ll_cur_order = 2131427865;
		public static final int car_id = 2131429126;
		public static final int rl_drawback = 2131428619;
		public static final int empty_data = 2131429074;
		public static final int et_addr = 2131427475;
		public static final int time = 2131428021;
		public static final int rent_price = 2131428624;
		public static final int parking_lots = 2131427745;
		public static final int rental_addr = 2131428732;
		public static final int ll_map = 2131428777;
		public static final int maintain = 2131427747;
		public static final int loc_addr = 2131428298;
		public static final int park_id = 2131429178;
		public static final int ll_btns = 2131428542;
		public static final int ll_park_status = 2131428621;
		public static final int pay = 2131428310;
		public static final int share_park = 2131429248;
		public static final int park_type = 2131427866;
		public static final int ll_rent_type = 2131427870;
		public static final int circle_name = 2131429094;
		public static final int sv_person_park = 2131428734;
		public static final int intelligent_park = 2131429247;
		public static final int list_parks = 2131428540;
		public static final int rent_long_time_unit = 2131428628;
		public static final int car_rental = 2131427748;
		public static final int cost = 2131427874;
		public static final int ll_rent_long_time_content = 2131428627;
		public static final int tv_order_uname = 2131428616;
		public static final int user_balance = 2131429243;
		public static final int ll_rent_long_time = 2131427872;
		public static final int tv_order_car_code = 2131428615;
		public static final int btn_cancel = 2131428653;
		public static final int ll_link_name = 2131428637;
		public static final int ptime_id = 2131429205;
		public static final int search_range = 2131429250;
		public static final int ll_navigate = 2131427643;
		public static final int list_ptime = 2131428790;
		public static final int order_count = 2131428641;
		public static final int rent_type = 2131427871;
		public static final int btn_cancel_order = 2131427878;
		public static final int menu_set = 2131429245;
		public static final int ll_park_num = 2131428625;
		public static final int rental_intelligent_cost = 2131428741;
		public static final int user_tel = 2131427876;
		public static final int tv_bmark = 2131427598;
		public static final int tv_blance_change = 2131427595;
		public static final int iv_close = 2131428936;
		public static final int tv_phoneNum = 2131427753;
		public static final int lv_cur_park_order = 2131427882;
		public static final int change = 2131429198;
		public static final int start_minute = 2131428779;
		public static final int user_cur_car = 2131428832;
		public static final int tv_park = 2131429088;
		public static final int text = 2131428346;
		public static final int community_name = 2131427869;
		public static final int tv_tel_book = 2131428292;
		public static final int lv_my_park_card = 2131428541;
		public static final int park_addr = 2131427867;
		public static final int edit_text = 2131428277;
		public static final int order_state = 2131428378;
		public static final int friday = 2131428787;
		public static final int order_time = 2131428377;
		public static final int lv_tels = 2131428293;
		public static final int end_minute = 2131428781;
		public static final int rent_long_time = 2131427873;
		public static final int tv_money = 2131427599;
		public static final int user_score = 2131429244;
		public static final int tv_actual_need_pay = 2131428317;
		public static final int call = 2131427877;
		public static final int order_money = 2131429149;
		public static final int navigation = 2131427868;
		public static final int lv_list = 2131428422;
		public static final int start_hour = 2131428778;
		public static final int rental_park_type = 2131428731;
		public static final int irb_invite_friends_type = 2131428278;
		public static final int bmapView = 2131427725;
		public static final int product_price = 2131428309;
		public static final int end_hour = 2131428780;
		public static final int lv_addr = 2131428303;
		public static final int product_name = 2131428307;
		public static final int product_des = 2131428308;
		public static final int v_gesture = 2131429251;
		public static final int sline_distance = 2131428623;
		public static final int ll_intelligent_park = 2131428740;
		public static final int saturday = 2131428788;
		public static final int tv_distance = 2131427644;
		public static final int user_img = 2131429242;
		public static final int tv_car_code = 2131429083;
		public static final int ll_ptime = 2131428629;
		public static final int ll_order_user = 2131428379;
		public static final int order_carcode = 2131428381;
		public static final int car_cur_checked = 2131429127;
		public static final int tv_ptime_7 = 2131428636;
		public static final int tv_ptime_6 = 2131428635;
		public static final int park_distance = 2131429092;
		public static final int user_name = 2131427875;
		public static final int user_code = 2131428295;
		public static final int park_on_off = 2131428622;
		public static final int ll_SMS = 2131428282;
		public static final int tv_ptime_5 = 2131428634;
		public static final int car_brand = 2131427418;
		public static final int tv_ptime_4 = 2131428633;
		public static final int tv_ptime_3 = 2131428632;
		public static final int tv_ptime_2 = 2131428631;
		public static final int type = 2131428027;
		public static final int tv_ptime_1 = 2131428630;
		public static final int finish_order_count = 2131428643;
		public static final int park_price = 2131429148;
		public static final int car_code = 2131427417;
		public static final int menu_user = 2131429241;
		public static final int rl_map_model = 2131429089;
		public static final int park_name = 2131429091;
		public static final int rl_circle = 2131429093;
		public static final int rental_person_cost_month_rebate = 2131428739;
		public static final int irb_cur_order_type = 2131427864;
		public static final int vehicle_repairing = 2131427749;
		public static final int rental_person_cost_day_rebate = 2131428737;
		public static final int ll_title = 2131428916;
		public static final int iv_title_icon = 2131428917;
		public static final int my_park = 2131429249;
		public static final int irb_histroy_order_type = 2131428375;
		public static final int ll_user_tel = 2131428382;
		public static final int rental_community_name = 2131428733;
		public static final int ll_cars = 2131428947;
		public static final int menu_set_title_drawer = 2131428302;
		public static final int lv_history_order = 2131428376;
		public static final int person_park = 2131429246;
		public static final int btn_off = 2131427647;
		public static final int set_drawer = 2131428301;
		public static final int titleText = 2131429096;
		public static final int gas_station = 2131427750;
		public static final int list_view_main = 2131428296;
		public static final int msg_time = 2131429079;
		public static final int titleLeftIcon = 2131429095;
		public static final int irb_msg_type = 2131428304;
		public static final int btn_get_code = 2131428294;
		public static final int rb_carcode = 2131429128;
		public static final int iv_qc = 2131428280;
		public static final int ll_button = 2131428768;
		public static final int btn_prompt_rent = 2131428639;
		public static final int order_user = 2131428380;
		public static final int v_readed = 2131429077;
		public static final int rental_share_cost = 2131428744;
		public static final int btn_reconnet = 2131428446;
		public static final int tuesday = 2131428784;
		public static final int title_drawer = 2131428300;
		public static final int msg_id = 2131429081;
		public static final int park_num = 2131428626;
		public static final int list_ptimes = 2131428735;
		public static final int ll_view = 2131428918;
		public static final int ll_share_park = 2131428743;
		public static final int balance = 2131429199;
		public static final int btn_ok = 2131428232;
		public static final int cost_count = 2131428642;
		public static final int btn_confirm = 2131428647;
		public static final int ll_parkinfo = 2131429090;
		public static final int lv_new_message = 2131428306;
		public static final int msg_type = 2131429078;
		public static final int msg_content = 2131429080;
		public static final int ll_share_wechat = 2131428284;
		public static final int tv_park_card_mark = 2131429087;
		public static final int btn_navigate = 2131427645;
		public static final int tv_park_card_num = 2131429085;
		public static final int tv_park_name = 2131429082;
		public static final int mvg_load = 2131428340;
		public static final int ll_share_wechat_friend = 2131428285;
		public static final int tv_park_card_name = 2131429086;
		public static final int ll_share = 2131428283;
		public static final int thursday = 2131428786;
		public static final int tv_address = 2131427754;
		public static final int rental_person_cost = 2131428736;
		public static final int tv_rent_long_time = 2131428313;
		public static final int tv_simple_addr = 2131429073;
		public static final int ll_share_qq_qzone = 2131428286;
		public static final int btn_invite = 2131428288;
		public static final int wednesday = 2131428785;
		public static final int tv_smark = 2131428776;
		public static final int sunday = 2131428789;
		public static final int btn_finish_order = 2131427880;
		public static final int monday = 2131428783;
	
		public static final int lv_msg = 2131428305;
		public static final int tv_title = 2131428537;
		/* TreeNode */
		public static final int id_treenode_label = 2131429076;
		public static final int id_treenode_icon = 2131429075;
		public static final int appId = 2131428899;
		public static final int productId = 2131428900;
		public static final int pid = 2131428901;
		public static final int callback_text = 2131428898;
		public static final int submit = 2131428902;
		public static final int btn_skip2main = 2131428447;
		public static final int tv_version_name = 2131428448;
		
		public static final int notify_imageLog = 2131429256;
		public static final int notify_name = 2131429257;
		public static final int notify_msg = 2131429258;
		public static final int notify_time = 2131429259;
		
		public static final int ll_park_person_btn = 2131428640;
		
		public static final int menu_drawer = 2131428299;		
		public static final int tv_dialog_remind= 2131428919;
		
		public static final int tv_empty_curorder_tip = 2131427881;

		public static final int CAR_4S = 2131427746;
		public static final int btn_pay = 2131427879;
		public static final int btn_share = 2131428289;
		public static final int cancel_order_count = 2131428644;
		public static final int fragment = 2131427498;
		public static final int lv_cars = 2131427635;
		public static final int lv_invite_tree = 2131428290;
		public static final int lv_park_orders = 2131428645;
		public static final int order_long_time = 2131429197;
		public static final int order_name = 2131429196;
		public static final int park_lat = 2131427756;
		public static final int park_lng = 2131427757;
		public static final int ptime = 2131429204;
		public static final int rental_intelligent_num = 2131428742;
		public static final int rental_person_cost_week_rebate = 2131428738;
		public static final int titleRightIcon = 2131429097;
		public static final int tv_actual_rent_long_time = 2131428314;
		public static final int tv_actual_rent_money = 2131428316;
		public static final int tv_actual_rent_time = 2131428312;
		public static final int tv_addr = 2131427731;
		public static final int tv_blance = 2131427596;
		public static final int tv_buy_parkcard = 2131428543;
		public static final int tv_cost = 2131427538;
		public static final int tv_isOverdue = 2131429084;
		public static final int tv_name = 2131427730;
		public static final int tv_order_state = 2131428618;
		public static final int tv_order_time = 2131428608;
		public static final int tv_park_type = 2131428617;
		public static final int tv_phone = 2131428202;
		public static final int tv_rent_money = 2131428315;
		public static final int tv_rent_time = 2131428311;
		public static final int tv_score = 2131428774;
		public static final int tv_score_change = 2131428773;
		public static final int tv_score_time = 2131428775;
	}

	public static final class string {
		public static final int ep_alipay = 2131099761;
		public static final int ep_balancepay = 2131099762;
		
		public static final int ep_invite_person = 2131099813;
		public static final int ep_invite_detail = 2131099812;
		
		public static final int ep_cur_order = 2131099669;
		public static final int ep_my_message = 2131099772;
		
		public static final int ep_circum_info = 2131099816;
		public static final int ep_circum_detail = 2131099818;
		
		public static final int ep_enter = 2131099814;
		
		public static final int ep_drawback = 2131099786;
		
		public static final int lib_app_name = 2131099648;
		
		public static final int ep_his_order       =2131099670;
		public static final int ep_balance	       =2131099681;
		public static final int ep_prompt_rent     =2131099744;

		public static final int ep_invite_friends =2131099778;
			
		
		public static final int ep_aot_name=2131099649;
		public static final int ep_aot_first_release=2131099650;
		
		public static final int ep_CAR_4S = 2131099827;
		public static final int ep_vehicle_repairing = 2131099824;
		public static final int ep_maintain = 2131099826;
		public static final int ep_car_rental = 2131099825;
		public static final int ep_gas_station = 2131099823;
		public static final int ep_intelligent_park = 2131099766;	
		
		public static final int ep_ok_addr = 2131099712;		
		public static final int ep_park_addr =2131099691;		
		public static final int ep_select_addr_tip =2131099716;
		public static final int ep_select_addr =2131099709;	
		public static final int ep_manual_position =2131099770;
		
		public static final int ep_car_brand_title =2131099723;
		public static final int ep_car_code_title =2131099722;
		
		public static final int ep_link_name =2131099724;
		public static final int ep_uname_title =2131099718;
		public static final int ep_tel_title =2131099717;
		public static final int ep_link_tel =2131099725;
		
		public static final int ep_order_time = 2131099782;
		public static final int ep_order_state = 2131099785;
		public static final int ep_order_uname = 2131099784;
		public static final int ep_order_car_code =  2131099783;
		public static final int ep_bill_detail = 2131099787;
		public static final int ep_trade_money = 2131099788;
		public static final int ep_blance_bmark = 2131099789;
		public static final int ep_blance = 2131099790;
		public static final int ep_blance_time = 2131099791;
		public static final int ep_score_detail = 2131099792;
		public static final int ep_score = 2131099682;
		public static final int ep_score_change = 2131099793;
		public static final int ep_score_smark = 2131099794;
		public static final int ep_score_time = 2131099795;
		public static final int ep_cancel = 2131099713;
		public static final int ep_car_ms_title=2131099719;

		public static final int ep_park_info = 2131099743;
		
		public static final int ep_unit_yuan_p_hour = 2131099704;
		public static final int ep_unit_yuan = 2131099702;
		public static final int ep_yuan_tip = 2131099703;
		
		
		
		public static final int ep_unit_park_num = 2131099706;
		public static final int ep_unit_rebate = 2131099708;
		
		public static final int ep_more =2131099677;
		public static final int ep_invite = 2131099801;
		public static final int ep_share = 2131099803;
			
		public static final int ep_app_name = 2131099658;
		public static final int ep_get_locationing = 2131099662;
		public static final int ep_to_main = 2131099660;
		public static final int ep_reconnet = 2131099659;
		public static final int ep_app_load = 2131099661;
		
		public static final int ep_finish_order = 2131099728;
		public static final int ep_order_info= 2131099781;
		public static final int ep_cancel_order = 2131099726;
		public static final int ep_empty_data = 2131099740;

		public static final int ep_history_order_detail = 2131099797;
		
		public static final int ep_park_type_on_set = 2131099764;
		public static final int ep_monday = 2131099732;
		public static final int ep_tuesday = 2131099733;
		public static final int ep_wednesday = 2131099734;
		public static final int ep_thursday = 2131099735;
		public static final int ep_friday = 2131099736;
		public static final int ep_saturday = 2131099737;
		public static final int ep_sunday = 2131099738;


		public static final int ep_ptime_title = 2131099731;
		public static final int ep_ptime = 2131099710;
		public static final int ep_period_title = 2131099730;
		public static final int ep_add_ptime = 2131099739;
		
		public static final int ep_my_park = 2131099768;
		public static final int ep_search_range = 2131099769;
		
		
		public static final int ep_new_message = 2131099763;
		public static final int ep_msg_type_all = 2131099773;
		public static final int ep_msg_type_no_read = 2131099774;
		public static final int ep_msg_type_readed = 2131099775;
		public static final int ep_my_park_card = 2131099835;
		public static final int ep_payment_details = 2131099776;
		
		public static final int ep_apply_invoice = 2131099674;
		public static final int ep_errcode_success = 2131099808;
		public static final int ep_errcode_cancel = 2131099809;
		public static final int ep_errcode_deny =2131099810;
		public static final int ep_errcode_unknown = 2131099811;
		
        public static final int ep_get_code = 2131099683;
		public static final int ep_ok = 2131099742;
		public static final int ep_btn_off = 2131099838;
		public static final int buy_paekcard = 2131099837;
		
		public static final int ep_park_del=2131099754; 
		public static final int ep_park_order = 2131099753;
		public static final int ep_product_name = 2131099758;
		public static final int ep_product_price = 2131099757;
		public static final int ep_product_des = 2131099760;
		public static final int ep_s_p_type = 2131099755;
		public static final int ep_s_distance = 2131099756;
		public static final int ep_p_type = 2131099688;
		public static final int ep_park_type = 2131099689;
		public static final int ep_yuan_p_hour_tip = 2131099705;
		public static final int ep_park_num_tip = 2131099707;
		
		public static final int ep_user_info =2131099680;
		public static final int ep_unit_hour = 2131099750;
		public static final int ep_unit_day = 2131099748;
		public static final int ep_unit_week = 2131099749;
		public static final int ep_unit_month = 2131099751;
		public static final int ep_use_park_card =2131099759;
		
		public static final int ep_park_num = 2131099694;
		public static final int ep_cost =  2131099693;
		public static final int ep_distance = 2131099686;
		public static final int ep_cost_month_rebate  =  2131099699;
		public static final int ep_community_name= 2131099692;
		public static final int ep_cost_week_rebate  =  2131099697;
		public static final int ep_cost_day_rebate  =  2131099695;
		public static final int ep_cost_day_rebate_tip = 2131099696;

		public static final int ep_actual_need_pay = 2131099833;
		public static final int ep_actual_rent_long_time = 2131099831;
		public static final int ep_actual_rent_money = 2131099832;
		public static final int ep_actual_rent_time = 2131099830;
		public static final int ep_add_car = 2131099721;
		public static final int ep_addr_analyse = 2131099714;
		public static final int ep_address = 2131099821;
		public static final int ep_lanvivia = 2131099779;
		public static final int ep_circum = 2131099817;
		public static final int ep_come_here = 2131099822;
		public static final int ep_community_name_tip = 2131099701;
		public static final int ep_contacts_detail = 2131099815;
		public static final int ep_cost_month_rebate_tip = 2131099700;
		public static final int ep_cost_title = 2131099687;
		public static final int ep_cost_week_rebate_tip = 2131099698;
		public static final int ep_desc = 2131099657;
		public static final int ep_gt = 2131099663;
		public static final int ep_hava_park = 2131099664;
		public static final int ep_hint_code = 2131099685;
		public static final int ep_hint_manual_position = 2131099771;
		public static final int ep_hint_select_addr = 2131099715;
		public static final int ep_hint_tel = 2131099684;
		public static final int ep_invite_operation_procedure = 2131099802;
		public static final int ep_load_tip_1_bottom = 2131099652;
		public static final int ep_load_tip_1_top = 2131099651;
		public static final int ep_load_tip_2_bottom = 2131099654;
		public static final int ep_load_tip_2_top = 2131099653;
		public static final int ep_load_tip_3_bottom = 2131099656;
		public static final int ep_load_tip_3_top = 2131099655;
		public static final int ep_login = 2131099679;
		public static final int ep_login_out = 2131099720;
		public static final int ep_message = 2131099666;
		public static final int ep_my_score = 2131099777;
		public static final int ep_myaccount = 2131099668;
		public static final int ep_mypark = 2131099676;
		public static final int ep_name = 2131099819;
		public static final int ep_navigate = 2131099839;
		public static final int ep_net_phone = 2131099671;
		public static final int ep_no_login = 2131099678;
		public static final int ep_order_carcode = 2131099798;
		public static final int ep_order_user = 2131099799;
		public static final int ep_park_card = 2131099675;
		public static final int ep_park_status = 2131099747;
		public static final int ep_parking_lots = 2131099828;
		public static final int ep_pay = 2131099727;
		public static final int ep_person_park = 2131099765;
		public static final int ep_phoneNum = 2131099820;
		public static final int ep_qq = 2131099807;
		public static final int ep_recharge = 2131099673;
		public static final int ep_rent_long_time = 2131099746;
		public static final int ep_rent_price = 2131099752;
		public static final int ep_rent_time = 2131099829;
		public static final int ep_rent_type = 2131099745;
		public static final int ep_rental_park = 2131099665;
		public static final int ep_select_ptime = 2131099711;
		public static final int ep_settle_accounts = 2131099834;
		public static final int ep_share_park = 2131099767;
		public static final int ep_sline_distance = 2131099667;
		public static final int ep_sms = 2131099804;
		public static final int ep_time = 2131099796;
		public static final int ep_tip_empty_curorder = 2131099729;
		public static final int ep_tip_sel_addr = 2131099690;
		public static final int ep_to = 2131099741;
		public static final int ep_update_version = 2131099780;
		public static final int ep_user_tel = 2131099800;
		public static final int ep_violation_search = 2131099672;
		public static final int ep_wechat = 2131099805;
		public static final int ep_wechat_friend = 2131099806;
		public static final int park_card = 2131099836;
		public static final int park_card_info = 2131099840;
	}

	public static final class dimen {
		public static final int ep_margin_text_size = 2131230720;
		public static final int activity_horizontal_margin = 2131230762;
		
		
		public static final int ep_activity_horizontal_margin = 2131230733;
		public static final int ep_activity_vertical_margin = 2131230734;
		public static final int ep_title_size = 2131230728;
		
		public static final int ep_title_text_size = 2131230731;
		
		public static final int ep_title_stroke_size = 2131230732;
		
		public static final int ep_main_addr_height = 2131230735;
		public static final int ep_row_height = 2131230736;
		public static final int ep_main_btn_height = 2131230737;
		public static final int ep_text_height = 2131230738;
		public static final int ep_font_size_load_end = 2131230740;
		public static final int ep_font_size_load_hand = 2131230739;
		public static final int ep_font_size_main = 2131230741;
		public static final int ep_font_size_map_text = 2131230742;
		public static final int ep_line_width = 2131230743;
		public static final int ep_gt_size = 2131230744;
		
		public static final int ep_img_size_35 = 2131230745;
		public static final int ep_img_size_45 = 2131230746;
		
		public static final int ep_margin_line_half_width = 2131230748;
		public static final int ep_margin_line_width = 2131230747;
		public static final int ep_padding_text_size = 2131230749;
		public static final int ep_menu_btn_size = 2131230750;
		public static final int ep_menu_user_img_size = 2131230751;
		public static final int ep_select_addr_height = 2131230752;
		
		public static final int ep_time_picker_width = 2131230753;
		public static final int ep_time_picker_height = 2131230754;
		public static final int ep_time_picker_3p1_height = 2131230755;
		public static final int ep_font_size_picker = 2131230756;
		
		public static final int ep_park_type_picker_width = 2131230757;
		public static final int ep_park_type_picker_height = 2131230758;
		public static final int ep_park_type_picker_3p1_height = 2131230759;
		public static final int ep_menu_show_size = 2131230760;
		public static final int ep_menu_hide_size = 2131230761;
		public static final int ep_margin_row_left_bigsize = 2131230725;
		public static final int ep_margin_top_size = 2131230721;
		public static final int ep_padding_btn_top_size = 2131230722;
		public static final int ep_padding_linear_to_text_size = 2131230723;
		public static final int ep_margin_row_left_size = 2131230724;
		public static final int ep_margin_row_right_size = 2131230726;
		public static final int ep_margin_row_right_size_click = 2131230727;
		public static final int ep_title_menu_height = 2131230729;
		public static final int ep_title_menu_margin = 2131230730;
	}

	public static final class color {
		public static final int ep_white = 2131165187;
		
		public static final int ep_black = 2131165184;
		public static final int ep_black_text_AA = 2131165186;
		public static final int ep_black_text = 2131165185;
		public static final int ep_gray = 2131165189;
		public static final int ep_gray_e = 2131165190;
	
		public static final int ep_menu_title_show = 2131165198;
		public static final int ep_menu_title_hide = 2131165197;
		public static final int ep_red = 2131165194;
		public static final int ep_blue = 2131165196;
		
		public static final int ep_title_text = 2131165188;
		public static final int ep_park_type_1 = 2131165199;
		public static final int ep_park_type_2 = 2131165200;
		public static final int ep_park_type_3 = 2131165201;
		public static final int ep_park_type_my = 2131165202;
		public static final int ep_gray_text = 2131165191;
		public static final int ep_blue_title = 2131165203;
		public static final int ep_orange = 2131165193;
		public static final int ep_red_dark = 2131165204;
		public static final int ep_blue_deep = 2131165205;
		public static final int ep_circle_type_green = 2131165206;
		public static final int ep_green =2131165192;
		public static final int ep_line_border = 2131165195;
	}

	public static final class drawable {
		public static final int large_loading= 2130837955;
		
		public static final int ic_launcher = 2130837921;
		public static final int eparkspace_qrcode = 2130837865;
		
		public static final int ep_layer_border_line_bottom = 2130837817;
		public static final int ep_layer_border_line_right = 2130837818;		
		public static final int ep_layer_border_line_rightbottom = 2130837819;		
		public static final int ep_layer_list_line_bottom = 2130837820;		
		public static final int ep_layer_list_line_bottom_bg_gray = 2130837821;		
		
		public static final int ep_layer_list_line_topbottom = 2130837822;
	
		
		public static final int ep_shape_oval_red = 2130837856;		
		public static final int ep_selector_img_blue = 2130837833;

		public static final int ep_shape_btn_oval_bg_gray = 2130837849;
		
		public static final int ep_shape_btn_oval_bg_white = 2130837850;
		
		public static final int ep_selector_btn_oval = 2130837832;
		
		
		public static final int ep_shape_bg_shade_gray = 2130837847;

		
		public static final int ep_selector_txt_gray = 2130837845;
		
	
		public static final int ep_selector_btn_background_blue = 2130837826;
		
		
		
		public static final int ep_shape_title = 2130837863;
		
		public static final int ep_shape_bg_shade_red = 2130837848;
		
		public static final int ep_shape_bg_shade_blue = 2130837846;
		
		
		public static final int ep_shape_translucent_btn_border = 2130837864;
		
		public static final int get_location_red = 2130837895;
		
		public static final int ep_selector_radio_btn_left = 2130837835;
		
		public static final int ep_selector_btn_line_blue = 2130837828;
		
		public static final int ep_selector_btn_line_gray = 2130837829;
		
		public static final int ep_selector_radio_btn_center = 2130837834;
		
		public static final int ep_selector_radio_btn_right = 2130837836;

		public static final int map_park_bottom= 2130838003;

		public static final int park_type_picker_bg= 2130838063;

		public static final int ep_selector_btn_line_green= 2130837830;
		
		
		
		public static final int ep_list_model=2130837824;
		public static final int ep_map_model=2130837825;
		public static final int ep_selector_row_line=2130837837;
		
		public static final int ep_shape_radio_button=2130837862;
		public static final int easycw_tecent=2130837814;
		
		public static final int ep_shape_circle_oval_type_green = 2130837852;
		
		public static final int ep_shape_circular_white = 2130837853;
		
		public static final int ep_shape_btn_unenable = 2130837851;
		public static final int recharge=2130838145;
		
		
		public static final int ep_shape_park_info_oval_type_1=2130837857;
		public static final int ep_shape_park_info_oval_type_2=2130837858;
		public static final int ep_shape_park_info_oval_type_3=2130837859;
		public static final int ep_shape_park_info_oval_type_my=2130837860;
		public static final int tree_ec=2130838417;
		public static final int tree_ex=2130838418;
		public static final int msp_demo_title=2130838020;
		public static final int msp_demo_title_bg=2130838021;
		public static final int msp_icon=2130838022;
		public static final int msp_submit_normal=2130838023;		
		public static final int msp_submit_selected=2130838024;
		public static final int ep_selector_row_line_top = 2130837841;
		public static final int ep_selector_row_line_bottom = 2130837838;
		public static final int ep_selector_row_line_topbottom = 2130837842;
		public static final int ep_selector_row_line_message = 2130837839;
		public static final int ep_selector_row_line_right = 2130837840;
		public static final int ep_selector_btn_login = 2130837831;
		public static final int ep_selector_btn_background_green = 2130837827;
		public static final int ep_layer_list_line_topbottom_bg_gray = 2130837823;
		public static final int ep_selector_translucent_btn = 2130837843;
		public static final int login_vip = 2130837994;
		public static final int logo = 2130837996;
		public static final int main_screenshot = 2130837998;
		public static final int nologin_vip = 2130838058;
		public static final int ep_selector_translucent_orange_btn = 2130837844;
		public static final int sliding_left = 2130838378;
		public static final int sliding_top = 2130838379;
		  
		 public static final int add = 2130837515;
		 public static final int ep_shape_park_type_picker_bg = 2130837861;
		 
		 public static final int circum_gas_station = 2130837758;
		 public static final int circum_parking = 2130837759;
		 public static final int cur_order = 2130837769;
		 public static final int cur_select = 2130837770;
		 public static final int qq_qzone = 2130838132;

		 public static final int icon_gcoding = 2130837926;

		 public static final int icon_geo = 2130837927;

		 public static final int icon_markd = 2130837931;

		 public static final int msg = 2130838018;

		 public static final int net_phone = 2130838047;

		 public static final int no_msg = 2130838057;

		 public static final int qq = 2130838131;
		 
		 public static final int baidumap_blue = 2130837532;

		 public static final int lt = 2130837997;
		 public static final int gt = 2130837901;
		 
		 public static final int wechat = 2130838451;

		 public static final int wechat_friends = 2130838452;

		 public static final int aot = 2130837525;
		 public static final int apply_invoice = 2130837527;
		 public static final int call = 2130837573;
		 public static final int dialog_close = 2130837790;
		 public static final int ep_shape_ep_title_bottom_corners = 2130837854;
		 public static final int ep_shape_ep_title_top_corners = 2130837855;
		 public static final int get_location = 2130837894;
		 public static final int gt_gray = 2130837902;
		 public static final int history = 2130837911;
		 public static final int loadbg1 = 2130837976;
		 public static final int loadbg2 = 2130837977;
		 public static final int loadbg3 = 2130837978;
		 public static final int menu_user = 2130838008;
		 public static final int more = 2130838016;
		 public static final int myaccount = 2130838033;
		 public static final int mypark = 2130838045;
		 public static final int navigation = 2130838046;
		 public static final int parkcard = 2130838064;
		 public static final int sms = 2130838381;
		 public static final int telbook = 2130838404;
		 public static final int time_picker_bg = 2130838413;
		 public static final int title_backgroud = 2130838414;
		 public static final int userbg = 2130838424;
		 public static final int violation_search = 2130838426;
	}

	public static final class style {
		public static final int AppTheme = 2131296258;
		public static final int NoTitle = 2131296259;
		public static final int TitleBackground = 2131296256;
		public static final int AppBaseTheme = 2131296257;
		public static final int AppDialog = 2131296260;
		
		
		public static final int DialogCircularWhiteTheme =2131296261;
		
	}

	public static final class layout {
		
		public static final int activity_park_card_list=2130903282;
		public static final int layout_ep_list_parkcard_item = 2130903423;
		public static final int dialog_my_alert = 2130903368;
		public static final int auth_callback = 2130903348;
		public static final int auth_layout = 2130903349;
		public static final int activity_cur_order = 2130903089;
		public static final int activity_ep_manual_position = 2130903202;
		public static final int activity_ep_settle_accounts = 2130903208;
		
		public static final int activity_ep_alipay_main = 2130903193;
		public static final int activity_ep_car_manager = 2130903194;
		
		public static final int dialog_ep_list_sel=2130903364;

		public static final int activity_ep_invite_friends = 2130903197;	
		public static final int layout_ep_list_message_item = 2130903421;
		
		public static final int activity_ep_my_message = 2130903204;
		
		public static final int activity_ep_circum_info = 2130903195;
		
		public static final int activity_ep_main = 2130903201;
		public static final int layout_ep_title_main = 2130903429;
		public static final int layout_ep_map_model=2130903425;
		
		public static final int activity_rental_park=2130903302;
		public static final int dialog_ep_alertdialog_custom = 2130903363;
		public static final int activity_load=2130903240;
		
		public static final int activity_ep_park_on_map=2130903206;
		public static final int activity_ep_invite_tel=2130903198;
		public static final int activity_ep_message=2130903203;
		
		public static final int activity_ep_pay_external = 2130903207; 
		public static final int layout_ep_list_myparkcard_item = 2130903422; 
		
		public static final int activity_order_info=2130903281;
		public static final int activity_ep_new_massage = 2130903205; 
		
		public static final int activity_ep_login = 2130903200;
		
		public static final int activity_bill_detail = 2130903069; 
		public static final int activity_score_detail = 2130903310; 
		
		public static final int activity_park_order = 2130903284;  
		 
		public static final int activity_history_order_detail = 2130903224;  
		
		public static final int activity_add_car = 2130903050;  
		
		public static final int activity_edit_text= 2130903192;  
		
		public static final int layout_ep_list_img_view_item = 2130903420;
		
		public static final int activity_select_ptime = 2130903313;
		public static final int activity_select_hour_minute = 2130903312;
		public static final int activity_history_order = 2130903223;
		public static final int layout_ep_list_time_picker_item = 2130903424;
		
		public static final int activity_only_list=2130903276;
		
		public static final int activity_my_park =2130903265;  
		
		
		public static final int change_out= 2130903352;
		public static final int change_in=2130903351;
		public static final int layout_ep_list_addr_item = 2130903417;
		public static final int layout_ep_list_empty_left_item = 2130903419;
		public static final int layout_list_order_item = 2130903482;
		
		public static final int activity_user = 2130903325;
	
		
		public static final int layout_list_park_item = 2130903483;
		public static final int layout_list_ptime_item = 2130903488;
		
		public static final int dialog_one_linearlayout = 2130903374;
		public static final int layout_menu_for_left = 2130903514;
		public static final int activity_more = 2130903257;
		
		public static final int layout_list_payment_item = 2130903485;
		
		public static final int layout_ep_list_empty_item = 2130903418;
		
		public static final int layout_menu_for_top = 2130903515;
		
		 
		public static final int activity_ep_invite_tels = 2130903199;
		
		public static final int activity_park_info = 2130903283;
		
		public static final int layout_notification_view = 2130903517;
	
		public static final int activity_select_addr = 2130903311;

		public static final int activity_ep_circum_oneinfo = 2130903196;
		public static final int activity_my_park_card = 2130903266;
		public static final int layout_ep_map_model_park_info_item = 2130903426;
		public static final int layout_ep_map_model_point_item_green = 2130903427;
		public static final int layout_ep_title_leftimg = 2130903428;
		public static final int layout_list_cars_item = 2130903446;
		public static final int layout_list_cars_radio_item = 2130903447;
		public static final int layout_list_history_order_item = 2130903466;
		public static final int layout_list_model_item = 2130903473;
		public static final int layout_list_park_type_picker_item = 2130903484;
	}
}
