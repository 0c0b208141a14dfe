/*
 * Defines the integer message codes passed through Handler messages, grouped by screen into nested
 * enums, plus a few plain int flags. Each enum carries its code in the field v for sending, and a
 * static valueOf(int) turns a received code back into a constant, returning DEFAULT for any code
 * it does not list. The codes repeat across enums (1 appears in nearly all of them), so a received
 * code is only meaningful when decoded with the same enum that produced it. Adding a constant
 * therefore needs both a new code and a matching case in that enum's valueOf.
 */
package ice.eparkspace.global;

public class GHF {
	/**
	 * Handler通用处理事件
	 */
	public static enum BaseHandlerEnum {
		/**
		 * Codes here are zero or negative, while every other enum in this class uses positive
		 * codes apart from DEFAULT(0), so -1 to -4 never clash with a screen code.
		 */
		DEFAULT(0),
		CLOSE_DIALOG(-1),
		RECON_OK(-2),
		RECON_FAULT(-3),
		SHOW_LOADTEXT(-4);
		public int v;
		BaseHandlerEnum(int code){
			this.v = code;
		}

		/**
		 * This overloads the built-in valueOf(String) by parameter type, so both stay usable. For
		 * example, -3 gives RECON_FAULT, while 0 and any unlisted code such as 7 fall to DEFAULT.
		 */
		public static BaseHandlerEnum valueOf(int value) {
			switch (value) {
			case -1:
				return CLOSE_DIALOG;
			case -2:
				return RECON_OK;
			case -3:
				return RECON_FAULT;
			case -4:
				return SHOW_LOADTEXT;

			default:
				return DEFAULT;
			}
		}
	}

	/**
	 * 启动Activity
	 */
	public static enum LoadEnum {
		DEFAULT(0),

		/**
		 * 显示版本信息
		 */
		SHOW_VERSION(1),
		GET_KEY_RESULT(2),
		SHOW_LOAD_TIP(3);

		public int v;
		LoadEnum(int code){
			this.v = code;
		}

		/**
		 * Maps 1 to 3 back to constants; for example, 2 gives GET_KEY_RESULT, and anything else
		 * gives DEFAULT.
		 */
		public static LoadEnum valueOf(int value) {
			switch (value) {
			case 1:
				return SHOW_VERSION;
			case 2:
				return GET_KEY_RESULT;
			case 3:
				return SHOW_LOAD_TIP;

			default:
				return DEFAULT;
			}
		}
	}

	/**
	 * APP生命周期事件
	 */
	public static enum AppEnum {
		/**
		 * Decoded by EPS's handler. checkUpdate posts GET_CUR_VERSION (2), and EPS hands
		 * TIP_UPDATE's code (1) to VersionService, so that reply decodes to TIP_UPDATE.
		 */
		DEFAULT(0),
		TIP_UPDATE(1),
		GET_CUR_VERSION(2);

		public int v;
		AppEnum(int code){
			this.v = code;
		}

		public static AppEnum valueOf(int value) {
			switch (value) {
			case 1:
				return TIP_UPDATE;
			case 2:
				return GET_CUR_VERSION;
			default:
				return DEFAULT;
			}
		}
	}

	/**
	 * 登录注册事件
	 */
	public static enum LoginEnum {
		/**
		 * FINISH_WIN is 3 here but 6, 2, 8, 4 and 2 in other enums, which shows that the values
		 * are only unique within one enum.
		 */
		DEFAULT(0),
		QUERY_CODE_RESULT(1),
		LOGIN_RESULT(2),
		FINISH_WIN(3);
		public int v;
		LoginEnum(int code){
			this.v = code;
		}

		public static LoginEnum valueOf(int value) {
			switch (value) {
			case 1:
				return QUERY_CODE_RESULT;
			case 2:
				return LOGIN_RESULT;
			case 3:
				return FINISH_WIN;

			default:
				return DEFAULT;
			}
		}
	}

	/**
	 * 主页事件
	 */
	public static enum MainEnum {
		/**
		 * The codes run from 1 to 13 without gaps, and each has its own case. A new constant needs
		 * code 14 and a case, or its messages decode as DEFAULT.
		 */
		DEFAULT(0),
		QUERY_USER_INFO(1),
		GET_LOCATION_RESULT(2),
		QUERY_USER_INFO_RESULT(3),
		QUERY_FREE_PARK_RESULT(4),
		AUTO_RENTAL_PARK_FINISH(5),
		HINT_HAVE_CUR_ORDER(6),
		SHOW_PARK_MODEL_CHANGED(7),
		RECHARGE_FINISH(8),
		REFRESH_PARK(9),
		MANUAL_POSITION(10),
		CHANGE_BALANCE_FINISH(11),
		LAT_LNG_TO_ADDR(12),
		PAUSE_MAP(13);
		public int v;
		MainEnum(int code){
			this.v = code;
		}

		public static MainEnum valueOf(int value) {
			switch (value) {
			case 1:
				return QUERY_USER_INFO;
			case 2:
				return GET_LOCATION_RESULT;
			case 3:
				return QUERY_USER_INFO_RESULT;
			case 4:
				return QUERY_FREE_PARK_RESULT;
			case 5:
				return AUTO_RENTAL_PARK_FINISH;
			case 6:
				return HINT_HAVE_CUR_ORDER;
			case 7:
				return SHOW_PARK_MODEL_CHANGED;
			case 8:
				return RECHARGE_FINISH;
			case 9:
				return REFRESH_PARK;
			case 10:
				return MANUAL_POSITION;
			case 11:
				return CHANGE_BALANCE_FINISH;
			case 12:
				return LAT_LNG_TO_ADDR;
			case 13:
				return PAUSE_MAP;

			default:
				return DEFAULT;
			}
		}
	}

	/**
	 * 停车位信息事件
	 */
	public static enum ParkInfoEnum {
		/**
		 * ON_OFF_PARK_RESULT is 4 and DEL_PARK_RESULT is 5 here, while MyParkEnum gives the same
		 * names 3 and 4, so a code must be read with the enum that sent it.
		 */
		DEFAULT(0),
		GET_ORDER_UNIT_INFO_RESULT(1),
		RENT_PARK_RESULT(2),
		GET_RENT_LONG_TIME_RESULT(3),
		ON_OFF_PARK_RESULT(4),
		DEL_PARK_RESULT(5),
		FINISH_WIN(6);

		public int v;
		ParkInfoEnum(int code){
			this.v = code;
		}

		public static ParkInfoEnum valueOf(int value) {
			switch (value) {
			case 1:
				return GET_ORDER_UNIT_INFO_RESULT;
			case 2:
				return RENT_PARK_RESULT;
			case 3:
				return GET_RENT_LONG_TIME_RESULT;
			case 4:
				return ON_OFF_PARK_RESULT;
			case 5:
				return DEL_PARK_RESULT;
			case 6:
				return FINISH_WIN;

			default:
				return DEFAULT;
			}
		}
	}

	/**
	 * 出场事件
	 */
	public static enum OrderInfoEnum {
		/**
		 * Only two real codes: 1 for DRAW_BACK_RESULT and 2 for FINISH_WIN.
		 */
		DEFAULT(0),
		DRAW_BACK_RESULT(1),

		FINISH_WIN(2);

		public int v;
		OrderInfoEnum(int code){
			this.v = code;
		}

		public static OrderInfoEnum valueOf(int value) {
			switch (value) {
			case 1:
				return DRAW_BACK_RESULT;
			case 2:
				return FINISH_WIN;

			default:
				return DEFAULT;
			}
		}
	}

	/**
	 * 当前订单事件
	 */
	public static enum CurOrderEnum {
		/**
		 * The largest enum here, with codes 1 to 16. For example, valueOf(12) gives
		 * SETTLE_ACCOUNTS, and valueOf(17) gives DEFAULT.
		 */
		DEFAULT(0),
		GET_CUR_ORDER(1),
		GET_CUR_ORDER_UNIT_RESULT(2),
		CANCEL_ORDER_RESULT(3),
		GET_PARK_RENT_LONG_TIME_RESULT(4),
		ORDER_PAY_RESULT(5),
		UP_PAY_STATE_RESULT(6),
		FINISH_ORDER_RESULT(7),
		FINISH_WIN(8),
		QUERY_CUR_PARK_ORDER(9),
		QUERY_CUR_PARK_ORDER_RESULT(10),
		SHOW_CUR_ORDER(11),
		SETTLE_ACCOUNTS(12),
		SETTLE_ACCOUNTS_RESULT(13),
		QUERY_QRCODE(14),
		QUERY_QRCODE_RESULT(15),
		ADD_BILL_RESULT(16);

		public int v;
		CurOrderEnum(int code){
			this.v = code;
		}

		public static CurOrderEnum valueOf(int value) {
			switch (value) {
			case 1:
				return GET_CUR_ORDER;
			case 2:
				return GET_CUR_ORDER_UNIT_RESULT;
			case 3:
				return CANCEL_ORDER_RESULT;
			case 4:
				return GET_PARK_RENT_LONG_TIME_RESULT;
			case 5:
				return ORDER_PAY_RESULT;
			case 6:
				return UP_PAY_STATE_RESULT;
			case 7:
				return FINISH_ORDER_RESULT;
			case 8:
				return FINISH_WIN;
			case 9:
				return QUERY_CUR_PARK_ORDER;
			case 10:
				return QUERY_CUR_PARK_ORDER_RESULT;
			case 11:
				return SHOW_CUR_ORDER;
			case 12:
				return SETTLE_ACCOUNTS;
			case 13:
				return SETTLE_ACCOUNTS_RESULT;
			case 14:
				return QUERY_QRCODE;
			case 15:
				return QUERY_QRCODE_RESULT;
			case 16:
				return ADD_BILL_RESULT;

			default:
				return DEFAULT;
			}
		}
	}

	/**
	 * 历史订单事件
	 */
	public static enum HistoryOrderEnum {
		/**
		 * Each query constant is followed by its _RESULT constant one code higher: 1 pairs with 2,
		 * and 3 pairs with 4.
		 */
		DEFAULT(0),
		QUERY_RENTPARK_ORDER(1),
		QUERY_RENTPARK_ORDER_RESULT(2),
		QUERY_MYPARK_ORDER(3),
		QUERY_MYPARK_ORDER_RESULT(4);

		public int v;
		HistoryOrderEnum(int code){
			this.v = code;
		}

		public static HistoryOrderEnum valueOf(int value) {
			switch (value) {
			case 1:
				return QUERY_RENTPARK_ORDER;
			case 2:
				return QUERY_RENTPARK_ORDER_RESULT;
			case 3:
				return QUERY_MYPARK_ORDER;
			case 4:
				return QUERY_MYPARK_ORDER_RESULT;

			default:
				return DEFAULT;
			}
		}
	}

	/**
	 * 巡租历史
	 */
	public static final int GET_HISTORY_ORDERS_FLAG = 0;
	/**
	 * Plain int flags rather than enums. This pair and the GET_PARK_ORDER pair both use 0 and 1,
	 * and GET_MESSAGE_FLAG is also 0, so they can only be told apart by which handler receives
	 * them.
	 */
	public static final int GET_HISTORY_ORDERS_FINISH_FLAG = 1;

	/**
	 * 车位超时费用
	 */
	public static final int GET_PARK_ORDER_FLAG = 0;
	public static final int GET_PARK_ORDER_FINISH_FLAG = 1;

	/**
	 * 获取消息
	 */
	public static final int GET_MESSAGE_FLAG = 0;

	/**
	 * 选择地址事件
	 */
	public static enum SelectAddrEnum{
		/**
		 * SEARCH_ADDR (2) sits between the two conversion results, 1 and 3, so the codes do not
		 * follow request/result pairs here.
		 */
		DEFAULT(0),
		LATLNG_TO_STR_RESULT(1),
		SEARCH_ADDR(2),
		STR_TO_LATLNG_RESULT(3),
		FINISH_WIN(4);

		public int v;
		SelectAddrEnum(int code){
			this.v = code;
		}

		public static SelectAddrEnum valueOf(int value) {
			switch (value) {
			case 1:
				return LATLNG_TO_STR_RESULT;
			case 2:
				return SEARCH_ADDR;
			case 3:
				return STR_TO_LATLNG_RESULT;
			case 4:
				return FINISH_WIN;

			default:
				return DEFAULT;
			}
		}
	}
	/**
	 * Payment-from-balance events: 1 gives BALANCE_PAY_RESULT, 2 gives FINISH_WIN, and anything
	 * else gives DEFAULT.
	 */
	public static enum Pay4BalanceEnum{
		DEFAULT(0),
		BALANCE_PAY_RESULT(1),
		FINISH_WIN(2);
		public int v;
		Pay4BalanceEnum(int code){
			this.v = code;
		}

		public static Pay4BalanceEnum valueOf(int value) {
			switch (value) {
			case 1:
				return BALANCE_PAY_RESULT;
				case 2:
					return FINISH_WIN;
			default:
				return DEFAULT;
			}
		}
	}
	/**
	 * It shares codes 3 to 5 and their names with ParkCardEnum, but code 6 is FINISH here and
	 * QUERY_CAR_RESULT there.
	 */
	public static enum  MyParkCardEnum{
		DEFAULT(0),
		QUERY_MY_PARK_CARD(1),
		QUERY_MY_PARK_CARD_RESULT(2),
		BUY_PARK_CARD(3),
		BUY_PARK_CARD_RESULT(4),
		ADD_BILL_RESULT(5),
		FINISH(6);

		public int v;
		MyParkCardEnum(int code){
			this.v = code;
		}

		public static MyParkCardEnum valueOf(int value) {
			switch (value) {
				case 1:
					return QUERY_MY_PARK_CARD;
				case 2:
					return QUERY_MY_PARK_CARD_RESULT;
				case 3:
					return BUY_PARK_CARD;
				case 4:
					return BUY_PARK_CARD_RESULT;
				case 5:
					return ADD_BILL_RESULT;
				case 6:
					return FINISH;


				default:
					return DEFAULT;
			}
		}

	}
	/**
	 * Codes 1 and 2 use the QUERY_PARK_CARD names instead of the QUERY_MY_PARK_CARD ones, and 6
	 * decodes to QUERY_CAR_RESULT.
	 */
	public static enum ParkCardEnum{
		DEFAULT(0),
		QUERY_PARK_CARD(1),
		QUERY_PARK_CARD_RESULT(2),
		BUY_PARK_CARD(3),
		BUY_PARK_CARD_RESULT(4),
		ADD_BILL_RESULT(5),
		QUERY_CAR_RESULT(6);

		public int v;
		ParkCardEnum(int code){
			this.v = code;
		}

		public static ParkCardEnum valueOf(int value) {
			switch (value) {
				case 1:
					return QUERY_PARK_CARD;
				case 2:
					return QUERY_PARK_CARD_RESULT;
				case 3:
					return BUY_PARK_CARD;
				case 4:
					return BUY_PARK_CARD_RESULT;
				case 5:
					return ADD_BILL_RESULT;
				case 6:
					return QUERY_CAR_RESULT;


				default:
					return DEFAULT;
			}
		}

	}
	/**
	 * Only one real code: 1 decodes to QUERY_RESULT, and every other value decodes to DEFAULT.
	 */
	public static enum MyScoreEnum{
		DEFAULT(0),
		QUERY_RESULT(1);

		public int v;
		MyScoreEnum(int code){
			this.v = code;
		}

		public static MyScoreEnum valueOf(int value) {
			switch (value) {
				case 1:
					return QUERY_RESULT;

				default:
					return DEFAULT;
			}
		}

	}
	/**
	 * Same shape as MyScoreEnum, so code 1 means QUERY_RESULT in both; only the receiving screen
	 * separates them.
	 */
	public static enum PaymentDetailsEnum{
		DEFAULT(0),
		QUERY_RESULT(1);

		public int v;
		PaymentDetailsEnum(int code){
			this.v = code;
		}

		public static PaymentDetailsEnum valueOf(int value) {
			switch (value) {
				case 1:
					return QUERY_RESULT;

				default:
					return DEFAULT;
			}
		}

	}

	/**
	 * Follows the request/result pattern, with 1 as the query and 2 as its result.
	 */
	public static enum InviteFriends{
		DEFAULT(0),
		QUERY_INVITE_FRIENDS(1),
		QUERY_INVITE_FRIENDS_RESULT(2);


		public int v;
		InviteFriends(int code){
			this.v = code;
		}

		public static InviteFriends valueOf(int value) {
			switch (value) {
				case 1:
					return QUERY_INVITE_FRIENDS;
				case 2:
					return QUERY_INVITE_FRIENDS_RESULT;

				default:
					return DEFAULT;
			}
		}

	}

	/**
	 * 1 and 2 form the query/result pair, and 3 carries the result of marking a message read.
	 */
	public static enum MyMsgEnum{
		DEFAULT(0),
		QUERY_MESSAGE(1),
		QUERY_MESSAGE_RESULT(2),
		READ_MSG_RESULT(3);


		public int v;
		MyMsgEnum(int code){
			this.v = code;
		}

		public static MyMsgEnum valueOf(int value) {
			switch (value) {
				case 1:
					return QUERY_MESSAGE;
				case 2:
					return QUERY_MESSAGE_RESULT;
				case 3:
					return READ_MSG_RESULT;

				default:
					return DEFAULT;
			}
		}

	}

	/**
	 * 1 decodes to CHANGE_MASSAGE_STATE_READ, spelled as it stands, and 2 decodes to FINISH_WIN.
	 */
	public static enum NewMsgEnum{
		DEFAULT(0),
		CHANGE_MASSAGE_STATE_READ(1),
		FINISH_WIN(2);

		public int v;
		NewMsgEnum(int code){
			this.v = code;
		}

		public static NewMsgEnum valueOf(int value) {
			switch (value) {
				case 1:
					return CHANGE_MASSAGE_STATE_READ;
				case 2:
					return FINISH_WIN;

				default:
					return DEFAULT;
			}
		}

	}
	/**
	 * Here ON_OFF_PARK_RESULT is 3 and DEL_PARK_RESULT is 4, one lower than the same names in
	 * ParkInfoEnum.
	 */
	public static enum MyParkEnum{
		DEFAULT(0),
		GET_PARK_INFO(1),
		GET_PARK_INFO_RESULT(2),
		ON_OFF_PARK_RESULT(3),
		DEL_PARK_RESULT(4);


		public int v;
		MyParkEnum(int code){
			this.v = code;
		}

		public static MyParkEnum valueOf(int value) {
			switch (value) {
				case 1:
					return GET_PARK_INFO;
				case 2:
					return GET_PARK_INFO_RESULT;
				case 3:
					return ON_OFF_PARK_RESULT;
				case 4:
					return DEL_PARK_RESULT;

				default:
					return DEFAULT;
			}
		}

	}
	/**
	 * 新消息服务 (app.service.MessageService): the unread messages asked for now and then.
	 */
	public static enum MsgServiceEnum{
		/**
		 * A request/result pair: QUERY_NEW_MSG (1) starts a check, and QUERY_NEW_MSG_RESULT (2)
		 * carries its reply; any other code decodes to DEFAULT.
		 */
		DEFAULT(0),
		QUERY_NEW_MSG(1),
		QUERY_NEW_MSG_RESULT(2);

		public int v;
		MsgServiceEnum(int code){
			this.v = code;
		}

		public static MsgServiceEnum valueOf(int value) {
			switch (value) {
				case 1:
					return QUERY_NEW_MSG;
				case 2:
					return QUERY_NEW_MSG_RESULT;

				default:
					return DEFAULT;
			}
		}

	}
}
