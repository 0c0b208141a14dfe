/*
 * Builds the invitation and sharing texts for the app and holds fixed option lists of SimpleTypeVo
 * id and label pairs. Each text method fills a MessageFormat template with the app's display name
 * from LanviVia.getAppTypeCN(), the download link, or the followed account name. The link and the
 * account name both switch on whether LanviVia.getAppType() equals "wols". The ids in the option
 * lists do not always match array positions: INVITE_FRIENDS_TYPE starts at -1 and MESSAGE_TYPE at
 * 3. Two public non-final static ints start at 0, and any caller can change them.
 */
package ice.lanvivia.myglobal;

import ice.lanvivia.app.LanviVia;
import ice.lanvivia.myvo.SimpleTypeVo;

import java.text.MessageFormat;

/**
 * Every member is static, so the class keeps no per-instance state.
 */
public class GlobalTypes {
	/**
	 * 分享二维码的内容
	 * */
	private static final String SHARE_QRCODE_CONTENT="下载“{0}”,安全出行你我他！";
	/**
	 * 分享大CarNaNa的App
	 * */
	private static final String APP_DOWNLOAD_URL="http://a.app.qq.com/o/simple.jsp?pkgname={0}";
	/**
	 * 分享大CarNaNa的App
	 * */
	public static String getAppDownLoad(){
		// Only the exact value "wols" selects wo.lanvivia. Any other value, including null, gives
		// ice.lanvivia, because equals is called on the literal. For example, "wols" ends the link
		// with pkgname=wo.lanvivia.
		if("wols".equals(LanviVia.getAppType())){
			// MessageFormat puts the package name in place of {0}. The template contains no ASCII
			// apostrophe, so the rest of the link passes through unchanged. An apostrophe added to
			// any template here would be read as a quote mark by MessageFormat.
			return MessageFormat.format(APP_DOWNLOAD_URL, "wo.lanvivia");
		}else{
			// The fallback branch, which covers every app type value other than "wols".
			return MessageFormat.format(APP_DOWNLOAD_URL, "ice.lanvivia");
		}
	}
	/**
	 * 微信关注的账号名称
	 * */
	private static String getWechatName(){
		// This test is the same one getAppDownLoad uses, so for one app type value the download
		// link and the account name come from the matching branch.
		if("wols".equals(LanviVia.getAppType())){
			// The account name goes into the follow and invite texts as their placeholder value.
			return "demo_wechat_one";
		}else{
			// The fallback account name, used for null and for every value other than "wols".
			return "demo_wechat_two";
		}
	}
	/**
	 * 邀请密偶关注的邀请函
	 * */
	private static final String INVITE_TECENT_SMS_CONTENT="下载“{0}”,安全出行你我他！打开微信，右上角点击“+”，添加朋友，输入“{1}”，即可关注！";
	/**
	 * 邀请密偶关注的邀请函
	 * */
	public static String getInviteTecentSmsContent(){
		// The argument order matches the placeholder indices: {0} gets the display name and {1}
		// gets the account name. Swapping them would put the account name where the app name
		// belongs.
		return MessageFormat.format(INVITE_TECENT_SMS_CONTENT, LanviVia.getAppTypeCN(),getWechatName());
	}
	/**
	 * 邀请密偶关注的邀请函
	 * */
	private static final String INVITE_QRCODE_SMS_CONTENT="下载“{0}”,安全出行你我他！{1}";
	/**
	 * 邀请密偶关注的邀请函
	 * */
	public static String getInviteQRcodeSmsContent(){
		// The full download link from getAppDownLoad fills {1}, so the message carries a different
		// link depending on the app type.
		return MessageFormat.format(INVITE_QRCODE_SMS_CONTENT, LanviVia.getAppTypeCN(),getAppDownLoad());
	}
	/**
	 * 分享二维码的内容
	 * */
	public static String getShareQRcodeContent(){
		// This template text is the same as INVITE_QRCODE_SMS_CONTENT_NOLOGIN, so both methods
		// return equal strings for the same display name.
		return MessageFormat.format(SHARE_QRCODE_CONTENT, LanviVia.getAppTypeCN());
	}
	/**
	 * 微信关注
	 * */
	private static final String SHARE_TECENT_CONTENT="关注“{0}”,安全出行你我他!";
	/**
	 * 微信关注
	 * */
	public static String getShareTecentContent(){
		// Only the account name is filled in here; the app's display name does not appear in this
		// text.
		return MessageFormat.format(SHARE_TECENT_CONTENT, getWechatName());
	}
	/**
	 * 邀请密偶关注的邀请函(未登入的)
	 * */
	public static final String INVITE_QRCODE_SMS_CONTENT_NOLOGIN="下载“{0}”,安全出行你我他！";
	/**
	 * 邀请密偶关注的邀请函(未登入的)
	 * */
	public static String getInviteQRcodeSmsContentNoLogin(){
		// The template is public, so callers can also read it raw with {0} still unfilled; this
		// method returns the filled form.
		return MessageFormat.format(INVITE_QRCODE_SMS_CONTENT_NOLOGIN, LanviVia.getAppTypeCN());
	}
	/**
	 * 分享二维码(填写我的推荐码)
	 * */
	public static final String SHARE_QRCODE_CONTENT_INVITE_BEFORE="填写我的推荐电话:";
	/**
	 * 分享二维码(填写我的推荐码)
	 * */
	public static final String SHARE_QRCODE_CONTENT_INVITE_AFTER="即可赚‘金币’！";
	
	/**
	 * 成为车拿拿VIP费用
	 * */
	public static final int VIP_PRICE =10;
	/*constants******Inviting friends****************************************************************/
	/**
	 * 邀请好友类型列表
	 * */
	public static final SimpleTypeVo[] INVITE_FRIENDS_TYPE={
		new SimpleTypeVo(-1,"App下载"),
		new SimpleTypeVo(0,"关注公众号"),
		new SimpleTypeVo(1,"我的金币"),
		new SimpleTypeVo(2,"排行")};

	/**
	 * 未登入密偶
	 * */
	public static final SimpleTypeVo[] INVITE_FRIENDS_TYPE_NOLOGIN={
		new SimpleTypeVo(-1,"App下载"),
		new SimpleTypeVo(0,"关注微信公众账号")};
	/**
	 * 金币记录、排行、金币提现
	 * */
	public static final SimpleTypeVo[] INTEGRAL_TYPE={
		new SimpleTypeVo(0,"排行"),
		new SimpleTypeVo(1,"金币记录"),
		new SimpleTypeVo(2,"金币提现")};
	
	/**
	 * The ids run 3 to 5, not from 0, so look entries up by their id and not by their array
	 * position.
	 */
	public static final SimpleTypeVo[] MESSAGE_TYPE={
		new SimpleTypeVo(3,"警告"),
		new SimpleTypeVo(4,"消息"),
		new SimpleTypeVo(5,"资讯")};
	
	/**
	 * 行程、排行、周报类型
	 * */
	public static final SimpleTypeVo[] TRIPS_TYPE={
		new SimpleTypeVo(1,"行程"),
		new SimpleTypeVo(2,"今日"),
		new SimpleTypeVo(3,"排行"),
		new SimpleTypeVo(4,"周报")};
	
	/**
	 * 活动油耗排行榜类型
	 * */
	public static final SimpleTypeVo[] ACTIVITY_OIL_RANKING={
		new SimpleTypeVo(1,"0-1.6"),
		new SimpleTypeVo(2,"1.6-1.8"),
		new SimpleTypeVo(3,"1.8-2.0"),
		new SimpleTypeVo(4,"2.0-~")};
	
	/**
	 * 领奖方式
	 * */
	public static final SimpleTypeVo[] RECEIVE_PRIZES_TYPE_2={
		new SimpleTypeVo(1,"自取"),
		new SimpleTypeVo(2,"快递")
	};
	
	/**
	 * This is a one-entry variant of RECEIVE_PRIZES_TYPE_2. Its single id 1 has the same label as
	 * id 1 in the two-entry list, so a chosen id 1 means the same option in both.
	 */
	public static final SimpleTypeVo[] RECEIVE_PRIZES_TYPE_1={
		new SimpleTypeVo(1,"自取")
	};
	/**
	 * 车辆比较类型
	 * */
	public static final SimpleTypeVo[] HYLPK_TYPE={
		new SimpleTypeVo(-1,"同款车比较"),
		new SimpleTypeVo(0,"全部车比较")
	};

	/**
	 * 路书主题分类
	 * */
	public static final SimpleTypeVo[] ROAD_BOOK_THEMES={
		new SimpleTypeVo(0,"无"),
		new SimpleTypeVo(1,"蜜月"),
		new SimpleTypeVo(2,"情侣"),
		new SimpleTypeVo(3,"独行"),
		new SimpleTypeVo(4,"避暑"),
		new SimpleTypeVo(5,"散心"),
		new SimpleTypeVo(6,"登山"),
		new SimpleTypeVo(7,"徒步"),
		new SimpleTypeVo(8,"滑雪"),
		new SimpleTypeVo(9,"摄影")
		};
	
	/**
	 * 路书广场主题分类
	 * */
	public static final SimpleTypeVo[] SQUARE_BOOK_THEMES={
		new SimpleTypeVo(0,"蜜月"),
		new SimpleTypeVo(1,"情侣"),
		new SimpleTypeVo(2,"独行"),
		new SimpleTypeVo(3,"避暑"),
		new SimpleTypeVo(4,"散心"),
		new SimpleTypeVo(5,"登山"),
		new SimpleTypeVo(6,"徒步"),
		new SimpleTypeVo(7,"滑雪"),
		new SimpleTypeVo(8,"摄影")
		};
	
	/**
	 * 路书记录类型
	 * */
	public static final SimpleTypeVo[] ROAD_BOOK_RECORD_TYPES={
		new SimpleTypeVo(0,"景点"),
		new SimpleTypeVo(1,"景区"),
		new SimpleTypeVo(2,"酒店"),
		new SimpleTypeVo(3,"餐厅"),
		new SimpleTypeVo(4,"购物"),
		new SimpleTypeVo(5,"娱乐"),
		new SimpleTypeVo(6,"交通"),
		new SimpleTypeVo(7,"车况"),
		new SimpleTypeVo(8,"语音")};
	
	/**
	 * 路书记录菜单
	 * */
	public static final SimpleTypeVo[] ROAD_BOOK_MENUS={
		new SimpleTypeVo(GHF.RoadBookMenuIdEnum.PICTURE.v,"拍照"),
		new SimpleTypeVo(GHF.RoadBookMenuIdEnum.VOICE.v,"语音"),
		new SimpleTypeVo(GHF.RoadBookMenuIdEnum.TEXT.v,"文字"),
		new SimpleTypeVo(GHF.RoadBookMenuIdEnum.CAR_HEALTH.v,"车况"),
		new SimpleTypeVo(GHF.RoadBookMenuIdEnum.MANAGER.v,"管理"),
		new SimpleTypeVo(GHF.RoadBookMenuIdEnum.FIND.v,"搜索")};
	
	/**
	 * 保养项目
	 * */
	public static final SimpleTypeVo[] MAINTENANCE_PROJECT={
		new SimpleTypeVo(0,"发动机机油"),
		new SimpleTypeVo(1,"机油滤清器"),
		new SimpleTypeVo(2,"空气滤清器"),
		new SimpleTypeVo(3,"燃油滤清器"),
		new SimpleTypeVo(4,"全部火花塞"),
		new SimpleTypeVo(5,"整车制动液"),
		new SimpleTypeVo(6,"空调滤清器"),
		new SimpleTypeVo(7,"正时皮带")};
	
	/**
	 * 月份主题
	 * */
	public static final SimpleTypeVo[] TIME_THEMES={
		new SimpleTypeVo(0,"一月"),
		new SimpleTypeVo(1,"二月"),
		new SimpleTypeVo(2,"三月"),
		new SimpleTypeVo(3,"四月"),
		new SimpleTypeVo(4,"五月"),
		new SimpleTypeVo(5,"六月"),
		new SimpleTypeVo(6,"七月"),
		new SimpleTypeVo(7,"八月"),
		new SimpleTypeVo(8,"九月"),
		new SimpleTypeVo(9,"十月"),
		new SimpleTypeVo(9,"十一月"),
		new SimpleTypeVo(9,"十二月")
		};
	
	/**
	 * 添加车辆时的车牌省份简称
	 * */
	public static final SimpleTypeVo[] ADDCAR_MODELS={
		new SimpleTypeVo(0,"京"),
		new SimpleTypeVo(1,"津"),
		new SimpleTypeVo(2,"冀"),
		new SimpleTypeVo(3,"晋"),
		new SimpleTypeVo(4,"蒙"),
		new SimpleTypeVo(5,"辽"),
		new SimpleTypeVo(6,"吉"),
		new SimpleTypeVo(7,"黑"),
		new SimpleTypeVo(8,"沪"),
		new SimpleTypeVo(9,"苏"),
		new SimpleTypeVo(9,"陕"),
		new SimpleTypeVo(10,"浙"),
		new SimpleTypeVo(11,"皖"),
		new SimpleTypeVo(12,"闽"),
		new SimpleTypeVo(13,"赣"),
		new SimpleTypeVo(14,"鲁"),
		new SimpleTypeVo(15,"豫"),
		new SimpleTypeVo(16,"鄂"),
		new SimpleTypeVo(17,"湘"),
		new SimpleTypeVo(18,"粤"),
		new SimpleTypeVo(19,"桂"),
		new SimpleTypeVo(20,"琼"),
		new SimpleTypeVo(21,"渝"),
		new SimpleTypeVo(22,"川"),
		new SimpleTypeVo(23,"贵"),
		new SimpleTypeVo(24,"云"),
		new SimpleTypeVo(25,"藏"),
		new SimpleTypeVo(26,"甘"),
		new SimpleTypeVo(27,"青"),
		new SimpleTypeVo(28,"宁"),
		new SimpleTypeVo(29,"新")
		};
	
	/**
	 * Here the ids 0 and 1 equal the array positions.
	 */
	public static final SimpleTypeVo[] CAR_MODEL={
		new SimpleTypeVo(0,"CN-V1"),
		new SimpleTypeVo(1,"CN-V2")
		};
	
	/*支付******limit*********************************************************************************/
	/**
	 * 支付的类型
	 * */
	public static int PAY_TYPE_WHICH=0;
	
	/**
	 * 支付的类型
	 * */
	public static final SimpleTypeVo[] PAY_TYPES={
		new SimpleTypeVo(0,"支付宝支付"),
		new SimpleTypeVo(1,"余额支付")};
	
	/**
	 * 充值的类型
	 * */
	public static final SimpleTypeVo[] PAY_TYPES_RECHARGE={
		new SimpleTypeVo(0,"支付宝支付"),
		new SimpleTypeVo(1, "微信支付")};
	
	/**
	 * 保险与代办过户radiobutton
	 * */
	public static final SimpleTypeVo[] InsuranceRadioBtnType={
		new SimpleTypeVo(0,"未完成"),
		new SimpleTypeVo(1,"已完成")};
	/**
	 * 保险详细页radiobutton
	 * */
	
	public static final SimpleTypeVo[] InsuranceDetailsRadioBtnType={
		new SimpleTypeVo(0, "现场购买")};
	/**
	 * This field is public, static and non-final, so one value is shared by every caller for the
	 * life of the process. Its starting value 0 equals the id of the first entry in
	 * PAY_TYPES_RECHARGE.
	 */
	public static int RECHARGE_TYPE_WHICH=0;
}
