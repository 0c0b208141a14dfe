package ice.eparkspace.global;

import ice.eparkspace.vo.SimpleTypeVo;

/**
 * 全局类型: the choices the screens offer (tabs, dialogs' single-choice lists) and the index last
 * chosen in those dialogs (the *_WHICH fields).
 */
public class GlobalTypes {

	/** 搜索范围,id 为米 */
	public static final SimpleTypeVo[] SEARCH_RANGE_TYPES = { new SimpleTypeVo(250, "250米"), new SimpleTypeVo(500, "500米"),
			new SimpleTypeVo(1000, "1公里"), new SimpleTypeVo(5000, "5公里") };

	/** 充值金额,id 为元 */
	public static final SimpleTypeVo[] RECHARGE_TYPES = { new SimpleTypeVo(10, "10元"), new SimpleTypeVo(20, "20元"),
			new SimpleTypeVo(50, "50元"), new SimpleTypeVo(100, "100元") };
	public static int RECHARGE_TYPE_WHICH = 0;

	/** 充值的付款方式 */
	public static final SimpleTypeVo[] PAY_TYPES = { new SimpleTypeVo(0, "支付宝") };
	public static int PAY_TYPE_WHICH = 0;

	/** 订单的付款方式 */
	public static final SimpleTypeVo[] PARK_PAY_TYPES = { new SimpleTypeVo(0, "支付宝"), new SimpleTypeVo(1, "余额支付"),
			new SimpleTypeVo(2, "停车卡") };

	/** 取消订单的原因,4 为自己填写 */
	public static final SimpleTypeVo[] CANCEL_ORDER_TYPES = { new SimpleTypeVo(1, "行程有变,不需要了"),
			new SimpleTypeVo(2, "找到了其他车位"), new SimpleTypeVo(3, "车位与描述不符"), new SimpleTypeVo(4, "其他原因") };
	public static int CANCEL_ORDER_TYPE_WHICH = 0;

	/** 当前订单: -1 我租用的, 0 我的车位上的 */
	public static final SimpleTypeVo[] CUR_ORDER_TYPE = { new SimpleTypeVo(-1, "我的订单"), new SimpleTypeVo(0, "车位订单") };

	/** 历史订单: -1 我租用的, 0 我的车位上的 */
	public static final SimpleTypeVo[] HISTORY_ORDER_TYPE = { new SimpleTypeVo(-1, "租用记录"), new SimpleTypeVo(0, "出租记录") };

	/** 邀请好友: -1 应用二维码, 0 微信二维码, 1 我邀请的好友 */
	public static final SimpleTypeVo[] INVITE_FRIENDS_TYPE = { new SimpleTypeVo(-1, "下载二维码"), new SimpleTypeVo(0, "微信二维码"),
			new SimpleTypeVo(1, "我邀请的") };
	public static final SimpleTypeVo[] INVITE_FRIENDS_TYPE_NOLOGIN = { new SimpleTypeVo(-1, "下载二维码"),
			new SimpleTypeVo(0, "微信二维码") };

	/** 消息: -1 全部, 0 未读, 1 已读 (MessageVo.mstate) */
	public static final SimpleTypeVo[] MESSAGE_TYPE = { new SimpleTypeVo(-1, "全部"), new SimpleTypeVo(0, "未读"),
			new SimpleTypeVo(1, "已读") };

	/** 我的车位长按菜单: 0 车位订单, 1 删除 */
	public static final CharSequence[] MY_PARK_MENUS = { "车位订单", "删除车位" };
}
