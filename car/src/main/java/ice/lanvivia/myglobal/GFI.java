package ice.lanvivia.myglobal;

/**
 * Every field here is implicitly public, static and final, and each is a compile-time String
 * constant, so its value is copied into every class that reads it. After changing a value, rebuild
 * everything that uses it. The value alone identifies a function, so keep each one distinct.
 * Leading zeros are part of the value: "001" is neither "1" nor the int 1, so never build or parse
 * these codes as numbers.
 */
public interface GFI {

    //用户个人信息类
    public static final String F001 = "001";//修改昵称
    public static final String F002 = "002";//修改密码
    public static final String F003 = "003";//复制userKey
    public static final String F004 = "004";//换绑手机号码
    public static final String F005 = "005";//会员转让
    public static final String F006 = "006";//个人资料
    public static final String F007 = "007";//注册用户
    public static final String F008 = "008";//用户登陆
    public static final String F009 = "009";//获取用户固定密码
    public static final String F010 = "010";//添加绑定车辆
    public static final String F011 = "011";//绑定车辆和设备
    public static final String F012 = "012";//解除绑定,绑定信息VO
    public static final String F013 = "013";//解除绑定,绑定设备VO
    public static final String F014 = "014";//获取车辆信息
    public static final String F021 = "021";//签到

    /**
     * Numbering skips values here (022 is absent) and in many places below. Nothing here defines
     * the missing ones, so never derive a code by incrementing another.
     */
    public static final String F023 = "023";//获取商品信息
    public static final String F024 = "024";//获取vip使用期限
    public static final String F025 = "025";//获取常旅地位置
    /**
     * Same description as F025 but a different value. The code, not the comment, selects the
     * function, so the two are not interchangeable.
     */
    public static final String F026 = "026";//获取常旅地位置
    public static final String F027 = "027";//领取签到奖品
    public static final String F031 = "031";//查询最新一条保单
    /**
     * This four-character code extends a three-character one, and "0311".startsWith("031") is
     * true. Compare codes with equals, never by prefix, or "0311" would be taken for "031".
     */
    public static final String F0311 = "0311";//上传保单信息
    public static final String F032 = "032";//调用OCS
    public static final String F033 = "033";//查询OCS联系人信息
    public static final String F034 = "034";//界面数据查询
    public static final String F035 = "035";//紧急救援
    public static final String F036 = "036";//查询当前定位所在车牌
    public static final String F037 = "037";//获取车辆当前监控车辆信息
    public static final String F038 = "038";//车辆绑定信息VO
    /**
     * Same rule as "0311": this value begins with "038", so only an exact match tells the two
     * apart.
     */
    public static final String F0381 = "0381";//绑定车辆实时信息VO
    public static final String F039 = "039";//设备请求信息
    /**
     * "0391" to "0394" all begin with "039", which is also F039's value. Match on the whole
     * string.
     */
    public static final String F0391 = "0391";//开启车辆防盗
    public static final String F0392 = "0392";//取消车辆防盗
    public static final String F0393 = "0393";//远程断油
    public static final String F0394 = "0394";//恢复供油
    public static final String F042 = "042";//数据分析主页
    public static final String F043 = "043";//设备动态信息
    public static final String F044 = "044";//获取申请手机号码信息
    public static final String F046 = "046";//获取QQ用户信息
    public static final String F048 = "048";//查询QQContact信息

    //道路信息服务
    public static final String F051 = "051";//提交用户位置信息
    public static final String F052 = "052";//实时检测前方道路信息
    public static final String F053 = "053";//按一定范围计算前方道路信息
    public static final String F054 = "054";//快速检测前方道路信息
    public static final String F055 = "055";//快速按一定范围计算前方道路信息
    public static final String F056 = "056";//加载站点
    public static final String F057 = "057";//展示交通类提醒
    public static final String F062 = "062";//获取天气根据经纬度

    //违章热点信息
    public static final String F071 = "071";//查询附近交警平台违章写
    public static final String F072 = "072";//查收藏的汽车违章热点
    public static final String F073 = "073";//添加汽车违章热点
    public static final String F074 = "074";//删除汽车违章热点
    public static final String F075 = "075";
    public static final String F077 = "077";
    public static final String F078 = "078";

    //会员签到福利
    public static final String F101 = "101";//获取当月日历数据
    public static final String F110 = "110";//查询会员信息
    public static final String F111 = "111";//会员签到
    public static final String F112 = "112";//查询V点金额
    public static final String F113 = "113";//领取签到奖品
    public static final String F114 = "114";//获取公告信息
    public static final String F115 = "115";//公告信息
    public static final String F116 = "116";//商品信息
    public static final String F117 = "117";//商品兑换
    public static final String F118 = "118";

    //地图定位服务
    public static final String F200 = "200";//上传车辆定位 userKey
    public static final String F201 = "201";//定位查询 userkey
    public static final String F202 = "202";//定位查询 uid

    //车车互动
    public static final String F221 = "221";//转向
    public static final String F222 = "222";//加速
    public static final String F223 = "223";//急刹车
    public static final String F224 = "224";//急加速
    public static final String F225 = "225";//通知后方来车

    //标签栏
    public static final String F301 = "301";//添加标签
    public static final String F304 = "304";//查询单个标签
    public static final String F305 = "305";//更新单个标签
    public static final String F306 = "306";//查询风趣标签
    public static final String F307 = "307";//查询一批标签
    public static final String F308 = "308";//查询增值标签
    /**
     * Shares its description with F308 but has its own value. Callers must pick by code.
     */
    public static final String F312 = "312";//查询增值标签

    public static final String F399 = "399";//获取用户信息

    //好友
    public static final String F400 = "400";//更新好友纪录
    public static final String F401 = "401";//搜索好友
    public static final String F402 = "402";//添加好友
    public static final String F403 = "403";//查询好友信息
    public static final String F405 = "405";//查询附近好友
    public static final String F406 = "406";//查询QQ好友
    public static final String F407 = "407";//等步查询捆绑车辆信息
    public static final String F411 = "411";//好友消息的新鲜事
    public static final String F412 = "412";//好友个人资料
    public static final String F413 = "413";//获取隐私保护状态
    /**
     * "4131" begins with "413" (F413). A prefix test would confuse them.
     */
    public static final String F4131 = "4131";//设置隐私保护状态
    public static final String F414 = "414";//添加注册同步记录
    public static final String F415 = "415";//查询好友车辆故障信息
    public static final String F416 = "416";//查询好友爱车信息
    public static final String F417 = "417";//查询爱点赞纪录
    public static final String F418 = "418";//查询隐私版本
    public static final String F419 = "419";//添加爱点赞记录
    public static final String F420 = "420";//查询好友邀请纪录
    public static final String F421 = "421";//发送邀请
    /**
     * "4210" begins with "421" (F421), and removing the trailing zero would produce F421's value.
     */
    public static final String F4210 = "4210";//删除邀请
    public static final String F422 = "422";//查询号码对应的好友
    public static final String F424 = "424";//添加行车记录
    public static final String F425 = "425";//更新行车融合险评分
    public static final String F426 = "426";//确定好友关系

    public static final String F427 = "427";// 手机车主绑定好友接口

    public static final String F428 = "428";
    public static final String F429 = "429";
    public static final String F430 = "430";//用户偏好基本配置查询信息
    /**
     * "4301" to "4309" all begin with "430", which is F430's value. Only exact equality separates
     * them.
     */
    public static final String F4301 = "4301";// 手机车主获取车辆实时状态接口
    public static final String F4302 = "4302";// 手机车主轨迹日历查询接口
    public static final String F4303 = "4303";// 个人信息查询
    public static final String F4304 = "4304";// 手机车主启动断油
    public static final String F4305 = "4305";// 手机车主激活账号接口
    public static final String F4306 = "4306";// 手机车主修改个人信息接口

    public static final String F4307 = "4307";//手机车主获取已绑定车辆信息

    public static final String F4308 = "4308";//手机车主忘记密码获取验证短信接口

    /**
     * Same description as F4308 but a distinct value. The two codes are not interchangeable.
     */
    public static final String F4309 = "4309";//手机车主忘记密码获取验证短信接口

    //红包
    public static final String F432 = "432";//添加红包
    public static final String F433 = "433";//删除红包
    public static final String F434 = "434";//修改红包状态
    public static final String F435 = "435";//抢单（未领取的红包调用）
    public static final String F436 = "436";//获取用户可以获得的红包信息
    public static final String F437 = "437";//获取用户注册微信的数量
    public static final String F438 = "438";//获取红包接口
    public static final String F439 = "439";//获取红包统计记录
    public static final String F440 = "440";//确认收货
    public static final String F441 = "441";//更新新鲜事箭讯息通知
    public static final String F442 = "442";//查询短信
    public static final String F443 = "443";//根据好友查询新鲜事讯息
    public static final String F444 = "444";//更新新鲜事箭讯息通知
    public static final String F445 = "445";//获取当前在线次数列表
    public static final String F446 = "446";//八质级 历史时长
    public static final String F447 = "447";//获取用户信息（根据在线时长）
    public static final String F448 = "448";//保存八质高级
    public static final String F449 = "449";//获取用户历史分数
    /**
     * The field name ends in capital A, but the value uses lowercase "a". String comparison is
     * case-sensitive, so "44A" would not match this code.
     */
    public static final String F44A = "44a";//根据userKey查询对应的userid

    //在线
    public static final String F451 = "451";//上传在线记录
    public static final String F452 = "452";//根据几周查询次数列表
    public static final String F453 = "453";//根据月份和周数查询明细
    public static final String F454 = "454";//更新在线
    public static final String F455 = "455";//账单详情
    public static final String F456 = "456";//发布新鲜事讯息
    public static final String F457 = "457";//获取新鲜事讯息
    public static final String F458 = "458";//获取新鲜事箭讯息通知
    public static final String F459 = "459";//查询云在线里程
    public static final String F460 = "460";//获取红包ID
    public static final String F461 = "461";//查询好友车辆故障信息
    /**
     * F415, F461 and F462 carry the same description with three different values. Each value
     * stands on its own.
     */
    public static final String F462 = "462";//查询好友车辆故障信息
    public static final String F463 = "463";//通知用户私有化更新
    public static final String F464 = "464";//查询一批捆绑车辆设备
    public static final String F467 = "467";//注册成为会员

    public static final String F468 = "468";//获取会员各项信息
    public static final String F469 = "469";//汇付宝充值

    public static final String F471 = "471";//上传路书纪录
    public static final String F472 = "472";//查询单个用户的路书纪录

    public static final String F473 = "473";//根据车辆OID获取当前在线和故障状态
    public static final String F474 = "474";//添加真人对话
    public static final String F475 = "475";//聊天会话是否开启中
    public static final String F476 = "476";//结束聊天会话
    public static final String F482 = "482";//给发表新鲜事的人点赞接口
    public static final String F483 = "483";//查询动态对应点赞数量接口
    public static final String F484 = "484";//查询动态是否点赞接口
    public static final String F485 = "485";//查询动态评论总页数接口
    public static final String F486 = "486";//添加动态评论接口
    public static final String F487 = "487";//查询动态评论详情接口
    public static final String F490 = "490";
    /**
     * "4901" and "4902" begin with "490" (F490), so compare whole strings here too.
     */
    public static final String F4901 = "4901";
    public static final String F4902 = "4902";
    public static final String F491 = "491";
    public static final String F492 = "492";
    public static final String F493 = "493";
    public static final String F494 = "494";
    public static final String F495 = "495";
    public static final String F496 = "496";
    public static final String F497 = "497";
    public static final String F498 = "498";
    public static final String F499 = "499";

    //高级功能设置
    public static final String F501 = "501";//添加子业务
    public static final String F502 = "502";//删除子业务
    public static final String F503 = "503";//查询指定用户所有业务
    public static final String F504 = "504";//高级功能设置
    public static final String F505 = "505";//安全围栏功能设置
    public static final String F506 = "506";//查询功能设置值
    public static final String F507 = "507";//更新功能设置值

    public static final String F598 = "598";//锁业务成功

    public static final String F601 = "601";//查询当前车辆的行程状态
    public static final String F602 = "602";//查询当前车辆行程数据
    public static final String F603 = "603";//查询日里程
    public static final String F604 = "604";//更新里程
    public static final String F605 = "605";//更新3G在线总时长
    public static final String F606 = "606";//一键熄火
    public static final String F607 = "607";//一键锁车
    public static final String F608 = "608";//一键开车配置查询
    public static final String F609 = "609";//一键开车失去控制
    public static final String F610 = "610";//物品清单查询
    public static final String F611 = "611";//添加物品
    public static final String F612 = "612";//删除物品
    public static final String F613 = "613";//修改物品
    public static final String F614 = "614";//汽车事项查询
    public static final String F615 = "615";//添加汽车事项
    public static final String F616 = "616";//修改汽车事项
    public static final String F617 = "617";//删除汽车事项

    //附近人查询
    public static final String F701 = "701";//附近人查询
    public static final String F702 = "702";//附近在线用户

    //附近店查询
    public static final String F704 = "704";//发布微信团购信息
    public static final String F705 = "705";//删除微信团购信息
    public static final String F708 = "708";//附近店查询

    public static final String F709 = "709";//保存附近店信息
    public static final String F710 = "710";//获取附近店信息

    public static final String F711 = "711";//创建微信活动支付订单
    public static final String F712 = "712";//获取订单状态
    public static final String F713 = "713";//获取参加微信好友活动活动状态
    public static final String F714 = "714";//调用支付接口
    public static final String F715 = "715";//上传本地店铺信息（手动）
    public static final String F716 = "716";//修改本地店铺信息（手动）
    public static final String F717 = "717";//删除微信活动（手动）
    public static final String F718 = "718";//获取轮播广告
    public static final String F719 = "719";//获取活动
    public static final String F720 = "720";//根据地区查询微信
    public static final String F721 = "721";//查询用户网址模块
    public static final String F722 = "722";//微信app支付

    public static final String F801 = "801";//爱拍照查询 userkey
    public static final String F802 = "802";//添加、修改、删除爱拍照 userkey
    public static final String F803 = "803";//上传爱拍照图片 userkey
    public static final String F804 = "804";//获取记账积分(sp)

    /**
     * The a-prefixed codes start with a letter, so they can never equal a numeric code. Anything
     * that parses codes as integers fails on them: Integer.parseInt("a501") throws
     * NumberFormatException.
     */
    public static final String FA501 = "a501";//系统消息提醒
    public static final String FA502 = "a502";//新鲜事
    public static final String FA503 = "a503";//APP消息提醒
    public static final String FA510 = "a510";//删除消息提醒评论
    public static final String FA511 = "a511";//查询消息提醒评论

    public static final String FA520 = "a520";//发布评论
    public static final String FA521 = "a521";//新鲜事对应的评论
    public static final String FA522 = "a522";//删除评论
    public static final String FA523 = "a523";//查询消息提醒
    public static final String FA524 = "a524";//删除消息记录
    public static final String FA525 = "a525";//根据消息ID的评论详情
    /**
     * Field names switch to lowercase "Fa" here, while the values keep the same "a5xx" form as
     * FA501. The field name's case has no effect on the value, so refer to these two by their
     * exact names.
     */
    public static final String Fa530 = "a530";//添加提问
    public static final String Fa531 = "a531";//查询提问
}
