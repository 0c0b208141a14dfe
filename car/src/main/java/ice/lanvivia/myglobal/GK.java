/*
 * Collects shared string keys for the app, grouped by feature: user account, trip analysis,
 * messages, OBD data, road book records, payments and chat. A reader and a writer meet on the same
 * entry only by using the same constant. Each value must therefore stay distinct from the others
 * it travels with, and changing one separates new code from anything already written under the old
 * text. Every member is public static final except PHONE_POSITION, which is the only mutable
 * shared state here.
 */
package ice.lanvivia.myglobal;

public class GK {
    // ----user
    public static final String SP_USER_KEY = "userKey";// userKey
    public static final String SP_USER_NAME = "userName";// 用户名称
    public static final String SP_USER_PWD = "userPwd";// 用户密码
    public static final String SP_USER_ROLE = "userRole";// 用户角色
    public static final String SP_LANVIVIA_USER_INFO = "lanviviaUserInfo";

    // 行程分析相关
    public static final String TRIP_STATE = "tripState";// 行程状态--key
    public static final String TRIP_RESULT_INFO = "tripResult";// 行程评分--key
    public static final String TRIP_RECORD_INFO = "tripRecord";// 行程纪录--key

    /**
     * Not final, unlike every other member, so any code can reassign it at run time and every
     * later reader in the same process sees the new value. It starts as the text "0" rather than a
     * number, so checks against it must compare strings.
     */
    public static String PHONE_POSITION = "0";// 返回手机哪个页面的
    public static final String MANUAL_POSITION_RESULT = "ManualPositionResult";
    public static final String NEW_ACTIVITY_INFO = "newActivityInfo";
    public static final String NEW_ACTIVITY_GIFT_INFO = "newActivityGiftInfo";// 新手活动赠送信息

    /** 精彩内容 **/
    public static final String SP_LANVIVIA_CONNECTME_HISTORY = "lanviviaConnectMeHistory";// 车车互动界面的历史纪录
    public static final String SP_LANVIVIA_CHECK_UPDATE_TIME = "lanviviaCheckUpdateTime";// 检测是否更新的时间间隔
    public static final String SP_LANVIVIA_CARONMAP_NEAR_REMIND = "carOnMapNearRemind";
    public static final String SP_LANVIVIA_DIANPING_REMIND = "lanviviaDianPingRemind";
    public static final String SP_LANVIVIA_DIANPING_REMIND_DATA = "lanviviaDianPingRemindData";
    public static final String SP_LANVIVIA_DIANPING_REMIND_PID = "lanviviaDianPingRemindPid";

    /**
     * The key text is spelled "meassageOpenType", which differs from the constant's name, so both
     * sides must go through this constant to match that exact spelling.
     */
    public static final String MEESSAGE_OPEN_TYPE = "meassageOpenType";// 界面打开的类型
    public static final String MESSAGE_INFO = "messageInfo";
    public static final String PK = "pk";// 是不是来自于pk界面的
    public static final String INSURANCE_RECORD_INFO = "insuranceRecordInfo";// 保单信息
    public static final String TIP_UPDATE_SIMCODE_USERKEY = "tipUpdateSimcodeUserKey";// 是否提示更新本地识别码
    public static final String CUR_LOCATION = "curLocation";// 当前定位信息
    public static final String REPAIR_FACTORY_INFO = "repairFactoryInfo";// 出现的维修厂信息
    public static final String VERIFY_TEL = "verifyTel";// 车辆详情界面显示的联系人
    public static final String CAR_OIL_VO = "carOilVo";// 加油界面显示的车辆OVO
    public static final String OIL_TYPE = "oilType";
    public static final String USER_ACCOUNTS = "userAccounts";
    public static final String USER_ACCOUNTS_ID = "userAccountId";
    public static final String CONNECTME_REQUEST = "connectmeRequest";// 车车互动--request
    public static final String WEB_URL = "webUrl";
    public static final String OVERLAY_STRING = "overlayString";// 底图所在
    public static final String SEACH_CONDITION = "seachCondition";// 检索条件
    public static final String SP_VERSION_NAME = "versionName";// 版本名称
    public static final String CIRCUN_ONEINFO = "circunOneInfo";// 周边单个界面
    public static final String CIRCUN_ONEINFO_LATLNG = "circunOneInfoLatLng";// 周边单个界面经纬度

    public static final String LAST_TIP_ACTIVITY_TIME = "lastTipActivityTime";// 最后一次提醒“新手礼包活动”的时间

    public static final String INTEGRAL_WITHDRAW = "integralWithdraw";// 是否是积分提现
    public static final String RECEIVE_PRIZES_VO = "receivePrizesVo";// 领取礼品VO
    public static final String RECEIVE_PRIZES_TYPE = "receivePrizesType";// 领取类型，
    public static final String RECEIVE_PRIZES_SUPPORT_TYPE = "receivePrizesSupportType";
    public static final String MORE_TASK = "moreTask";
    public static final String UPDATE_PHONE_VALUE = "updatePhoneValue";
    /** 极光打开界面 **/
    public static final String TITLE = "title";
    public static final String RADIUS = "radius";
    /**
     * These location keys are the plain words "lat" and "lng", while the gyro pair further down
     * uses "gyroAlarmLat" and "gyroAlarmLng", so the two coordinate pairs never share a key.
     */
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String MAIN_URL_TYPE = "mainUrlType";
    public static final String SP_COME_IN_SYSTEM = "comeInSystem";// 进入系统
    // ==============================================================
    public static final String SIGN_AWARD_RECORDS = "signAwardRecords";// vip签到奖品领取记录，跟日历有关系
    /**
     * "VipFunction" starts with a capital letter, as do the values of QUERY_USER_VO, PAY_INFO and
     * PAY_RESULT. String matching is case-sensitive, so "vipFunction" would address a different
     * entry.
     */
    public static final String VIP_FUNCTION = "VipFunction";// vip功能
    public static final String CHOOSE_TIME_INIT = "chooseTimeInit";// 选取时间初始化
    public static final String CHOOSE_TIME_RESULT = "chooseTimeResult";// 选取时间结果
    public static final String CHOOSE_DATE_INIT = "chooseDateInit";// 选取日期初始化
    public static final String CHOOSE_DATE_RESULT = "chooseDateResult";// 选取日期结果
    // =============发送新鲜事广播================
    public static final String TICKET = "ticket";// 百度图片凭证
    public static final String SMS_BODY = "sms_body";// 短信内容
    public static final String IMG_PATH = "imgPath";// 图片路径
    public static final String INT_TYPE = "intType";// 所属类型
    // =============发送新鲜事广播================
    /** OBD **/
    public static final String UPDATE_PHONE_TYPE = "updatePhoneType";
    public static final String OBD2DATA = "obd2Data";// obd返回的VO
    /**
     * The value is spelled "falutCodes", while FAULT_CODE below is "faultCode". Because the two
     * texts differ, a list of codes and a single code can be carried together without one
     * overwriting the other.
     */
    public static final String FAULT_CODES = "falutCodes";// 错误代码列表
    public static final String FAULT_CODE = "faultCode";// 错误代码列表
    public static final String BILL_INFO = "billInfo";// 账单信息
    public static final String TOUR_KEY = "tourKey";// 编辑隐私状态时传递的值
    public static final String TEST_OIL_VO = "testOilVo";// 测试油耗VO
    public static final String TEST_OIL_VOS = "testOilVos";
    public static final String TOUR_INFO = "tourInfo";// 跟团购有关
    public static final String CAR_WASH_INFO = "carWashInfo";// 跟洗车有关
    public static final String CAR_BASEINFO = "carBaseinfo";// 记录界面的车辆实体Vo
    public static final String GYROALARM = "gyroAlarm";// 防抖时光加字节
    public static final String GYROALARMLAT = "gyroAlarmLat";// 防抖纬度
    public static final String GYROALARMLNG = "gyroAlarmLng";// 防抖跑经度
    public static final String GYROALARMURL = "gyroAlarmUrl";// url
    public static final String GYROALARMIDTORDA = "gyroAlarmidToRda";

    public static final String GYROALARMID = "gyroAlarmid";// gyroid
    public static final String GYROALARMRFIDS = "gyroAlarmRfids";// rfids

    public static final String DYNAMIC_USERID = "dynamicUserid";// 点击的人的userID
    /**
     * "dynamicUserkey" differs from SP_USER_KEY's "userKey", so the key of the person being viewed
     * and the key of the signed-in user never collide.
     */
    public static final String DYNAMIC_USERKEY = "dynamicUserkey";
    public static final String DYNAMIC_TYPE = "dynamicType";

    public static final String SP_BLUETOOTH_ON = "bluetoothOn";// 蓝牙是否开启

    public static final String QUICK_ADD_ROAD_BOOK_RECORD = "quickAddRoadBookRecord";// 路书快速纪录时的信息
    public static final String ROAD_BOOK = "roadBook";// 将VO传递到单个路书纪录，获得所有的记录信息
    public static final String ROAD_BOOK_INFO = "roadBookInfo";
    public static final String ROAD_BOOK_RECORD = "roadBookRecord";

    /**
     * The value "roadBookState" differs from the constant's name. It is also distinct from
     * ROAD_BOOK_TRIP_STATE, ROAD_BOOK_SUM_RECORDS_STATE and ROAD_BOOK_SUM_TRIPS_STATE, so the
     * record, summary and trip states are kept apart.
     */
    public static final String ADD_ROAD_BOOK_RECORD_STATE = "roadBookState";// 路书状态:
    // roadbook_quicken--快速记录,
    // roadbook_add_manual--手动添加单个记录
    public static final String ROAD_BOOK_SUM = "roadBookSum";
    public static final String ROAD_BOOK_SUM_RECORDS_STATE = "roadBookSumRecordsState";
    public static final String ROAD_BOOK_SUM_RECORDS = "roadBookSumRecords";// 可以获取数量和车辆ID

    public static final String ROAD_BOOK_SUM_TRIPS = "roadBookSumTrips";
    public static final String ROAD_BOOK_SUM_TRIPS_STATE = "roadBookSumTripsState";
    public static final String ROAD_BOOK_TRIP_FOR_UPDATE = "roadBookTripForUpdate";
    public static final String ROAD_BOOK_TRIP_STATE = "roadBookTripState";

    public static final String ROAD_BOOK_RECORD_NUMBER = "roadBookRecordNumber";// 路书记录总数量
    /**
     * The key text "frienddataVo" differs from the constant's name, so lookups must use this
     * constant.
     */
    public static final String FRIEND_PERSON_VO = "frienddataVo";// 好友用户数据实体Vo
    public static final String ROAD_BOOK_MARK = "roadBookMark";// 是不是报错界面的路书界面
    public static final String ADD_ROAD_BOOK_RECORD_METHOD_ID = "addRoadBookRecordMethodId";// 添加路书记录的方式--1是快速记录，2是手动添加，3早先记录

    public static final String USER_OBJ = "userObj";// 用户对象
    public static final String QUERY_USER_VO = "QueryUserVo";

    public static final String PAY_INFO = "PayInfo";// 支付信息

    /**
     * The value is "DianPingTimeLong" and shares no text with the other DIANPING keys, such as
     * "lanviviaDianPingRemindData", so the entries stay separate.
     */
    public static final String BIG_DIANPING_DATA = "DianPingTimeLong";
    public static final String QQ_LOGIN_USER_INFO = "qqLoginUserInfo";// qq用户
    public static final String FIRST_TIP = "firstTip";
    public static final String COMMODITY_INFO = "commodityInfo";// 商品信息
    public static final String COMMODITY_ID = "commodityId";// 商品ID
    public static final String CONTACTS_DETAIL = "contactsDetail";
    public static final String SIM_CODE = "simCode";
    public static final String ORDER_PAYMENT_OBJECT = "orderPaymentObject";
    public static final String ORDER_PAYMENT_TYPE = "orderPaymentType"; // 支付方式
    // 1
    // 车生活
    // 2
    // 实物
    public static final String PAY_RESULT = "PayResult";
    /**
     * "chatUid" differs from DYNAMIC_USERID's "dynamicUserid" and USER_ACCOUNTS_ID's
     * "userAccountId", so a chat target id can be passed alongside a profile user id.
     */
    public static final String CHAT_UID = "chatUid";// 聊天uid
}
