/*
 * Maps small integer codes to named constants and back, grouped into many independent nested
 * enums. Each constant stores its number in the public field v through a private constructor. All
 * enums but one add a static valueOf(int) whose switch repeats those numbers as literal case
 * labels, so the constant list and the switch must be edited together. Each of these lookups
 * starts from DEFAULT and keeps it for any number without a case, so it never throws and never
 * returns null. The same number, and often the same constant name, recurs across enums with
 * different meanings, so a code can only be decoded by the enum that produced it.
 */
package ice.lanvivia.myglobal;

/**
 * Serves only as a namespace: it holds one int constant and the nested enums and has no instance
 * state. Nested enums are implicitly static in Java, so they are reached as GHF.SomeEnum without
 * creating a GHF.
 */
public class GHF {
    /**
     * A compile-time constant, so the Java compiler copies its value 0 into every class that reads
     * it; a change here reaches those classes only when they are recompiled.
     */
    public static final int GET_MESSAGE_FLAG = 0;

    /**
     * 个人数据统计
     */
    public enum PersonalDataEnum {
        /**
         * DEFAULT and PERSONAL_DATAENUM_FAILURE both carry 0, so v does not identify a constant
         * uniquely in this enum. valueOf(0) returns PERSONAL_DATAENUM_FAILURE, and DEFAULT comes
         * back only for numbers outside -1..13. Compare constants by identity, not by v, when
         * these two must be told apart.
         */
        DEFAULT(0),//未定请求
        PERSONAL_DATAENUM_SUCCESS(1),//添加或修改成功
        PERSONAL_DATAENUM_FAILURE(0),//失败
        /**
         * -1 is the only negative code here, and because of it and the shared 0, ordinal() and v
         * disagree for most constants: PERSONAL_DATAENUM_INVALID has ordinal 3 but v -1. Anything
         * stored as ordinal() cannot be turned back into a constant with valueOf.
         */
        PERSONAL_DATAENUM_INVALID(-1),//当前处理的没意义
        QUERY_USER_HPHOTO_RESULT(2),
        QUERY_IMAGE_RESULT(3),
        QUERY_IMAGE_RESULT1(4),
        /**
         * The ADD_ATTENTION_* constants here hold 5 to 8, while the AddAttention enum gives the
         * same names -1, 0, 1 and 2, and GetNearCarEnum gives ADD_ATTENTION_SUCCESS 6. A number
         * must be decoded by the enum that encoded it.
         */
        ADD_ATTENTION_SUCCESS(5),
        ADD_ATTENTION_FAILURE(6),
        ADD_ATTENTION_INVALID(7),
        ADD_ATTENTION_NO(8),
        QUERY_IMAGE_RESULT2(9),
        /**
         * QUERY_MY_ROADBOOK_RESULT is 10 here, 2 in RoadBookManEnum and 9 in RoadBookPreviewEnum;
         * identical names do not imply identical numbers.
         */
        QUERY_MY_ROADBOOK_RESULT(10),
        UPDATE_USER_INFO_RESULT(11),
        QUERY_MY_ROADBOOK_RESULT1(12),
        PERSONAL_DATAENUM(13);


        /**
         * Holds the number written in parentheses after the constant. Enum constants are single
         * shared instances, so every caller reads the same field. valueOf below never reads v and
         * instead repeats each number as a case label, so a number changed in the constant list
         * must also be changed in its case, or the constant will no longer round-trip.
         */
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private PersonalDataEnum(int value) {
            this.v = value;
        }

        /**
         * Overloads the valueOf(String) that Java generates for every enum, so valueOf("DEFAULT")
         * still looks up by name while valueOf(13) looks up by number. The local starts as DEFAULT
         * and a matching case overwrites it. For example, valueOf(10) gives
         * QUERY_MY_ROADBOOK_RESULT, valueOf(-1) gives PERSONAL_DATAENUM_INVALID, and valueOf(14)
         * or valueOf(-2) leave DEFAULT.
         */
        public static PersonalDataEnum valueOf(int status) {
            PersonalDataEnum pde = PersonalDataEnum.DEFAULT;
            switch (status) {
                case 1:
                    pde = PERSONAL_DATAENUM_SUCCESS;
                    break;
                // Case 0 resolves to PERSONAL_DATAENUM_FAILURE, which is why passing DEFAULT.v
                // does not give DEFAULT back.
                case 0:
                    pde = PERSONAL_DATAENUM_FAILURE;
                    break;
                case -1:
                    pde = PERSONAL_DATAENUM_INVALID;
                    break;
                case 2:
                    pde = QUERY_USER_HPHOTO_RESULT;
                    break;
                case 3:
                    pde = QUERY_IMAGE_RESULT;
                    break;
                case 4:
                    pde = QUERY_IMAGE_RESULT1;
                    break;
                case 5:
                    pde = ADD_ATTENTION_SUCCESS;
                    break;
                case 6:
                    pde = ADD_ATTENTION_FAILURE;
                    break;
                case 7:
                    pde = ADD_ATTENTION_INVALID;
                    break;
                case 8:
                    pde = ADD_ATTENTION_NO;
                    break;
                case 9:
                    pde = QUERY_IMAGE_RESULT2;
                    break;
                case 10:
                    pde = QUERY_MY_ROADBOOK_RESULT;
                    break;
                case 11:
                    pde = UPDATE_USER_INFO_RESULT;
                    break;
                case 12:
                    pde = QUERY_MY_ROADBOOK_RESULT1;
                    break;
                case 13:
                    pde = PERSONAL_DATAENUM;
                    break;
                default:
                    break;
            }
            return pde;
        }
    }

    /**
     * Codes 1 to 4 follow the declaration order with no gaps, so here v equals ordinal().
     * valueOf(3) returns QUERY_HEAD, and valueOf(0) or valueOf(5) returns DEFAULT.
     * QUERY_HEAD_RESULT is 4 here but 25 in MainEnum.
     */
    public  enum ObtainEnum{
        DEFAULT(0),//未定请求
        QUERY_LIST(1),
        QUERY_LIST_RESULT(2),
        QUERY_HEAD(3),
        QUERY_HEAD_RESULT(4);
        /**
         * Same contract as in every sibling enum: set once by the constructor, readable and
         * writable by any caller, and not consulted by valueOf.
         */
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private ObtainEnum(int value) {
            this.v = value;
        }

        /**
         * Unlike the generated valueOf(String), which throws IllegalArgumentException for an
         * unknown name, this lookup turns any unmatched int into DEFAULT. A caller therefore
         * cannot tell a received 0 from a received 99.
         */
        public static ObtainEnum valueOf(int status) {
            ObtainEnum pe = ObtainEnum.DEFAULT;
            switch (status) {
                case 1:
                    pe=QUERY_LIST;
                    break;
                case 2:
                    pe=QUERY_LIST_RESULT;
                    break;
                case 3:
                    pe=QUERY_HEAD;
                    break;
                case 4:
                    pe=QUERY_HEAD_RESULT;
                    break;
                default:
                    break;
            }
            return pe;
        }
    }

    /**
     * Codes 1 to 8 have no gaps. CHECK_QQ_OPEN_ID and its result are 10 and 11 in LoginEnum,
     * WXCHAT_SUCCESS is 12 there, and SKIP_TO_MAIN is 4 here, 3 in SplashEnum and 6 in LoginEnum,
     * so these tables cannot share numbers.
     */
    public enum AboutDrivingEnum{
        DEFAULT(0),// 未定
        CHECK_QQ_OPEN_ID(1),
        CHECK_QQ_OPEN_ID_RESULT(2),
        GET_USER_INFO_RESULT(3),
        SKIP_TO_MAIN(4),
        WXCHAT_SUCCESS(5),
        QUERY_WXINFO_RESULT(6),
        SKIP_CHECK_TELPHONE(7),
        QUERY_WX_USER_INFO_RESULT(8);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private AboutDrivingEnum(int value) {
            this.v = value;
        }

        /**
         * Example: valueOf(6) reaches case 6 and returns QUERY_WXINFO_RESULT.
         * valueOf(GET_USER_INFO_RESULT.v) passes 3 and returns GET_USER_INFO_RESULT, because each
         * of the numbers 1 to 8 has exactly one case.
         */
        public static AboutDrivingEnum valueOf(int status) {
            AboutDrivingEnum ade = AboutDrivingEnum.DEFAULT;
            switch (status) {
                case 1:
                    ade = CHECK_QQ_OPEN_ID;
                    break;
                case 2:
                    ade = CHECK_QQ_OPEN_ID_RESULT;
                    break;
                case 3:
                    ade = GET_USER_INFO_RESULT;
                    break;
                case 4:
                    ade = SKIP_TO_MAIN;
                    break;
                case 5:
                    ade = WXCHAT_SUCCESS;
                    break;
                case 6:
                    ade = QUERY_WXINFO_RESULT;
                    break;
                case 7:
                    ade = SKIP_CHECK_TELPHONE;
                    break;
                case 8:
                    ade = QUERY_WX_USER_INFO_RESULT;
                    break;
                default:
                    break;
            }
            return ade;
        }
    }

    /**
     * Four codes follow DEFAULT, 1 to 4, so v and ordinal() coincide here; valueOf, not ordinal(),
     * is the lookup kept in step with v.
     */
    public enum XGPushMessageEnum {
        DEFAULT(0),// 未定
        NEW_NOTIFICATIONB_MESSAGE(1),
        NEW_CHAT_LOG(2),
        OIL_TEST_RESULT(3),
        OIL_TEST_OBD_DATA_RESULT(4);

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private XGPushMessageEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(4) returns OIL_TEST_OBD_DATA_RESULT, and any value of 5 or more, or any negative
         * value, yields DEFAULT.
         */
        public static XGPushMessageEnum valueOf(int status) {
            XGPushMessageEnum xgpme = XGPushMessageEnum.DEFAULT;
            switch (status) {
                case 1:
                    xgpme = NEW_NOTIFICATIONB_MESSAGE;
                    break;
                case 2:
                    xgpme = NEW_CHAT_LOG;
                    break;
                case 3:
                    xgpme = OIL_TEST_RESULT;
                    break;
                case 4:
                    xgpme = OIL_TEST_OBD_DATA_RESULT;
                    break;
                default:
                    break;
            }
            return xgpme;
        }
    }

    /**
     * Codes 1 to 4 follow declaration order. valueOf(2) gives QUERY_MINTAIN_RESULT and valueOf(3)
     * gives QUERY_RECORD.
     */
    public enum MaintainEnum {
        DEFAULT(0),// 未定
        QUERY_MINTAIN(1),
        QUERY_MINTAIN_RESULT(2),
        QUERY_RECORD(3),
        QUERY_RECORD_RESULT(4);

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private MaintainEnum(int value) {
            this.v = value;
        }

        /**
         * Starting from DEFAULT means an unmatched number needs no separate branch; the default
         * label only breaks out of the switch.
         */
        public static MaintainEnum valueOf(int status) {
            MaintainEnum me = MaintainEnum.DEFAULT;
            switch (status) {
                case 1:
                    me = QUERY_MINTAIN;
                    break;
                case 2:
                    me = QUERY_MINTAIN_RESULT;
                    break;
                case 3:
                    me = QUERY_RECORD;
                    break;
                case 4:
                    me = QUERY_RECORD_RESULT;
                    break;
                default:
                    break;
            }
            return me;
        }
    }

    /**
     * 手机定位
     */
    public enum UserPhonePositionEnum {
        /**
         * The only real code is 1. MainEnum gives the same constant name
         * CHECK_CONNECT_ME_STATE_RESULT the number 17, so the two values are not interchangeable.
         */
        DEFAULT(0),// 未定
        CHECK_CONNECT_ME_STATE_RESULT(1); // 获取我心中的位置返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private UserPhonePositionEnum(int value) {
            this.v = value;
        }

        /**
         * A switch with a single case: 1 returns CHECK_CONNECT_ME_STATE_RESULT and every other int
         * returns DEFAULT. A new constant needs both its number in the list above and a case here,
         * or valueOf will return DEFAULT for it.
         */
        public static UserPhonePositionEnum valueOf(int status) {
            UserPhonePositionEnum uppe = UserPhonePositionEnum.DEFAULT;
            switch (status) {
                case 1:
                    uppe = CHECK_CONNECT_ME_STATE_RESULT;
                    break;
                default:
                    break;
            }
            return uppe;
        }
    }

    /**
     * 行驶路书集载体
     */
    public enum RoadBookTripsEnum {
        /**
         * Codes 1 to 6 match the first six constants of RoadBookPreviewEnum name for name and
         * number for number. GET_TRIP_GPS, GET_TRIP_GPS_RESULT and PLAY_FINISH also hold 4, 5 and
         * 6 in TripOnMapEnum.
         */
        DEFAULT(0),// 未定
        QUERY_ROADBOOK_TRIPS(1), // 获取行程列表
        QUERY_ROADBOOK_TRIPS_RESULT(2), // 获取行程列表返回
        EDIT_ROADBOOK_TRIPS_RESULT(3), // 编辑返回
        GET_TRIP_GPS(4), // 获取行车路线的数据
        GET_TRIP_GPS_RESULT(5), // 获取行车路线的数据返回
        PLAY_FINISH(6); // 播放完毕
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private RoadBookTripsEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(5) returns GET_TRIP_GPS_RESULT. valueOf(7) has no case here and gives DEFAULT,
         * even though 7 is GET_ROAD_BOOK_RECORD in RoadBookPreviewEnum.
         */
        public static RoadBookTripsEnum valueOf(int status) {
            RoadBookTripsEnum rbte = RoadBookTripsEnum.DEFAULT;
            switch (status) {
                case 1:
                    rbte = QUERY_ROADBOOK_TRIPS;
                    break;
                case 2:
                    rbte = QUERY_ROADBOOK_TRIPS_RESULT;
                    break;
                case 3:
                    rbte = EDIT_ROADBOOK_TRIPS_RESULT;
                    break;
                case 4:
                    rbte = GET_TRIP_GPS;
                    break;
                case 5:
                    rbte = GET_TRIP_GPS_RESULT;
                    break;
                case 6:
                    rbte = PLAY_FINISH;
                    break;
                default:
                    break;
            }
            return rbte;
        }
    }

    /**
     * 行驶路书记录载体
     */
    public enum RoadBookRecordsEnum {
        /**
         * Five codes, 1 to 5. GET_IMAGE_RESULT is 3 here but 10 in RoadBookPreviewEnum, and
         * GET_IMG_IDS_RESULT is 5 here but 4 in AddRoadBookRecordEnum.
         */
        DEFAULT(0),// 未定
        GET_RECORDS(1), // 获取记录列表
        GET_RECORDS_RESULT(2), // 获取记录列表返回
        GET_IMAGE_RESULT(3), // 获取图片返回
        DEL_RECORD_RESULT(4), // 删除记录返回
        GET_IMG_IDS_RESULT(5); // 获取图片id列表返回
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private RoadBookRecordsEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(4) gives DEL_RECORD_RESULT; 0 and any value outside 1..5 give DEFAULT.
         */
        public static RoadBookRecordsEnum valueOf(int status) {
            RoadBookRecordsEnum rbre = RoadBookRecordsEnum.DEFAULT;
            switch (status) {
                case 1:
                    rbre = GET_RECORDS;
                    break;
                case 2:
                    rbre = GET_RECORDS_RESULT;
                    break;
                case 3:
                    rbre = GET_IMAGE_RESULT;
                    break;
                case 4:
                    rbre = DEL_RECORD_RESULT;
                    break;
                case 5:
                    rbre = GET_IMG_IDS_RESULT;
                    break;
                default:
                    break;
            }
            return rbre;
        }
    }

    /**
     * 播放页
     */
    public enum RoadBookPreviewEnum {
        /**
         * Eleven codes, 1 to 11, with no gaps, so each constant's v equals its ordinal().
         */
        DEFAULT(0),// 未定
        QUERY_ROADBOOK_TRIPS(1), // 获取行程列表
        QUERY_ROADBOOK_TRIPS_RESULT(2), // 获取行程列表返回
        EDIT_ROADBOOK_TRIPS_RESULT(3), // 编辑返回
        GET_TRIP_GPS(4), // 获取行车路线的数据
        GET_TRIP_GPS_RESULT(5), // 获取行车路线的数据返回
        PLAY_FINISH(6), // 播放完毕
        GET_ROAD_BOOK_RECORD(7), // 获取记录列表
        GET_ROAD_BOOK_RECORD_RESULT(8), // 获取记录列表返回
        QUERY_MY_ROADBOOK_RESULT(9), // 获取我的路书返回
        GET_IMAGE_RESULT(10), //获取图片返回
        ADD_COMMENT_RESULT(11); // 增加评论返回
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private RoadBookPreviewEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(9) returns QUERY_MY_ROADBOOK_RESULT, valueOf(11) returns ADD_COMMENT_RESULT, and
         * valueOf(12) returns DEFAULT. The cases for 1 to 6 give the same names that
         * RoadBookTripsEnum gives for those numbers.
         */
        public static RoadBookPreviewEnum valueOf(int status) {
            RoadBookPreviewEnum rbpe = RoadBookPreviewEnum.DEFAULT;
            switch (status) {
                case 1:
                    rbpe = QUERY_ROADBOOK_TRIPS;
                    break;
                case 2:
                    rbpe = QUERY_ROADBOOK_TRIPS_RESULT;
                    break;
                case 3:
                    rbpe = EDIT_ROADBOOK_TRIPS_RESULT;
                    break;
                case 4:
                    rbpe = GET_TRIP_GPS;
                    break;
                case 5:
                    rbpe = GET_TRIP_GPS_RESULT;
                    break;
                case 6:
                    rbpe = PLAY_FINISH;
                    break;
                case 7:
                    rbpe = GET_ROAD_BOOK_RECORD;
                    break;
                case 8:
                    rbpe = GET_ROAD_BOOK_RECORD_RESULT;
                    break;
                case 9:
                    rbpe = QUERY_MY_ROADBOOK_RESULT;
                    break;
                case 10:
                    rbpe = GET_IMAGE_RESULT;
                    break;
                case 11:
                    rbpe = ADD_COMMENT_RESULT;
                    break;
                default:
                    break;
            }
            return rbpe;
        }
    }

    /**
     * 更新路书、删除路书
     */
    public enum UpdateRoadBookEnum {
        /**
         * Two codes, 1 and 2, after DEFAULT.
         */
        DEFAULT(0),// 未定
        UPDATE_ROAD_BOOK_RESULT(1),
        DEL_ROAD_BOOK_RESULT(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private UpdateRoadBookEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) gives UPDATE_ROAD_BOOK_RESULT, valueOf(2) gives DEL_ROAD_BOOK_RESULT, and
         * valueOf(3) gives DEFAULT.
         */
        public static UpdateRoadBookEnum valueOf(int status) {
            UpdateRoadBookEnum urbe = UpdateRoadBookEnum.DEFAULT;
            switch (status) {
                case 1:
                    urbe = UPDATE_ROAD_BOOK_RESULT;
                    break;
                case 2:
                    urbe = DEL_ROAD_BOOK_RESULT;
                    break;
                default:
                    break;
            }
            return urbe;
        }
    }

    /**
     * 添加路书
     */
    public enum AddRoadBookEnum {
        /**
         * A single code, 1. CarOnMapEnum uses 6 for its own ADD_ROAD_BOOK_RESULT, so the two are
         * decoded separately.
         */
        DEFAULT(0),// 未定
        ADD_BOOK_RESULT(1); // 添加路书返回
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private AddRoadBookEnum(int value) {
            this.v = value;
        }

        /**
         * Only 1 maps to ADD_BOOK_RESULT; 0 and every other int return DEFAULT.
         */
        public static AddRoadBookEnum valueOf(int status) {
            AddRoadBookEnum arbe = AddRoadBookEnum.DEFAULT;
            switch (status) {
                case 1:
                    arbe = ADD_BOOK_RESULT;
                    break;
                default:
                    break;
            }
            return arbe;
        }
    }

    /**
     * 添加路书记录Activity Activity之间跳转
     */
    public enum AddRoadBookRecordARCEnum {
        /**
         * The numbers 1 and 2 are the only values this enum carries. A caller that stores v and
         * later passes it to valueOf gets the same constant back, while 0 and anything else come
         * back as DEFAULT.
         */
        DEFAULT(0), // 未定
        CAMERA_REQUESTCODE(1), // 拍照
        SELECT_PICTURE_REQUESTCODE(2);// 选择图片
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private AddRoadBookRecordARCEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns CAMERA_REQUESTCODE and valueOf(2) returns SELECT_PICTURE_REQUESTCODE;
         * no other input selects either.
         */
        public static AddRoadBookRecordARCEnum valueOf(int status) {
            AddRoadBookRecordARCEnum arbrarce = AddRoadBookRecordARCEnum.DEFAULT;
            switch (status) {
                case 1:
                    arbrarce = CAMERA_REQUESTCODE;
                    break;
                case 2:
                    arbrarce = SELECT_PICTURE_REQUESTCODE;
                    break;
                default:
                    break;
            }
            return arbrarce;
        }
    }

    /**
     * 添加路书记录载体
     */
    public enum AddRoadBookRecordEnum {
        /**
         * Eleven codes, 1 to 11, with no gaps, so v equals ordinal() for every constant here.
         */
        DEFAULT(0),// 未定
        GIS2VO_RESULT(1), // 坐标转换返回
        ADD_ROAD_BOOK_RECORD_RESULT(2), // 添加路书记录返回
        UPLOAD_IMG_RESULT(3), // 上传图片返回
        GET_IMG_IDS_RESULT(4), // 获取图片ID列表返回
        GET_IMG_RESULT(5), // 获取图片返回
        DEL_RECORD_IMG_RESULT(6),// 删除记录图片返回
        UPLOAD_IMG_RESULT_NEW(7),
        UPLOAD_VOICE_RESULT(8),
        GET_VOICE_FILE(9), // 获取语音在网络的文件名
        GET_VOICE_FILE_RESULT(10), // 获取语音在网络的文件名返回
        AUTO_SUBMIT(11);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private AddRoadBookRecordEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(7) returns UPLOAD_IMG_RESULT_NEW and valueOf(8) returns UPLOAD_VOICE_RESULT.
         * Neighbouring constants differ only by number, so swapping two case labels would silently
         * swap their meanings.
         */
        public static AddRoadBookRecordEnum valueOf(int status) {
            AddRoadBookRecordEnum arbre = AddRoadBookRecordEnum.DEFAULT;
            switch (status) {
                case 1:
                    arbre = GIS2VO_RESULT;
                    break;
                case 2:
                    arbre = ADD_ROAD_BOOK_RECORD_RESULT;
                    break;
                case 3:
                    arbre = UPLOAD_IMG_RESULT;
                    break;
                case 4:
                    arbre = GET_IMG_IDS_RESULT;
                    break;
                case 5:
                    arbre = GET_IMG_RESULT;
                    break;
                case 6:
                    arbre = DEL_RECORD_IMG_RESULT;
                    break;
                case 7:
                    arbre = UPLOAD_IMG_RESULT_NEW;
                    break;
                case 8:
                    arbre = UPLOAD_VOICE_RESULT;
                    break;
                case 9:
                    arbre = GET_VOICE_FILE;
                    break;
                case 10:
                    arbre = GET_VOICE_FILE_RESULT;
                    break;
                case 11:
                    arbre = AUTO_SUBMIT;
                    break;
                default:
                    break;
            }
            return arbre;
        }
    }

    /**
     * 路书菜单ID
     */
    public enum RoadBookMenuIdEnum {
        /**
         * Six identifiers follow DEFAULT. Because DEFAULT also stands for unknown input, an id of
         * 0 and an unrecognised id are treated alike.
         */
        DEFAULT(0),// 未定
        PICTURE(1),
        TEXT(2),
        VOICE(3),
        CAR_HEALTH(4),
        MANAGER(5),
        FIND(6);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private RoadBookMenuIdEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(4) returns CAR_HEALTH, valueOf(6) returns FIND, and valueOf(7) returns DEFAULT.
         */
        public static RoadBookMenuIdEnum valueOf(int status) {
            RoadBookMenuIdEnum rbmie = RoadBookMenuIdEnum.DEFAULT;
            switch (status) {
                case 1:
                    rbmie = PICTURE;
                    break;
                case 2:
                    rbmie = TEXT;
                    break;
                case 3:
                    rbmie = VOICE;
                    break;
                case 4:
                    rbmie = CAR_HEALTH;
                    break;
                case 5:
                    rbmie = MANAGER;
                    break;
                case 6:
                    rbmie = FIND;
                    break;
                default:
                    break;
            }
            return rbmie;
        }
    }

    /**
     * 路书管理
     */
    public enum RoadBookManEnum {
        /**
         * Codes 1 to 17 have no gaps. ADD_NUM is 17 here but 2 in ConcernedPeople, and
         * GET_CUR_ROAD_BOOK_RESULT is 11 here but 5 in CarOnMapEnum.
         */
        DEFAULT(0),
        QUERY_MY_ROADBOOK(1), // 查询我的路书
        QUERY_MY_ROADBOOK_RESULT(2), // 查询我的路书返回
        QUERY_IMAGE_RESULT(3), // 查询图片返回
        QUERY_HEAD(4), // 查询头像
        QUERY_IMAGE(5), // 查询图片
        QUERY_BIG_RESULT(6), // 查询底部返回
        QUERY_BIG(7), // 查询底部
        QUERY_USER_DATA(8), // 查询用户信息
        QUERY_DATA_RESULT(9), // 查询用户信息返回
        QUERY_FRONT_ROADBOOK(10), // 查询前面的路书列表
        GET_CUR_ROAD_BOOK_RESULT(11), // 获取当前路书ID返回
        QUERY_BIG_CONTENT(12), // 查询底部(小区里)
        QUERY_BIG_RESULT_CONTENT(13), // 查询底部返回(小区里)
        QUERY_DATA_RESULT_CONTENT(14), // 查询用户信息(小区里)
        QUERY_IMAGE_CONTENT(15), // 用户头像(小区里)
        DEL_ROADBOOK_RESULT(16),//删除
        ADD_NUM(17);


        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private RoadBookManEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(11) returns GET_CUR_ROAD_BOOK_RESULT and valueOf(16) returns
         * DEL_ROADBOOK_RESULT; valueOf(18) and every negative input return DEFAULT.
         */
        public static RoadBookManEnum valueOf(int status) {
            RoadBookManEnum rbme = RoadBookManEnum.DEFAULT;
            switch (status) {
                case 1:
                    rbme = QUERY_MY_ROADBOOK;
                    break;
                case 2:
                    rbme = QUERY_MY_ROADBOOK_RESULT;
                    break;
                case 3:
                    rbme = QUERY_IMAGE_RESULT;
                    break;
                case 4:
                    rbme = QUERY_HEAD;
                    break;
                case 5:
                    rbme = QUERY_IMAGE;
                    break;
                case 6:
                    rbme = QUERY_BIG_RESULT;
                    break;
                case 7:
                    rbme = QUERY_BIG;
                    break;
                case 8:
                    rbme = QUERY_USER_DATA;
                    break;
                case 9:
                    rbme = QUERY_DATA_RESULT;
                    break;
                case 10:
                    rbme = QUERY_FRONT_ROADBOOK;
                    break;
                case 11:
                    rbme = GET_CUR_ROAD_BOOK_RESULT;
                    break;
                case 12:
                    rbme = QUERY_BIG_CONTENT;
                    break;
                case 13:
                    rbme = QUERY_BIG_RESULT_CONTENT;
                    break;
                case 14:
                    rbme = QUERY_DATA_RESULT_CONTENT;
                    break;
                case 15:
                    rbme = QUERY_IMAGE_CONTENT;
                    break;
                case 16:
                    rbme=DEL_ROADBOOK_RESULT;
                    break;
                case 17:
                    rbme=ADD_NUM;
                default:
                    break;
            }
            return rbme;
        }
    }

    /**
     * 礼品兑换
     */
    public enum GoldGoodsTypeEnum {
        /**
         * Three goods types, 1 to 3, plus DEFAULT, which is also what any other number decodes to.
         */
        DEFAULT(0),// 未定
        MOVE_CAR(1),//代移车
        TICKET(2),// 票
        IN_KIND(3);// 实物
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private GoldGoodsTypeEnum(int value) {
            this.v = value;
        }

        /**
         * The constants are named through the enum type here, which selects the same instances as
         * the bare names. valueOf(3) gives IN_KIND, while valueOf(0) and valueOf(4) give DEFAULT.
         */
        public static GoldGoodsTypeEnum valueOf(int status) {
            GoldGoodsTypeEnum iae = GoldGoodsTypeEnum.DEFAULT;
            switch (status) {
                case 1:
                    iae = GoldGoodsTypeEnum.MOVE_CAR;
                    break;
                case 2:
                    iae = GoldGoodsTypeEnum.TICKET;
                    break;
                case 3:
                    iae = GoldGoodsTypeEnum.IN_KIND;
                    break;
                default:
                    break;
            }
            return iae;
        }
        /**
         * Static and taking a number plus a constant, so it overloads rather than overrides
         * Object.equals(Object). It decodes status with valueOf and compares by identity; the call
         * written through the local still invokes the static valueOf(int). Examples: equals(2,
         * TICKET) is true, equals(1, TICKET) is false, and equals(7, DEFAULT) is true because 7
         * decodes to DEFAULT. A null code always gives false, since valueOf never returns null.
         */
        public static boolean equals(int status,GoldGoodsTypeEnum code){
            GoldGoodsTypeEnum iae = GoldGoodsTypeEnum.DEFAULT;
            return iae.valueOf(status) == code;
        }

    }

    /**
     * 用户好友
     */
    public enum UserFriendsEnum {
        /**
         * Four codes, 1 to 4, in declaration order.
         */
        DEFAULT(0), // 0
        QUERY_ALL_FRIENDS_RESULT(1), // 1查询用户好友列表返回
        ADD_FRIEND_RESULT(2), // 2添加用户好友返回
        EDIT_FRIEND_RESULT(3), // 3编辑用户好友返回
        DEL_FRIEND_RESULT(4); // 4删除用户好友返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private UserFriendsEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(3) returns EDIT_FRIEND_RESULT; 0 and values above 4 return DEFAULT.
         */
        public static UserFriendsEnum valueOf(int status) {
            UserFriendsEnum ufe = UserFriendsEnum.DEFAULT;
            switch (status) {
                case 1:
                    ufe = QUERY_ALL_FRIENDS_RESULT;
                    break;
                case 2:
                    ufe = ADD_FRIEND_RESULT;
                    break;
                case 3:
                    ufe = EDIT_FRIEND_RESULT;
                    break;
                case 4:
                    ufe = DEL_FRIEND_RESULT;
                    break;
                default:
                    break;
            }
            return ufe;
        }
    }

    /**
     * 主界面
     */
    public enum MainEnum {
        /**
         * Codes run from 1 to 26 but skip 12, 20 and 21, so from START_ROTATE onward v no longer
         * equals ordinal(). START_ROTATE has ordinal 12 but v 13, and QUERY_USERINFO_RESULT has
         * ordinal 23 but v 26. Only v with valueOf round-trips.
         */
        DEFAULT(0),
        DISABLE_BLUETOOTH(1), // 关闭蓝牙
        LOAD_CARS(2), // 加载车辆列表
        GET_BIND_CARS_RESULT(3), // 获取用户绑定的车返回
        GET_SELECT_CAR(4), // 获取选中车
        GET_SELECT_CAR_RESULT(5), // 获取选中车返回
        GET_CAR_STATE_INFO(6), // 获取车的状态信息
        SET_SELECT_CAR_RESULT(7),//设置选中车返回
        GET_WEATHER(8), // 获取天气
        GET_WEATHER_RESULT(9), // 获取天气返回

        GET_CAR_STATE_RESULT(10),//获取车状态返回

        GET_INVITE_RESULT(11),
        START_ROTATE(13), // 开始camera旋转
        CHANGE_BLUETOOTH_ON_OFF(14),//改变蓝牙开关
        RELOGIN_RESULT(15),//重新登陆返回

        CHECK_CONNECT_ME_STATE(16), // 查看我心中的位置
        CHECK_CONNECT_ME_STATE_RESULT(17), // 查看我心中的位置返回

        GET_NO_READ_MSG_NUM(18), // 获取未读消息条数
        GET_NO_READ_MSG_NUM_RESULT(19), // 获取未读消息条数返回

        QUERY_URL(22), // 获取url
        QUERY_URL_RESULT(23), // 获取url返回

        GET_NEW_ACTIVITY_RESULT(24), // 获取活动返回

        /**
         * QUERY_HEAD_RESULT is 25 here, 4 in ObtainEnum and SettingEnum, 2 in
         * InviteFriendRankingEnum and 10 in CarTripsEnum.
         */
        QUERY_HEAD_RESULT(25),
        QUERY_USERINFO_RESULT(26);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private MainEnum(int value) {
            this.v = value;
        }

        /**
         * The skipped numbers have no case, so valueOf(12), valueOf(20) and valueOf(21) return
         * DEFAULT, just as an out-of-range 27 does. valueOf(22) returns QUERY_URL, and valueOf(5)
         * returns GET_SELECT_CAR_RESULT, which CarOnMapEnum numbers 1.
         */
        public static MainEnum valueOf(int status) {
            MainEnum me = DEFAULT;
            switch (status) {
                case 1:
                    me = DISABLE_BLUETOOTH;
                    break;
                case 2:
                    me = LOAD_CARS;
                    break;
                case 3:
                    me = GET_BIND_CARS_RESULT;
                    break;
                case 4:
                    me = GET_SELECT_CAR;
                    break;
                case 5:
                    me = GET_SELECT_CAR_RESULT;
                    break;
                case 6:
                    me = GET_CAR_STATE_INFO;
                    break;
                case 7:
                    me = SET_SELECT_CAR_RESULT;
                    break;
                case 8:
                    me = GET_WEATHER;
                    break;
                case 9:
                    me = GET_WEATHER_RESULT;
                    break;
                case 10:
                    me = GET_CAR_STATE_RESULT;
                    break;
                case 11:
                    me = GET_INVITE_RESULT;
                    break;
                // The label is 13, matching START_ROTATE(13) above rather than the constant's
                // position; keeping the constructor argument and this label equal is what makes v
                // round-trip.
                case 13:
                    me = START_ROTATE;
                    break;
                case 14:
                    me = CHANGE_BLUETOOTH_ON_OFF;
                    break;
                case 15:
                    me = RELOGIN_RESULT;
                    break;
                case 16:
                    me = CHECK_CONNECT_ME_STATE;
                    break;
                case 17:
                    me = CHECK_CONNECT_ME_STATE_RESULT;
                    break;
                case 18:
                    me = GET_NO_READ_MSG_NUM;
                    break;
                case 19:
                    me = GET_NO_READ_MSG_NUM_RESULT;
                    break;
                // 22 follows 19 in both the constant list and the switch, so the two lists stay
                // aligned across the gap.
                case 22:
                    me = QUERY_URL;
                    break;
                case 23:
                    me = QUERY_URL_RESULT;
                    break;
                case 24:
                    me = GET_NEW_ACTIVITY_RESULT;
                    break;
                case 25: // 主界面查询头像等的返回
                    me = QUERY_HEAD_RESULT;
                    break;
                case 26:
                    me = QUERY_USERINFO_RESULT;
                    break;
                default:
                    break;
            }
            return me;
        }
    }

    /**
     * 活动
     */
    public enum NewActivityEnum {
        /**
         * GET_NEW_ACTIVITY_RESULT is 1 and GET_NEW_ACTIVITY is 2. MainEnum gives
         * GET_NEW_ACTIVITY_RESULT 24, so these numbers are private to this enum.
         */
        DEFAULT(0),
        GET_NEW_ACTIVITY_RESULT(1), // 查询返回
        GET_NEW_ACTIVITY(2); // 查询活动
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private NewActivityEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns GET_NEW_ACTIVITY_RESULT, valueOf(2) returns GET_NEW_ACTIVITY, and
         * anything else returns DEFAULT.
         */
        public static NewActivityEnum valueOf(int status) {
            NewActivityEnum nae = DEFAULT;
            switch (status) {
                case 1:
                    nae = GET_NEW_ACTIVITY_RESULT;
                    break;
                case 2:
                    nae = GET_NEW_ACTIVITY;
                    break;
                default:
                    break;
            }
            return nae;
        }
    }

    /**
     * GPS车辆地图上车位置信息界面
     */
    public enum CarOnMapEnum {
        /**
         * Codes 1 to 8 with no gaps. GET_SELECT_CAR_RESULT and SET_SELECT_CAR_RESULT are 1 and 2
         * here but 5 and 7 in MainEnum.
         */
        DEFAULT(0),//0
        GET_SELECT_CAR_RESULT(1),//1 获取已选中车信息返回
        SET_SELECT_CAR_RESULT(2),//2 设置已选中车信息返回
        NEAR_REMIND_RESULT(3),//3 到位提醒返回
        CANCEL_NEAR_REMIND_RESULT(4),//4 取消到位提醒返回

        GET_CUR_ROAD_BOOK_RESULT(5), // 获取当前路书返回
        ADD_ROAD_BOOK_RESULT(6), // 添加路书返回
        ADD_ROAD_BOOK_CAR_STATE(7), // 进入添加路书状态
        CHANGE_STATE_RESULT(8); // 车状态改变返回
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private CarOnMapEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(8) returns CHANGE_STATE_RESULT, valueOf(5) returns GET_CUR_ROAD_BOOK_RESULT, and
         * valueOf(9) returns DEFAULT.
         */
        public static CarOnMapEnum valueOf(int status) {
            CarOnMapEnum come = DEFAULT;
            switch (status) {
                case 1:
                    come = GET_SELECT_CAR_RESULT;
                    break;
                case 2:
                    come = SET_SELECT_CAR_RESULT;
                    break;
                case 3:
                    come = NEAR_REMIND_RESULT;
                    break;
                case 4:
                    come = CANCEL_NEAR_REMIND_RESULT;
                    break;
                case 5:
                    come = GET_CUR_ROAD_BOOK_RESULT;
                    break;
                case 6:
                    come = ADD_ROAD_BOOK_RESULT;
                    break;
                case 7:
                    come = ADD_ROAD_BOOK_CAR_STATE;
                    break;
                case 8:
                    come = CHANGE_STATE_RESULT;
                    break;
                default:
                    break;
            }
            return come;
        }
    }

    /**
     * 添加车
     */
    public enum AddCarEnum {
        /**
         * Codes 1 to 8. GET_TYPE_RESULT is 8 here but 1 in GuideBaseInfoFragmentEnum, and
         * ADD_CAR_RESULT is 5 here but 2 there.
         */
        DEFAULT(0),//0
        GET_CAR_INFO(1),//1 获取车信息
        GET_CAR_INFO_RESULT(2),//2 获取车信息返回
        GET_CARTYPES(3),//3 获取车型
        GET_CARTYPES_RESULT(4),//4 获取车型返回
        ADD_CAR_RESULT(5),//5 添加车辆返回
        UPDATE_CAR_RESULT(6), // 更新车辆返回
        GET_TYPE(7),//7 获取类型
        GET_TYPE_RESULT(8);//8 获取类型返回
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private AddCarEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(6) returns UPDATE_CAR_RESULT and valueOf(8) returns GET_TYPE_RESULT; 0 and
         * values above 8 return DEFAULT.
         */
        public static AddCarEnum valueOf(int status) {
            AddCarEnum ace = DEFAULT;
            switch (status) {
                case 1:
                    ace = GET_CAR_INFO;
                    break;
                case 2:
                    ace = GET_CAR_INFO_RESULT;
                    break;
                case 3:
                    ace = GET_CARTYPES;
                    break;
                case 4:
                    ace = GET_CARTYPES_RESULT;
                    break;
                case 5:
                    ace = ADD_CAR_RESULT;
                    break;
                case 6:
                    ace=UPDATE_CAR_RESULT;
                    break;
                case 7:
                    ace=GET_TYPE;
                    break;
                case 8:
                    ace=GET_TYPE_RESULT;
                    break;
                default:
                    break;
            }
            return ace;
        }
    }

    /**
     * 绑定车
     */
    public enum BindCarEnum {
        /**
         * Codes 1 to 9. BIND_RESULT and GET_CAR_INFO_RESULT hold 1 and 2 both here and in
         * GuideBindFragmentEnum. AUTO_GAIN_SIM_CODE_RESULT is 7 here but 2 in ChangeSimCodeEnum.
         */
        DEFAULT(0),//0
        BIND_RESULT(1),//1 绑定车返回
        GET_CAR_INFO_RESULT(2),//2 获取车信息返回
        GET_CODE_INFO_RESULT(3), //3 获取码信息返回

        QUERYRMIOBDVERSION_RESULT(4),
        DOUNBIND_RESULT(5),
        DEL_CAR_RESULT(6),
        AUTO_GAIN_SIM_CODE_RESULT(7),
        QUERY_CAR_BASE_INFO_RESULT(8),
        QUERY_SIM_MONEY_RESULT(9);



        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private BindCarEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(4) returns QUERYRMIOBDVERSION_RESULT and valueOf(9) returns
         * QUERY_SIM_MONEY_RESULT; valueOf(10) returns DEFAULT.
         */
        public static BindCarEnum valueOf(int status) {
            BindCarEnum bce = DEFAULT;
            switch (status) {
                case 1:
                    bce = BIND_RESULT;
                    break;
                case 2:
                    bce = GET_CAR_INFO_RESULT;
                    break;
                case 3:
                    bce = GET_CODE_INFO_RESULT;
                    break;
                case 4:
                    bce = QUERYRMIOBDVERSION_RESULT;
                    break;
                case 5:
                    bce = DOUNBIND_RESULT;
                    break;
                case 6:
                    bce = DEL_CAR_RESULT;
                    break;
                case 7:
                    bce = AUTO_GAIN_SIM_CODE_RESULT;
                    break;
                case 8:
                    bce = QUERY_CAR_BASE_INFO_RESULT;
                    break;
                case 9:
                    bce = QUERY_SIM_MONEY_RESULT;
                    break;
                default:
                    break;
            }
            return bce;
        }
    }

    /**
     * 代移车
     */
    public enum MoveCarEnum {
        /**
         * Six codes, 1 to 6, with no gaps.
         */
        DEFAULT(0),//0
        QUERY_CARS_INFO(1),//1获取用户自己下的车缓存信息
        QUERY_CARS_INFO_RESULT(2),//2获取用户自己下的车缓存信息返回
        RECOGNITION_RESULT(3),//3图像识别返回
        QUERY_MOVE_CAR_TIMES(4),// 4查车代移次数
        QUERY_MOVE_CAR_TIMES_RESULT(5),//5查车代移次数返回
        ADD_MOVE_CAR_RECORD_RESULT(6);// 6添加代移车记录返回
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private MoveCarEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(3) returns RECOGNITION_RESULT and valueOf(6) returns ADD_MOVE_CAR_RECORD_RESULT;
         * 0 or 7 return DEFAULT.
         */
        public static MoveCarEnum valueOf(int status) {
            MoveCarEnum mce = DEFAULT;
            switch (status) {
                case 1:
                    mce = QUERY_CARS_INFO;
                    break;
                case 2:
                    mce = QUERY_CARS_INFO_RESULT;
                    break;
                case 3:
                    mce = RECOGNITION_RESULT;
                    break;
                case 4:
                    mce = QUERY_MOVE_CAR_TIMES;
                    break;
                case 5:
                    mce = QUERY_MOVE_CAR_TIMES_RESULT;
                    break;
                case 6:
                    mce = ADD_MOVE_CAR_RECORD_RESULT;
                    break;
                default:
                    break;
            }
            return mce;
        }
    }

    /**
     * 车管家
     */
    public enum CarManagerEnum {
        /**
         * Two codes, 1 and 2. QUERY_CARS_RESULT is 2 here but 3 in InsuranceEnum.
         */
        DEFAULT(0), // 0
        QUERY_CARS(1), // 1 获取用户绑定的车
        QUERY_CARS_RESULT(2);//2 获取用户绑定的车返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private CarManagerEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(1) returns QUERY_CARS and valueOf(2) returns QUERY_CARS_RESULT; all other ints
         * return DEFAULT.
         */
        public static CarManagerEnum valueOf(int status) {
            CarManagerEnum cme = DEFAULT;
            switch (status) {
                case 1:
                    cme = QUERY_CARS;
                    break;
                case 2:
                    cme = QUERY_CARS_RESULT;
                    break;
                default:
                    break;
            }
            return cme;
        }
    }

    /**
     * 专业评分
     */
    public enum CarScoreEnum {
        /**
         * Uses codes 1 to 5 and 7 but not 6, so SHOW_CHECK_ITEMS has ordinal 6 and v 7, and
         * valueOf(6) returns DEFAULT.
         */
        DEFAULT(0), // 0
        QUERY_CUR_FAULT_CODE(1), // 1 用户当前故障码
        QUERY_CUR_FAULT_CODE_RESULT(2),// 2 用户当前故障码返回
        START_CHECK(3),// 3 开始体检
        SHOW_CHECK_RESULT(4),// 4 展示体检结果
        SET_HEALTH_RESULT(5),// 5 设置个人健康信息返回
        SHOW_CHECK_ITEMS(7);// 7 展示体检项目

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private CarScoreEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(4) returns SHOW_CHECK_RESULT and valueOf(7) returns SHOW_CHECK_ITEMS.
         */
        public static CarScoreEnum valueOf(int status) {
            CarScoreEnum cse = DEFAULT;
            switch (status) {
                case 1:
                    cse = QUERY_CUR_FAULT_CODE;
                    break;
                case 2:
                    cse = QUERY_CUR_FAULT_CODE_RESULT;
                    break;
                case 3:
                    cse = START_CHECK;
                    break;
                case 4:
                    cse = SHOW_CHECK_RESULT;
                    break;
                case 5:
                    cse = SET_HEALTH_RESULT;
                    break;
                // The label 7 pairs with SHOW_CHECK_ITEMS(7); no label exists for 6.
                case 7:
                    cse = SHOW_CHECK_ITEMS;
                    break;

                default:
                    break;
            }
            return cse;
        }
    }

    /**
     * 周边洗车店
     */
    public enum CarWashEnum {
        /**
         * Two codes, 1 and 2.
         */
        DEFAULT(0),//0
        GET_NEAR_CARWASH_RESULT(1),//1获取周边洗车店返回
        CHANGE_GET_LOCATION_STATUS(2);//2改变获取位置信息state
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private CarWashEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(2) returns CHANGE_GET_LOCATION_STATUS; 0 and anything above 2 return DEFAULT.
         */
        public static CarWashEnum valueOf(int status) {
            CarWashEnum cwe = DEFAULT;
            switch (status) {
                case 1:
                    cwe = GET_NEAR_CARWASH_RESULT;
                    break;
                case 2:
                    cwe = CHANGE_GET_LOCATION_STATUS;
                    break;
                default:
                    break;
            }
            return cwe;
        }
    }

    /**
     * 洗车店(详情)
     */
    public enum CarWashInfoEnum {
        /**
         * Five codes, 1 to 5. FINISH_ORDER_RESULT is 4 here but 15 in MaintainOrderEnum, and
         * QUERY_QRCODE_RESULT is 2 here but 3 in ReceivePrizesEnum.
         */
        DEFAULT(0), // 0
        QUERY_RESULT(1), // 1 查询返回
        QUERY_QRCODE_RESULT(2), // 2 获取二维码返回
        QUERY_INFO_RESULT(3),// 3 获取信息返回
        FINISH_ORDER_RESULT(4),// 4 完成订单返回
        DEL_RESULT(5);// 5 删除返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private CarWashInfoEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(5) returns DEL_RESULT; valueOf(6) returns DEFAULT.
         */
        public static CarWashInfoEnum valueOf(int status) {
            CarWashInfoEnum cwie = DEFAULT;
            switch (status) {
                case 1:
                    cwie = QUERY_RESULT;
                    break;
                case 2:
                    cwie = QUERY_QRCODE_RESULT;
                    break;
                case 3:
                    cwie = QUERY_INFO_RESULT;
                    break;
                case 4:
                    cwie = FINISH_ORDER_RESULT;
                    break;
                case 5:
                    cwie = DEL_RESULT;
                    break;
                default:
                    break;
            }
            return cwie;
        }
    }

    /**
     * 行驶画面
     */
    public enum DashboardEnum {
        /**
         * Codes 1 to 9. INIT_BLUETOOTH_OBD is 6 here but 5 in OBDdetailsEnum, and
         * GET_CUR_CODE_RESULT is 5 here but 4 there.
         */
        DEFAULT(0),//0
        GET_OBD_INFO_RESULT(1), // 获取OBD信息返回
        SHOW_OR_HIDE_PLAY(2), // 显示或隐藏播放
        GET_HISTORY_OBD_INFOS_RESULT(3), // 获取历史obd信息列表返回
        GET_OBD_INFO_4_BLUETOOTH(4), // 通过蓝牙获取OBD信息
        GET_CUR_CODE_RESULT(5), // 获取当前报警码的返回
        INIT_BLUETOOTH_OBD(6), // 初始化蓝牙OBD
        RESET_BLUETOOTH_SOCKET(7), // 重置蓝牙Socket
        GET_CUR_GPS_RESULT(8), // 获取当前点GPS
        CHANGE_NET_MODEL(9);


        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private DashboardEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(7) returns RESET_BLUETOOTH_SOCKET and valueOf(9) returns CHANGE_NET_MODEL;
         * values outside 1..9 return DEFAULT.
         */
        public static DashboardEnum valueOf(int status) {
            DashboardEnum de = DEFAULT;
            switch (status) {
                case 1:
                    de = GET_OBD_INFO_RESULT;
                    break;
                case 2:
                    de = SHOW_OR_HIDE_PLAY;
                    break;
                case 3:
                    de = GET_HISTORY_OBD_INFOS_RESULT;
                    break;
                case 4:
                    de = GET_OBD_INFO_4_BLUETOOTH;
                    break;
                case 5:
                    de = GET_CUR_CODE_RESULT;
                    break;
                case 6:
                    de = INIT_BLUETOOTH_OBD;
                    break;
                case 7:
                    de = RESET_BLUETOOTH_SOCKET;
                    break;
                case 8:
                    de = GET_CUR_GPS_RESULT;
                    break;
                case 9:
                    de = CHANGE_NET_MODEL;
                    break;
                default:
                    break;
            }
            return de;
        }
    }

    /**
     * 导览页面扩展
     */
    public enum GuideExtendFragmentEnum {
        /**
         * Three codes, 1 to 3.
         */
        DEFAULT(0), // 0
        EXTEND_ILLEGAL_CARINFO_RESULT(1), // 1 违章车辆信息返回
        EXTEND_MAINTAIN_CARINFO_RESULT(2), // 2 保养车辆信息返回
        START_CHECK_CARCODE(3); //开始验证车牌号

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private GuideExtendFragmentEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(3) returns START_CHECK_CARCODE; 0 and 4 return DEFAULT.
         */
        public static GuideExtendFragmentEnum valueOf(int status) {
            GuideExtendFragmentEnum gefe = DEFAULT;
            switch (status) {
                case 1:
                    gefe = EXTEND_ILLEGAL_CARINFO_RESULT;
                    break;
                case 2:
                    gefe = EXTEND_MAINTAIN_CARINFO_RESULT;
                    break;
                case 3:
                    gefe = START_CHECK_CARCODE;
                    break;
                default:
                    break;
            }
            return gefe;
        }
    }

    /**
     * 导览页面插入OBD
     */
    public enum GuideInsertFragmentEnum {
        /**
         * The result constant is 1 and its request is 2; only the numbers, not the names, decide
         * which constant valueOf picks.
         */
        DEFAULT(0),// 0
        GET_CON_LONGTIME_RESULT(1),// 1 获取连接时长返回
        GET_CON_LONGTIME(2),// 2 获取连接时长
        GET_OBD_RESULT(3);// 3 获取OBD信息返回
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private GuideInsertFragmentEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(2) returns GET_CON_LONGTIME and valueOf(3) returns GET_OBD_RESULT; any other int
         * returns DEFAULT.
         */
        public static GuideInsertFragmentEnum valueOf(int status) {
            GuideInsertFragmentEnum gife = DEFAULT;
            switch (status) {
                case 1:
                    gife = GET_CON_LONGTIME_RESULT;
                    break;
                case 2:
                    gife = GET_CON_LONGTIME;
                    break;
                case 3:
                    gife = GET_OBD_RESULT;
                    break;
                default:
                    break;
            }
            return gife;
        }
    }

    /**
     * 导览页面绑定车辆
     */
    public enum GuideBindFragmentEnum {
        /**
         * Codes 1 and 2 match BIND_RESULT and GET_CAR_INFO_RESULT in BindCarEnum, so these two
         * numbers decode alike in both enums.
         */
        DEFAULT(0),// 0
        BIND_RESULT(1),// 1 绑定车返回
        GET_CAR_INFO_RESULT(2);// 2 获取车信息返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private GuideBindFragmentEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(1) returns BIND_RESULT, valueOf(2) returns GET_CAR_INFO_RESULT, and valueOf(3)
         * returns DEFAULT, although BindCarEnum decodes 3 as GET_CODE_INFO_RESULT.
         */
        public static GuideBindFragmentEnum valueOf(int status) {
            GuideBindFragmentEnum gbfe = DEFAULT;
            switch (status) {
                case 1:
                    gbfe = BIND_RESULT;
                    break;
                case 2:
                    gbfe = GET_CAR_INFO_RESULT;
                    break;
                default:
                    break;
            }
            return gbfe;
        }
    }

    /**
     * 导览页面添加车辆
     */
    public enum GuideBaseInfoFragmentEnum {
        /**
         * Two codes: GET_TYPE_RESULT 1 and ADD_CAR_RESULT 2, unlike AddCarEnum, which uses 8 and 5
         * for the same names.
         */
        DEFAULT(0),// 0
        GET_TYPE_RESULT(1),// 1 获取类型返回
        ADD_CAR_RESULT(2);// 2 添加车返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private GuideBaseInfoFragmentEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(1) returns GET_TYPE_RESULT and valueOf(2) returns ADD_CAR_RESULT; all other ints
         * return DEFAULT.
         */
        public static GuideBaseInfoFragmentEnum valueOf(int status) {
            GuideBaseInfoFragmentEnum gbife = DEFAULT;
            switch (status) {
                case 1:
                    gbife = GET_TYPE_RESULT;
                    break;
                case 2:
                    gbife = ADD_CAR_RESULT;
                    break;
                default:
                    break;
            }
            return gbife;
        }
    }

    /**
     * 导览页面登录
     */
    public enum LoginDrivingEnum {
        /**
         * Codes 1 to 5. The names overlap with LoginEnum but the numbers do not: GET_VCODE_RESULT
         * is 1 here and 2 there, and LOGIN_RESULT is 4 here and 1 there.
         */
        DEFAULT(0),//0
        GET_VCODE_RESULT(1),
        START_GET_VCODE(2),
        GET_VCODE_ING(3),
        LOGIN_RESULT(4),
        GET_USER_INFO_RESULT(5);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private LoginDrivingEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(4) returns LOGIN_RESULT and valueOf(5) returns GET_USER_INFO_RESULT; valueOf(6)
         * returns DEFAULT.
         */
        public static LoginDrivingEnum valueOf(int status) {
            LoginDrivingEnum lde = DEFAULT;
            switch (status) {
                case 1:
                    lde = GET_VCODE_RESULT;
                    break;
                case 2:
                    lde = START_GET_VCODE;
                    break;
                case 3:
                    lde = GET_VCODE_ING;
                    break;
                case 4:
                    lde = LOGIN_RESULT;
                    break;
                case 5:
                    lde = GET_USER_INFO_RESULT;
                    break;
                default:
                    break;
            }
            return lde;
        }
    }

    /**
     * Codes 1 to 4. SKIP_TO_MAIN is 3 here, GET_USER_INFO is 4 here but 1 in FiristEnum and 14 in
     * LoginEnum.
     */
    public enum SplashEnum {
        DEFAULT(0),
        LOGIN_RESULT(1), // 登录返回
        GET_USER_INFO_RESULT(2), // 获取用户信息返回
        SKIP_TO_MAIN(3), // 跳转主界面
        GET_USER_INFO(4); // 获取用户信息
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private SplashEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(3) returns SKIP_TO_MAIN; 0 and values above 4 return DEFAULT.
         */
        public static SplashEnum valueOf(int status) {
            SplashEnum se = SplashEnum.DEFAULT;
            switch (status) {
                case 1:
                    se = LOGIN_RESULT;
                    break;
                case 2:
                    se = GET_USER_INFO_RESULT;
                    break;
                case 3:
                    se = SKIP_TO_MAIN;
                    break;
                case 4:
                    se = GET_USER_INFO;
                    break;
                default:
                    break;
            }
            return se;
        }
    }

    /**
     * 绑定自己的车详细
     */
    public enum OBDdetailsEnum {
        /**
         * Six codes, 1 to 6, with no gaps.
         */
        DEFAULT(0),
        GET_OBDINFO(1), // 获取OBD信息
        GET_OBDINFO_RESULT(2), // 获取OBD信息返回
        ADD_OBD_ITEM(3), // 添加OBD信息
        GET_CUR_CODE_RESULT(4),//获取当前故障码返回
        INIT_BLUETOOTH_OBD(5), // 初始化蓝牙OBD
        RECON_BLUETOOTH_SOCKET(6); // 断开并且重连蓝牙Socket
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private OBDdetailsEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(5) returns INIT_BLUETOOTH_OBD and valueOf(6) returns RECON_BLUETOOTH_SOCKET;
         * DashboardEnum would decode the same 5 and 6 as GET_CUR_CODE_RESULT and
         * INIT_BLUETOOTH_OBD.
         */
        public static OBDdetailsEnum valueOf(int status) {
            OBDdetailsEnum obde = DEFAULT;
            switch (status) {
                case 1:
                    obde = GET_OBDINFO;
                    break;
                case 2:
                    obde = GET_OBDINFO_RESULT;
                    break;
                case 3:
                    obde = ADD_OBD_ITEM;
                    break;
                case 4:
                    obde = GET_CUR_CODE_RESULT;
                    break;
                case 5:
                    obde = INIT_BLUETOOTH_OBD;
                    break;
                case 6:
                    obde = RECON_BLUETOOTH_SOCKET;
                    break;
                default:
                    break;
            }
            return obde;
        }
    }

    /**
     * 第一次
     */
    public enum FiristEnum {
        /**
         * Two codes, 1 and 2.
         */
        DEFAULT(0),
        GET_USER_INFO(1), // 获取用户信息
        GET_USER_INFO_RESULT(2); // 获取用户信息返回
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private FiristEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns GET_USER_INFO and valueOf(2) returns GET_USER_INFO_RESULT; every
         * other int returns DEFAULT.
         */
        public static FiristEnum valueOf(int status) {
            FiristEnum fe = DEFAULT;
            switch (status) {
                case 1:
                    fe = GET_USER_INFO;
                    break;
                case 2:
                    fe = GET_USER_INFO_RESULT;
                    break;
                default:
                    break;
            }
            return fe;
        }
    }

    /**
     * 个人信息修改
     */
    public enum UserSetingEnum {
        /**
         * Four codes, 1 to 4.
         */
        DEFAULT(0),//0
        UPDATE_USER_INDO_RESULT(1), // 修改用户信息返回
        GET_USER_INFO_RESULT(2), // 获取用户信息返回
        GET_USER_DATA_RESULT(3), // 获取用户数据
        UPDATE_USER_DATA_RESULT(4);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private UserSetingEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns UPDATE_USER_INDO_RESULT and valueOf(4) returns
         * UPDATE_USER_DATA_RESULT; valueOf(5) returns DEFAULT.
         */
        public static UserSetingEnum valueOf(int status) {
            UserSetingEnum use = DEFAULT;
            switch (status) {
                case 1:
                    use = UPDATE_USER_INDO_RESULT;
                    break;
                case 2:
                    use = GET_USER_INFO_RESULT;
                    break;
                case 3:
                    use = GET_USER_DATA_RESULT;
                    break;
                case 4:
                    use = UPDATE_USER_DATA_RESULT;
                    break;
                default:
                    break;
            }
            return use;
        }
    }

    /**
     * 主页面请求
     */
    public enum MainRequestEnum {
        /**
         * One code, MESSAGE 1.
         */
        DEFAULT(0),//0
        MESSAGE(1); // 消息
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private MainRequestEnum(int value) {
            this.v = value;
        }

        /**
         * Only 1 selects MESSAGE; 0 and all other ints give DEFAULT.
         */
        public static MainRequestEnum valueOf(int status) {
            MainRequestEnum mre = DEFAULT;
            switch (status) {
                case 1:
                    mre = MESSAGE;
                    break;
                default:
                    break;
            }
            return mre;
        }
    }

    /**
     * 消息列表
     */
    public enum NewMsgEnum {
        /**
         * Four codes, 1 to 4. FINISH_WIN is 2 both here and in GroupTourOnMapEnum.
         */
        DEFAULT(0),// 0
        CHANGE_MASSAGE_STATE_READ(1), // 1 改变消息读取状态成功
        FINISH_WIN(2), // 2 结束弹出窗口
        QUERY_NEW_MESSAGE_LIST(3), // 3 查询新消息列表
        QUERY_NEW_MESSAGE_LIST_RESULT(4);// 4 查询新消息列表返回
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private NewMsgEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(3) returns QUERY_NEW_MESSAGE_LIST and valueOf(4) returns
         * QUERY_NEW_MESSAGE_LIST_RESULT.
         */
        public static NewMsgEnum valueOf(int status) {
            NewMsgEnum nme = DEFAULT;
            switch (status) {
                case 1:
                    nme = CHANGE_MASSAGE_STATE_READ;
                    break;
                case 2:
                    nme = FINISH_WIN;
                    break;
                case 3:
                    nme = QUERY_NEW_MESSAGE_LIST;
                    break;
                case 4:
                    nme = QUERY_NEW_MESSAGE_LIST_RESULT;
                    break;
                default:
                    break;
            }
            return nme;
        }
    }

    /**
     * 消息详情
     */
    public enum NewMsgInfoEnum {
        /**
         * One code, 1.
         */
        DEFAULT(0), // 0
        DEL_SIMILAR_MSG_RESULT(1);// 删除同类消息返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private NewMsgInfoEnum(int value) {
            this.v = value;
        }

        /**
         * Only 1 selects DEL_SIMILAR_MSG_RESULT; any other int gives DEFAULT.
         */
        public static NewMsgInfoEnum valueOf(int status) {
            NewMsgInfoEnum nmie = DEFAULT;
            switch (status) {
                case 1:
                    nmie = DEL_SIMILAR_MSG_RESULT;
                    break;
                default:
                    break;
            }
            return nmie;
        }
    }

    /**
     * 活动油
     */
    public enum NewActivityOilEnum {
        /**
         * Uses codes 1 and 3 but not 2, so CHANGE_ENTRY_OIL_CAR_RESULT has ordinal 2 but v 3.
         */
        DEFAULT(0), // 0
        QUERY_NAOIL_RESULT(1), // 1 查询返回
        CHANGE_ENTRY_OIL_CAR_RESULT(3); // 3 车辆转换返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private NewActivityOilEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(3) returns CHANGE_ENTRY_OIL_CAR_RESULT, while valueOf(2) has no case and returns
         * DEFAULT.
         */
        public static NewActivityOilEnum valueOf(int status) {
            NewActivityOilEnum naoe = DEFAULT;
            switch (status) {
                case 1:
                    naoe = QUERY_NAOIL_RESULT;
                    break;
                case 3:
                    naoe = CHANGE_ENTRY_OIL_CAR_RESULT;
                    break;
                default:
                    break;
            }
            return naoe;
        }
    }

    /**
     * 个人设置
     */
    public enum SettingEnum {
        /**
         * Four codes, 1 to 4.
         */
        DEFAULT(0), //0
        CHANGE_TO_TEST_USER_RESULT(1), // 1 转化为测试用户返回
        GET_USER_INFO_RESULT(2), // 2 获取用户信息返回
        CHANGE_TO_VIP_USER(3), // 3 转化为VIP用户
        QUERY_HEAD_RESULT(4); // 4 获取头像

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private SettingEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(3) returns CHANGE_TO_VIP_USER and valueOf(4) returns QUERY_HEAD_RESULT;
         * valueOf(5) returns DEFAULT.
         */
        public static SettingEnum valueOf(int status) {
            SettingEnum se = DEFAULT;
            switch (status) {
                case 1:
                    se = CHANGE_TO_TEST_USER_RESULT;
                    break;
                case 2:
                    se = GET_USER_INFO_RESULT;
                    break;
                case 3:
                    se = CHANGE_TO_VIP_USER;
                    break;
                case 4:
                    se = QUERY_HEAD_RESULT;
                    break;
                default:
                    break;
            }
            return se;
        }
    }

    /**
     * 大数据
     */
    public enum BigDataEnum {
        /**
         * One code, 1.
         */
        DEFAULT(0), // 0
        QUERY_BIG_DATA(1); // 1查询大数据

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private BigDataEnum(int value) {
            this.v = value;
        }


        /**
         * Only 1 selects QUERY_BIG_DATA; anything else gives DEFAULT.
         */
        public static BigDataEnum valueOf(int status) {
            BigDataEnum bde = DEFAULT;
            switch (status) {
                case 1:
                    bde = QUERY_BIG_DATA;
                    break;
                default:
                    break;
            }
            return bde;
        }
    }

    /**
     * One code, 1, with DEFAULT for everything else.
     */
    public enum PZEnum {
        DEFAULT(0), // 0
        QUERY_PZ_DATA_RESULT(1); // 1查询返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private PZEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(1) returns QUERY_PZ_DATA_RESULT; valueOf(0) and valueOf(2) return DEFAULT.
         */
        public static PZEnum valueOf(int status) {
            PZEnum pze = DEFAULT;
            switch (status) {
                case 1:
                    pze = QUERY_PZ_DATA_RESULT;
                    break;
                default:
                    break;
            }
            return pze;
        }
    }

    /**
     * One code, 1, with DEFAULT for everything else.
     */
    public enum HYLPKEnum {
        DEFAULT(0), // 0
        QUERY_HYL_DATA_RESULT(1); // 1查询返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private HYLPKEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(1) returns QUERY_HYL_DATA_RESULT; every other int returns DEFAULT.
         */
        public static HYLPKEnum valueOf(int status) {
            HYLPKEnum hylpke = DEFAULT;
            switch (status) {
                case 1:
                    hylpke = QUERY_HYL_DATA_RESULT;
                    break;
                default:
                    break;
            }
            return hylpke;
        }
    }

    /**
     * 推送设置
     */
    public enum PushSettingEnum {
        /**
         * Two codes, 1 and 2.
         */
        DEFAULT(0), // 0
        QUERY_USER_SETTING_RESULT(1), // 1 查询用户推送设置返回
        CHANGE_MSG_REMIND_STATE_RESULT(2);// 2 更改推送设置返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private PushSettingEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(2) returns CHANGE_MSG_REMIND_STATE_RESULT; valueOf(3) returns DEFAULT.
         */
        public static PushSettingEnum valueOf(int status) {
            PushSettingEnum pse = DEFAULT;
            switch (status) {
                case 1:
                    pse = QUERY_USER_SETTING_RESULT;
                    break;
                case 2:
                    pse = CHANGE_MSG_REMIND_STATE_RESULT;
                    break;
                default:
                    break;
            }
            return pse;
        }
    }

    /**
     * 旅游
     */
    public enum TourismEnum {
        /**
         * Three codes, 1 to 3.
         */
        DEFAULT(0), // 0
        ADD_TOURISM(1), // 1 添加
        ADD_TOURISM_RESULT(2), // 2 添加返回
        ADD_IMG_RESULT(3);// 3 图片上传返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private TourismEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns ADD_TOURISM and valueOf(3) returns ADD_IMG_RESULT; 0 and 4 return
         * DEFAULT.
         */
        public static TourismEnum valueOf(int status) {
            TourismEnum te = DEFAULT;
            switch (status) {
                case 1:
                    te = ADD_TOURISM;
                    break;
                case 2:
                    te = ADD_TOURISM_RESULT;
                    break;
                case 3:
                    te = ADD_IMG_RESULT;
                    break;
                default:
                    break;
            }
            return te;
        }
    }

    /**
     * 远程定损
     */
    public enum RemoteDamageAssessmentEnum {
        /**
         * Three codes, 1 to 3.
         */
        DEFAULT(0), // 0
        REQUESTUSERLOC_RESULT(1), // 1 初始化地址返回
        SUBMIT_BASE_INFO_RESULT(2),// 2 提交基础信息返回
        SUBMIT_FILE_RESULT(3);// 3提交文件返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private RemoteDamageAssessmentEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(2) returns SUBMIT_BASE_INFO_RESULT; values outside 1..3 return DEFAULT.
         */
        public static RemoteDamageAssessmentEnum valueOf(int status) {
            RemoteDamageAssessmentEnum rdae = DEFAULT;
            switch (status) {
                case 1:
                    rdae = REQUESTUSERLOC_RESULT;
                    break;
                case 2:
                    rdae = SUBMIT_BASE_INFO_RESULT;
                    break;
                case 3:
                    rdae = SUBMIT_FILE_RESULT;
                    break;
                default:
                    break;
            }
            return rdae;
        }
    }

    /**
     * One code, 1.
     */
    public enum OilRankingEnum {
        DEFAULT(0), // 0
        QUERY_RANKING_RESULT(1);// 1 查询排名列表返回


        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private OilRankingEnum(int value) {
            this.v = value;
        }

        /**
         * Only 1 selects QUERY_RANKING_RESULT; all other ints give DEFAULT.
         */
        public static OilRankingEnum valueOf(int status) {
            OilRankingEnum ore = DEFAULT;
            switch (status) {
                case 1:
                    ore = QUERY_RANKING_RESULT;
                    break;
                default:
                    break;
            }
            return ore;
        }
    }

    /**
     * 油测
     */
    public enum DetectionOilEnum {
        /**
         * Eight codes, 1 to 8, with no gaps, so v equals ordinal() here.
         */
        DEFAULT(0), // 0
        QUERY_OBD_DATA(1), // 查询OBD大数据
        QUERY_OBD_DATA_RESULT(2), //  查询OBD大数据返回
        DETECTION_OIL_RESULT(3), // 收到服务器下发油测指令
        QUERY_DETECTION(4), // 向服务器查询状态
        QUERY_DETECTION_RESULT(5), // 向服务器查询返回
        START_DETECTION_OIL(6), // 开始油测
        START_DETECTION_TIMEING(7),//开始油测计时
        QUERY_OIL_TEST_SETTING_RESULT(8); // 油测设置返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private DetectionOilEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(3) returns DETECTION_OIL_RESULT and valueOf(8) returns
         * QUERY_OIL_TEST_SETTING_RESULT; valueOf(9) returns DEFAULT.
         */
        public static DetectionOilEnum valueOf(int status) {
            DetectionOilEnum doe = DEFAULT;
            switch (status) {
                case 1:
                    doe = QUERY_OBD_DATA;
                    break;
                case 2:
                    doe = QUERY_OBD_DATA_RESULT;
                    break;
                case 3:
                    doe = DETECTION_OIL_RESULT;
                    break;
                case 4:
                    doe = QUERY_DETECTION;
                    break;
                case 5:
                    doe = QUERY_DETECTION_RESULT;
                    break;
                case 6:
                    doe = START_DETECTION_OIL;
                    break;
                case 7:
                    doe = START_DETECTION_TIMEING;
                    break;
                case 8:
                    doe = QUERY_OIL_TEST_SETTING_RESULT;
                    break;
                default:
                    break;
            }
            return doe;
        }
    }

    /**
     * 一些公共查询请求
     */
    public enum PublicQueryEnum {
        /**
         * Three codes, 1 to 3. QUERY is 1 both here and in InsuranceEnum, but QUERY_RESULT is 2
         * here and 1 in CarWashInfoEnum.
         */
        DEFAULT(0), // 0
        QUERY(1), // 查询
        QUERY_RESULT(2), // 查询返回
        SUBMIT_RESULT(3); // 提交返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private PublicQueryEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns QUERY, valueOf(3) returns SUBMIT_RESULT, and 0 or 4 return DEFAULT.
         */
        public static PublicQueryEnum valueOf(int status) {
            PublicQueryEnum pqe = DEFAULT;
            switch (status) {
                case 1:
                    pqe = QUERY;
                    break;

                case 2:
                    pqe = QUERY_RESULT;
                    break;
                case 3:
                    pqe = SUBMIT_RESULT;
                    break;
                default:
                    break;
            }
            return pqe;
        }
    }

    /**
     * Six codes, 1 to 6, in declaration order.
     */
    public enum InsuranceEnum {
        DEFAULT(0), // 0
        QUERY(1), // 查询
        QUERY_ITEMS_RESULT(2), // 查询保险公司返回
        QUERY_CARS_RESULT(3), // 查询绑定的车返回
        ADD_INSURANCE_RECORD_RESULT(4), // 添加保险返回
        QUERY_VEHICLE_LICENSE(5), // 上传识别车辆行驶证
        QUERY_VEHICLE_LICENSE_RESULT(6); // 识别行驶证返回

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private InsuranceEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(4) returns ADD_INSURANCE_RECORD_RESULT and valueOf(5) returns
         * QUERY_VEHICLE_LICENSE; numbers outside 1..6 return DEFAULT.
         */
        public static InsuranceEnum valueOf(int status) {
            InsuranceEnum ie = DEFAULT;
            switch (status) {
                case 1:
                    ie = QUERY;
                    break;
                case 2:
                    ie = QUERY_ITEMS_RESULT;
                    break;
                case 3:
                    ie = QUERY_CARS_RESULT;
                    break;
                case 4:
                    ie = ADD_INSURANCE_RECORD_RESULT;
                    break;
                case 5:
                    ie = QUERY_VEHICLE_LICENSE;
                    break;
                case 6:
                    ie = QUERY_VEHICLE_LICENSE_RESULT;
                default:
                    break;
            }
            return ie;
        }
    }
    /**
     * Two codes, 1 and 2.
     */
    public enum InsuranceRecordDetailsEnum {
        DEFAULT(0), // 0
        QUERY_CUSTOM_RESULT(1), // 自定义Data返回
        QUERY_QRCODE_RESUT(2); // 二维码返回
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private InsuranceRecordDetailsEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns QUERY_CUSTOM_RESULT and valueOf(2) returns QUERY_QRCODE_RESUT; every
         * other int returns DEFAULT.
         */
        public static InsuranceRecordDetailsEnum valueOf(int status) {
            InsuranceRecordDetailsEnum irde = DEFAULT;
            switch (status) {
                case 1:
                    irde = QUERY_CUSTOM_RESULT;
                    break;
                case 2:
                    irde = QUERY_QRCODE_RESUT;
                    break;
                default:
                    break;
            }
            return irde;
        }
    }

    /**
     * Four codes, 1 to 4.
     */
    public enum OrderTypeEnum {
        DEFAULT(0), // 0
        GOLD(1), //金币
        SIM_RENEW(2), // 续费
        CAR_WASH(3), // 洗车
        GOLD_STORE(4);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private OrderTypeEnum(int value) {
            this.v = value;
        }

        /**
         * This switch has no default label. An unmatched number such as 5 simply matches no case,
         * so the DEFAULT assigned before the switch is returned, the same outcome as the lookups
         * that do have one.
         */
        public static OrderTypeEnum valueOf(int status) {
            OrderTypeEnum ote = DEFAULT;
            switch (status) {
                case 1:
                    ote = GOLD;
                    break;
                case 2:
                    ote = SIM_RENEW;
                    break;
                case 3:
                    ote = CAR_WASH;
                    break;
                case 4:
                    ote = GOLD_STORE;
                    break;
            }
            return ote;
        }
    }

    /**
     * 机油
     */
    public enum BigDateQiYouEnum{
        /**
         * Six codes, 1 to 6.
         */
        DEFAULT(0), // 0
        QUERY_HISTORY(1), // 查询历史
        QUERY_HISTORY_RESULT(2), // 查询历史返回
        UPDATE_JIYOU_TYPE(3), // 更新机油类型
        DEL_OIL_TEST(4), // 删除油测
        QUERY_ENGINE_OIL_BRAND(5), // 查询机油品牌
        QUERY_ENGINE_OIL_BRAND_RESULT(6); // 查询机油品牌返回
        public int v;
        /**
         * 构造方法
         * @param value
         */
        private BigDateQiYouEnum(int value) {
            this.v = value;
        }
        /**
         * As in OrderTypeEnum, there is no default label; valueOf(7) or valueOf(0) leaves DEFAULT
         * in place, while valueOf(5) returns QUERY_ENGINE_OIL_BRAND.
         */
        public static BigDateQiYouEnum valueOf(int status) {
            BigDateQiYouEnum aae = DEFAULT;
            switch (status) {
                case 1:
                    aae = QUERY_HISTORY;
                    break;
                case 2:
                    aae = QUERY_HISTORY_RESULT;
                    break;
                case 3:
                    aae = UPDATE_JIYOU_TYPE;
                    break;
                case 4:
                    aae = DEL_OIL_TEST;
                    break;
                case 5:
                    aae = QUERY_ENGINE_OIL_BRAND;
                    break;
                case 6:
                    aae = QUERY_ENGINE_OIL_BRAND_RESULT;
                    break;
            }
            return aae;
        }
    }

    /**
     * 关于
     */
    public enum AboutEnum {
        /**
         * Two codes, 1 and 2. TIP_UPDATE is 1 both here and in AppEnum.
         */
        DEFAULT(0),// 未定
        TIP_UPDATE(1), // 提示更新
        TIP_NEW_VERSION(2); // 提示新版本
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private AboutEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(2) returns TIP_NEW_VERSION; valueOf(3) returns DEFAULT.
         */
        public static AboutEnum valueOf(int status) {
            AboutEnum ae = DEFAULT;
            switch (status) {
                case 1:
                    ae = TIP_UPDATE;
                    break;
                case 2:
                    ae = TIP_NEW_VERSION;
                    break;
                default:
                    break;
            }
            return ae;
        }
    }

    /**
     * 添加关注
     */
    public enum AddAttention {
        /**
         * DEFAULT and ADD_ATTENTION_FAILURE both carry 0, and valueOf(0) returns
         * ADD_ATTENTION_FAILURE, so DEFAULT comes back only for numbers outside -1..2.
         * ADD_ATTENTION_NO has ordinal 4 but v 2.
         */
        DEFAULT(0),// 未定
        ADD_ATTENTION_SUCCESS(1), // 成功
        ADD_ATTENTION_FAILURE(0), // 失败
        ADD_ATTENTION_INVALID(-1), // 无效
        ADD_ATTENTION_NO(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private AddAttention(int value) {
            this.v = value;
        }

        /**
         * The cases run from -1 upward: valueOf(-1) returns ADD_ATTENTION_INVALID, valueOf(1)
         * returns ADD_ATTENTION_SUCCESS, and valueOf(2) returns ADD_ATTENTION_NO. PersonalDataEnum
         * would read 5 to 8 for the same names.
         */
        public static AddAttention valueOf(int status) {
            AddAttention attention = DEFAULT;
            switch (status) {
                case -1:
                    attention = ADD_ATTENTION_INVALID;
                    break;
                case 0:
                    attention = ADD_ATTENTION_FAILURE;
                    break;
                case 1:
                    attention = ADD_ATTENTION_SUCCESS;
                    break;
                case 2:
                    attention = ADD_ATTENTION_NO;
                    break;
                default:
                    break;
            }
            return attention;
        }
    }

    /**
     * 添加团游
     */
    public enum AddGroupTourEnum {
        /**
         * Four codes, 1 to 4. GET_CAR_INFO_RESULT is 4 here but 2 in AddCarEnum, BindCarEnum and
         * GuideBindFragmentEnum.
         */
        DEFAULT(0),// 未定
        GET_USER_CUR_TOUR_RESULT(1),
        ADD_GROUP_TOUR_RESULT(2),
        ADD_GROUP_TOUR_ASK_RESULT(3),
        GET_CAR_INFO_RESULT(4);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private AddGroupTourEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(3) returns ADD_GROUP_TOUR_ASK_RESULT; 0 and 5 return DEFAULT.
         */
        public static AddGroupTourEnum valueOf(int status) {
            AddGroupTourEnum agte = DEFAULT;
            switch (status) {
                case 1:
                    agte = GET_USER_CUR_TOUR_RESULT;
                    break;
                case 2:
                    agte = ADD_GROUP_TOUR_RESULT;
                    break;
                case 3:
                    agte = ADD_GROUP_TOUR_ASK_RESULT;
                    break;
                case 4:
                    agte = GET_CAR_INFO_RESULT;
                    break;
                default:
                    break;
            }
            return agte;
        }
    }

    /**
     * Four codes, 1 to 4.
     */
    public enum AppEnum {
        DEFAULT(0),// 未定
        TIP_UPDATE(1),
        GET_CUR_VERSION(2),
        GET_KEY_SUCCESS(3),
        GET_KEY_FAULT(4);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private AppEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(3) returns GET_KEY_SUCCESS and valueOf(4) returns GET_KEY_FAULT; values outside
         * 1..4 return DEFAULT.
         */
        public static AppEnum valueOf(int status) {
            AppEnum ae = DEFAULT;
            switch (status) {
                case 1:
                    ae = TIP_UPDATE;
                    break;
                case 2:
                    ae = GET_CUR_VERSION;
                    break;
                case 3:
                    ae = GET_KEY_SUCCESS;
                    break;
                case 4:
                    ae = GET_KEY_FAULT;
                    break;
                default:
                    break;
            }
            return ae;
        }
    }

    /**
     * 余额充值
     */
    public enum BalanceRechargeEnum {
        /**
         * One code, 1.
         */
        DEFAULT(0),// 未定
        ADD_BILL_RESULT(1); // 添加订单返回
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private BalanceRechargeEnum(int value) {
            this.v = value;
        }

        /**
         * Only 1 selects ADD_BILL_RESULT; any other int gives DEFAULT.
         */
        public static BalanceRechargeEnum valueOf(int status) {
            BalanceRechargeEnum bre = DEFAULT;
            switch (status) {
                case 1:
                    bre = ADD_BILL_RESULT;
                    break;
                default:
                    break;
            }
            return bre;
        }
    }

    /**
     * Two codes, 1 and 2.
     */
    public enum ChangeSimCodeEnum {
        DEFAULT(0),// 未定
        CHANGESIMCODE_RESULT(1),
        AUTO_GAIN_SIM_CODE_RESULT(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private ChangeSimCodeEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(2) returns AUTO_GAIN_SIM_CODE_RESULT, whereas BindCarEnum needs 7 for the same
         * name.
         */
        public static ChangeSimCodeEnum valueOf(int status) {
            ChangeSimCodeEnum csce = DEFAULT;
            switch (status) {
                case 1:
                    csce = CHANGESIMCODE_RESULT;
                    break;
                case 2:
                    csce = AUTO_GAIN_SIM_CODE_RESULT;
                    break;
                default:
                    break;
            }
            return csce;
        }
    }

    /**
     * One code, 1.
     */
    public enum ChooseDateEnum {
        DEFAULT(0),// 未定
        SET_DAY_DATA(1);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private ChooseDateEnum(int value) {
            this.v = value;
        }

        /**
         * Only 1 selects SET_DAY_DATA; every other int gives DEFAULT.
         */
        public static ChooseDateEnum valueOf(int status) {
            ChooseDateEnum cde = DEFAULT;
            switch (status) {
                case 1:
                    cde = SET_DAY_DATA;
                    break;
                default:
                    break;
            }
            return cde;
        }
    }

    /**
     * Same layout as AddAttention: DEFAULT and CONCERNED_PEOPLE_FAILURE share 0 and valueOf(0)
     * picks CONCERNED_PEOPLE_FAILURE, so v alone cannot distinguish them.
     */
    public enum ConcernedPeople {
        DEFAULT(0),// 未定
        CONCERNED_PEOPLE_SUCCESS(1),
        CONCERNED_PEOPLE_FAILURE(0),
        CONCERNED_PEOPLE_INVALID(-1),
        ADD_NUM(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private ConcernedPeople(int value) {
            this.v = value;
        }

        /**
         * valueOf(-1) returns CONCERNED_PEOPLE_INVALID and valueOf(2) returns ADD_NUM; only
         * numbers outside -1..2 return DEFAULT.
         */
        public static ConcernedPeople valueOf(int status) {
            ConcernedPeople people = DEFAULT;
            switch (status) {
                case -1:
                    people = CONCERNED_PEOPLE_INVALID;
                    break;
                case 0:
                    people = CONCERNED_PEOPLE_FAILURE;
                    break;
                case 1:
                    people = CONCERNED_PEOPLE_SUCCESS;
                    break;
                case 2:
                    people = ADD_NUM;
                    break;
                default:
                    break;
            }
            return people;
        }
    }

    /**
     * Twenty-six codes, 1 to 26, with no gaps, so v equals ordinal() here.
     */
    public enum ConnectMeEnum {
        DEFAULT(0),// 未定
        QUERY_PASS_REQUEST_CONNECTME(1),
        QUERY_PASS_REQUEST_CONNECTME_RESULT(2),
        QUERY_RECEIVE_REQUEST_CONNECTME(3),
        QUERY_RECEIVE_REQUEST_CONNECTME_RESULT(4),
        QUERY_CARS_BY_CARCODE(5),
        QUERY_CARS_BY_CARCODE_RESULT(6),
        PICK_ME(7),
        PICK_ME_RESULT(8),
        QUERY_SEND_REQUEST_CONNECT_ME(9),
        QUERY_SEND_REQUEST_CONNECT_ME_RESULT(10),
        QUERY_CARINFO_BYCID_RESULT(11),
        CHANGE_CONNECT_ME_MESSAGE_RESULT(12),
        CHANGE_CAR_ADD_RESULT(13),
        CHANGE_CAR_GPSINFO_RESULT(14),
        QUERY_ADD_RESULT(15),
        QUERY_CARINFO_BYCID_RESULT2(16),
        CHANGE_CAR_GPSINFO_RESULT2(17),
        QUERT_CAR_ADD_UPDATE(18),
        QUERT_CAR_ADD_UPDATE2(19),
        QUERT_RUSER_INFO_RESULT(20),
        READ_USER_POSION_RESULT2(21),
        QUERT_USER_ADD_UPDATE2(22),
        READ_USER_POSION2(23),
        READ_USER_POSION(24),
        READ_USER_POSION_RESULT(25),
        READ_PUSER_POSION_RESULT2(26);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private ConnectMeEnum(int value) {
            this.v = value;
        }

        /**
         * The largest switch in the group. valueOf(16) returns QUERY_CARINFO_BYCID_RESULT2,
         * valueOf(24) returns READ_USER_POSION, and valueOf(27) returns DEFAULT.
         */
        public static ConnectMeEnum valueOf(int status) {
            ConnectMeEnum cme = DEFAULT;
            switch (status) {
                case 1:
                    cme = QUERY_PASS_REQUEST_CONNECTME;
                    break;
                case 2:
                    cme = QUERY_PASS_REQUEST_CONNECTME_RESULT;
                    break;
                case 3:
                    cme = QUERY_RECEIVE_REQUEST_CONNECTME;
                    break;
                case 4:
                    cme = QUERY_RECEIVE_REQUEST_CONNECTME_RESULT;
                    break;
                case 5:
                    cme = QUERY_CARS_BY_CARCODE;
                    break;
                case 6:
                    cme = QUERY_CARS_BY_CARCODE_RESULT;
                    break;
                case 7:
                    cme = PICK_ME;
                    break;
                case 8:
                    cme = PICK_ME_RESULT;
                    break;
                case 9:
                    cme = QUERY_SEND_REQUEST_CONNECT_ME;
                    break;
                case 10:
                    cme = QUERY_SEND_REQUEST_CONNECT_ME_RESULT;
                    break;
                case 11:
                    cme = QUERY_CARINFO_BYCID_RESULT;
                    break;
                case 12:
                    cme = CHANGE_CONNECT_ME_MESSAGE_RESULT;
                    break;
                case 13:
                    cme = CHANGE_CAR_ADD_RESULT;
                    break;
                case 14:
                    cme = CHANGE_CAR_GPSINFO_RESULT;
                    break;
                case 15:
                    cme = QUERY_ADD_RESULT;
                    break;
                case 16:
                    cme = QUERY_CARINFO_BYCID_RESULT2;
                    break;
                case 17:
                    cme = CHANGE_CAR_GPSINFO_RESULT2;
                    break;
                case 18:
                    cme = QUERT_CAR_ADD_UPDATE;
                    break;
                case 19:
                    cme = QUERT_CAR_ADD_UPDATE2;
                    break;
                case 20:
                    cme = QUERT_RUSER_INFO_RESULT;
                    break;
                case 21:
                    cme = READ_USER_POSION_RESULT2;
                    break;
                case 22:
                    cme = QUERT_USER_ADD_UPDATE2;
                    break;
                case 23:
                    cme = READ_USER_POSION2;
                    break;
                case 24:
                    cme = READ_USER_POSION;
                    break;
                case 25:
                    cme = READ_USER_POSION_RESULT;
                    break;
                case 26:
                    cme = READ_PUSER_POSION_RESULT2;
                    break;
                default:
                    break;
            }
            return cme;
        }
    }

    /**
     * Six codes, 1 to 6. CHANGE_CONNECT_ME_MESSAGE_RESULT is 2 here but 12 in ConnectMeEnum.
     */
    public enum ConnectMeMessaggeListEnum {
        DEFAULT(0),// 未定
        CHANGE_CONNECT_ME_MESSAGE(1),
        CHANGE_CONNECT_ME_MESSAGE_RESULT(2),
        QUERY_CONNECT_REQUEST(3),
        QUERY_CONNECT_REQUEST_RESULT(4),
        QUERY_USERALL_MESAGE(5),
        QUERY_ALLCAR_BYUSERID(6);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private ConnectMeMessaggeListEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(5) returns QUERY_USERALL_MESAGE; values outside 1..6 return DEFAULT.
         */
        public static ConnectMeMessaggeListEnum valueOf(int status) {
            ConnectMeMessaggeListEnum cmmle = DEFAULT;
            switch (status) {
                case 1:
                    cmmle = CHANGE_CONNECT_ME_MESSAGE;
                    break;
                case 2:
                    cmmle = CHANGE_CONNECT_ME_MESSAGE_RESULT;
                    break;
                case 3:
                    cmmle = QUERY_CONNECT_REQUEST;
                    break;
                case 4:
                    cmmle = QUERY_CONNECT_REQUEST_RESULT;
                    break;
                case 5:
                    cmmle = QUERY_USERALL_MESAGE;
                    break;
                case 6:
                    cmmle = QUERY_ALLCAR_BYUSERID;
                    break;
                default:
                    break;
            }
            return cmmle;
        }
    }

    /**
     * Five codes, 1 to 5. GET_CARS_RESULT is 1 here but 5 in GroupTourOnMapEnum, and
     * UPDATE_USER_INFO_RESULT is 3 here but 11 in PersonalDataEnum.
     */
    public enum CreatInfoEnum {
        DEFAULT(0),// 未定
        GET_CARS_RESULT(1),
        GET_CAR_BRAND_RESULT(2),
        UPDATE_USER_INFO_RESULT(3),
        ADD_HEAD_PORTRAIT_RESULT(4),
        SKIP_MAIN(5);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private CreatInfoEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(4) returns ADD_HEAD_PORTRAIT_RESULT; valueOf(6) returns DEFAULT.
         */
        public static CreatInfoEnum valueOf(int status) {
            CreatInfoEnum cie = DEFAULT;
            switch (status) {
                case 1:
                    cie = GET_CARS_RESULT;
                    break;
                case 2:
                    cie = GET_CAR_BRAND_RESULT;
                    break;
                case 3:
                    cie = UPDATE_USER_INFO_RESULT;
                    break;
                case 4:
                    cie = ADD_HEAD_PORTRAIT_RESULT;
                    break;
                case 5:
                    cie = SKIP_MAIN;
                    break;
                default:
                    break;
            }
            return cie;
        }
    }

    /**
     * Five codes, 1 to 5.
     */
    public enum DianPingEnum {
        DEFAULT(0),// 未定
        QUERY_DIANPING_DATA(1),
        QUERY_DIANPING_DATA_RESULT(2),
        QUERY_DIANPING_REMIND(3),
        QUERY_DP_MAINTAIN_RESULT(4),
        ADD_DP_MAINTAIN_RESULT(5);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private DianPingEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(3) returns QUERY_DIANPING_REMIND and valueOf(5) returns ADD_DP_MAINTAIN_RESULT;
         * 0 and 6 return DEFAULT.
         */
        public static DianPingEnum valueOf(int status) {
            DianPingEnum dpe = DEFAULT;
            switch (status) {
                case 1:
                    dpe = QUERY_DIANPING_DATA;
                    break;
                case 2:
                    dpe = QUERY_DIANPING_DATA_RESULT;
                    break;
                case 3:
                    dpe = QUERY_DIANPING_REMIND;
                    break;
                case 4:
                    dpe = QUERY_DP_MAINTAIN_RESULT;
                    break;
                case 5:
                    dpe = ADD_DP_MAINTAIN_RESULT;
                    break;
                default:
                    break;
            }
            return dpe;
        }
    }

    /**
     * Two codes, 1 and 2.
     */
    public enum DrivPrivacyEnum {
        DEFAULT(0),// 未定
        UPDATE_PRIVACY(1),
        UPDATE_PRIVACY_RESULT(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private DrivPrivacyEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns UPDATE_PRIVACY and valueOf(2) returns UPDATE_PRIVACY_RESULT; any
         * other int returns DEFAULT.
         */
        public static DrivPrivacyEnum valueOf(int status) {
            DrivPrivacyEnum dpe = DEFAULT;
            switch (status) {
                case 1:
                    dpe = UPDATE_PRIVACY;
                    break;
                case 2:
                    dpe = UPDATE_PRIVACY_RESULT;
                    break;
                default:
                    break;
            }
            return dpe;
        }
    }

    /**
     * Four codes, 1 to 4.
     */
    public enum DynamicEnum {
        DEFAULT(0),// 未定
        ADD_DYNAMIC(1),
        ADD_DYNAMIC_RESULT(2),
        ADD_DYNAMIC_IMAGE(3),
        ADD_DYNAMIC_IMAGE_RESULT(4);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private DynamicEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(4) returns ADD_DYNAMIC_IMAGE_RESULT; valueOf(5) returns DEFAULT.
         */
        public static DynamicEnum valueOf(int status) {
            DynamicEnum de = DEFAULT;
            switch (status) {
                case 1:
                    de = ADD_DYNAMIC;
                    break;
                case 2:
                    de = ADD_DYNAMIC_RESULT;
                    break;
                case 3:
                    de = ADD_DYNAMIC_IMAGE;
                    break;
                case 4:
                    de = ADD_DYNAMIC_IMAGE_RESULT;
                    break;
                default:
                    break;
            }
            return de;
        }
    }

    /**
     * Uses 1 to 7 and 9 to 13 but not 8, so from THUMB_UP onward ordinal() is one below v:
     * THUMB_UP has ordinal 8 but v 9, and DEL_DYNAMIC has ordinal 12 but v 13.
     */
    public enum FoundFriendEnum {
        DEFAULT(0),// 未定
        QUERY_DYNAMIC(1),
        QUERY_DYNAMIC_RESULT(2),
        QUERY_USER_HPHOTO(3),
        QUERY_USER_HPHOTO_RESULT(4),
        QUERY_DYNAMIC_IMAGE(5),
        QUERY_DYNAMIC_IMAGE_RESULT(6),
        COMMENT(7),
        THUMB_UP(9),
        THUMB_UP_RESULT(10),
        CANCEL_THUMB_UP(11),
        CANCEL_THUMB_UP_RESULT(12),
        DEL_DYNAMIC(13);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private FoundFriendEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(8) has no case and returns DEFAULT, valueOf(9) returns THUMB_UP, and valueOf(13)
         * returns DEL_DYNAMIC.
         */
        public static FoundFriendEnum valueOf(int status) {
            FoundFriendEnum ffe = DEFAULT;
            switch (status) {
                case 1:
                    ffe = QUERY_DYNAMIC;
                    break;
                case 2:
                    ffe = QUERY_DYNAMIC_RESULT;
                    break;
                case 3:
                    ffe = QUERY_USER_HPHOTO;
                    break;
                case 4:
                    ffe = QUERY_USER_HPHOTO_RESULT;
                    break;
                case 5:
                    ffe = QUERY_DYNAMIC_IMAGE;
                    break;
                case 6:
                    ffe = QUERY_DYNAMIC_IMAGE_RESULT;
                    break;
                case 7:
                    ffe = COMMENT;
                    break;
                // The label is 9, matching THUMB_UP(9) rather than its position after COMMENT.
                case 9:
                    ffe = THUMB_UP;
                    break;
                case 10:
                    ffe = THUMB_UP_RESULT;
                    break;
                case 11:
                    ffe = CANCEL_THUMB_UP;
                    break;
                case 12:
                    ffe = CANCEL_THUMB_UP_RESULT;
                    break;
                case 13:
                    ffe = DEL_DYNAMIC;
                    break;
                default:
                    break;
            }
            return ffe;
        }
    }

    /**
     * Uses 1, 2 and 4 to 8 but not 3, so GET_USER_PHOTO has ordinal 3 but v 4.
     * PHONE_POSITION_SUCCESS is 5 here but 1 in PhonePositionEnum.
     */
    public enum GetNearCarEnum {
        DEFAULT(0),// 未定
        GET_NEAR_CAR(1),
        GET_NEAR_CAR_RESULT(2),
        GET_USER_PHOTO(4),
        PHONE_POSITION_SUCCESS(5),
        ADD_ATTENTION_SUCCESS(6),
        ADD_FRIEND_SUCCESS(7),
        ATTENTION_FRIEND_FAILURE(8);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private GetNearCarEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(3) returns DEFAULT, valueOf(4) returns GET_USER_PHOTO, and valueOf(8) returns
         * ATTENTION_FRIEND_FAILURE.
         */
        public static GetNearCarEnum valueOf(int status) {
            GetNearCarEnum gnce = DEFAULT;
            switch (status) {
                case 1:
                    gnce = GET_NEAR_CAR;
                    break;
                case 2:
                    gnce = GET_NEAR_CAR_RESULT;
                    break;
                case 4:
                    gnce = GET_USER_PHOTO;
                    break;
                case 5:
                    gnce = PHONE_POSITION_SUCCESS;
                    break;
                case 6:
                    gnce = ADD_ATTENTION_SUCCESS;
                    break;
                case 7:
                    gnce = ADD_FRIEND_SUCCESS;
                    break;
                case 8:
                    gnce = ATTENTION_FRIEND_FAILURE;
                    break;
                default:
                    break;
            }
            return gnce;
        }
    }

    /**
     * One code, 1.
     */
    public enum GroupTourEnum {
        DEFAULT(0),// 未定
        GET_ALL_TOUR_RESULT(1);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private GroupTourEnum(int value) {
            this.v = value;
        }

        /**
         * Only 1 selects GET_ALL_TOUR_RESULT; every other int gives DEFAULT.
         */
        public static GroupTourEnum valueOf(int status) {
            GroupTourEnum gte = DEFAULT;
            switch (status) {
                case 1:
                    gte = GET_ALL_TOUR_RESULT;
                    break;
                default:
                    break;
            }
            return gte;
        }
    }

    /**
     * Twelve codes, 1 to 12. CHANGE_TOUR_STATE_RESULT is 1 here but 6 in MyGroupTourEnum, and
     * CHANGE_TOUR_ASK_STATE_RESULT is 10 here but 7 there.
     */
    public enum GroupTourOnMapEnum {
        DEFAULT(0),// 未定
        CHANGE_TOUR_STATE_RESULT(1),
        FINISH_WIN(2),
        INIT_LIST_SIZE(3),
        GET_TOUR_ASK_RESULT(4),
        GET_CARS_RESULT(5),
        GET_GPSINFOS_RESULT(6),
        GET_GPSINFOS(7),
        FOLLOW(8),
        SHOW_TOUR_INFO_TO_MAP(9),
        CHANGE_TOUR_ASK_STATE_RESULT(10),
        SHOW_TOURS_TO_MAP(11),
        FINISH_FOLLOW(12);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private GroupTourOnMapEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(7) returns GET_GPSINFOS and valueOf(12) returns FINISH_FOLLOW; valueOf(13)
         * returns DEFAULT.
         */
        public static GroupTourOnMapEnum valueOf(int status) {
            GroupTourOnMapEnum gtome = DEFAULT;
            switch (status) {
                case 1:
                    gtome = CHANGE_TOUR_STATE_RESULT;
                    break;
                case 2:
                    gtome = FINISH_WIN;
                    break;
                case 3:
                    gtome = INIT_LIST_SIZE;
                    break;
                case 4:
                    gtome = GET_TOUR_ASK_RESULT;
                    break;
                case 5:
                    gtome = GET_CARS_RESULT;
                    break;
                case 6:
                    gtome = GET_GPSINFOS_RESULT;
                    break;
                case 7:
                    gtome = GET_GPSINFOS;
                    break;
                case 8:
                    gtome = FOLLOW;
                    break;
                case 9:
                    gtome = SHOW_TOUR_INFO_TO_MAP;
                    break;
                case 10:
                    gtome = CHANGE_TOUR_ASK_STATE_RESULT;
                    break;
                case 11:
                    gtome = SHOW_TOURS_TO_MAP;
                    break;
                case 12:
                    gtome = FINISH_FOLLOW;
                    break;
                default:
                    break;
            }
            return gtome;
        }
    }

    /**
     * Two codes, 1 and 2.
     */
    public enum HelpEnum {
        DEFAULT(0),// 未定
        QUERY_HELP(1),
        QUERY_HELP_RESULT(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private HelpEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns QUERY_HELP and valueOf(2) returns QUERY_HELP_RESULT; 0 and 3 return
         * DEFAULT.
         */
        public static HelpEnum valueOf(int status) {
            HelpEnum he = DEFAULT;
            switch (status) {
                case 1:
                    he = QUERY_HELP;
                    break;
                case 2:
                    he = QUERY_HELP_RESULT;
                    break;
                default:
                    break;
            }
            return he;
        }
    }

    public enum IlleagelSelectEnum {
        DEFAULT(0),// 未定
        ILLEAGEL_SELECT(1),
        ILLEGEL_ALLINFOR(2),
        ILLEAGEL_TYPE(3),
        ILLEAGEL_TYPE_(4);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private IlleagelSelectEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(2) returns ILLEGEL_ALLINFOR and valueOf(3) returns ILLEAGEL_TYPE. ILLEAGEL_TYPE
         * is 3 here but 1 in IlleagelTypeEnum.
         */
        public static IlleagelSelectEnum valueOf(int status) {
            IlleagelSelectEnum ise = DEFAULT;
            switch (status) {
                case 1:
                    ise = ILLEAGEL_SELECT;
                    break;
                case 2:
                    ise = ILLEGEL_ALLINFOR;
                    break;
                case 3:
                    ise = ILLEAGEL_TYPE;
                    break;
                default:
                    break;
            }
            return ise;
        }
    }

    /**
     * Two codes, 1 and 2.
     */
    public enum IlleagelTypeEnum {
        DEFAULT(0),// 未定
        ILLEAGEL_TYPE(1),
        ILLEAGEL_NEED_INFOR(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private IlleagelTypeEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns ILLEAGEL_TYPE and valueOf(2) returns ILLEAGEL_NEED_INFOR; any other
         * int returns DEFAULT.
         */
        public static IlleagelTypeEnum valueOf(int status) {
            IlleagelTypeEnum ite = DEFAULT;
            switch (status) {
                case 1:
                    ite = ILLEAGEL_TYPE;
                    break;
                case 2:
                    ite = ILLEAGEL_NEED_INFOR;
                    break;
                default:
                    break;
            }
            return ite;
        }
    }

    /**
     * Eleven codes, 1 to 11. QUERY_IMAGE_RESULT is 7 here, 3 in PersonalDataEnum and 3 in
     * RoadBookManEnum.
     */
    public enum IntegralStoreEnum {
        DEFAULT(0),// 未定
        QUERY_ADVERTISEMENT_URL(1),
        QUERY_ADVERTISEMENT_URL_RESULT(2),
        QUERY_COMMODITY_SORT(3),
        QUERY_COMMODITY_SORT_RESULT(4),
        QUERY_COMMODITY_LIST(5),
        QUERY_COMMODITY_LIST_RESULT(6),
        QUERY_IMAGE_RESULT(7),
        SIGN_UP_RESULT(8),
        QUERY_COMMODITY_INFO_RESULT(9),
        QUERY_TASK(10),
        QUERY_TASK_RESULT(11);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private IntegralStoreEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(8) returns SIGN_UP_RESULT and valueOf(11) returns QUERY_TASK_RESULT; valueOf(12)
         * returns DEFAULT.
         */
        public static IntegralStoreEnum valueOf(int status) {
            IntegralStoreEnum ise = DEFAULT;
            switch (status) {
                case 1:
                    ise = QUERY_ADVERTISEMENT_URL;
                    break;
                case 2:
                    ise = QUERY_ADVERTISEMENT_URL_RESULT;
                    break;
                case 3:
                    ise = QUERY_COMMODITY_SORT;
                    break;
                case 4:
                    ise = QUERY_COMMODITY_SORT_RESULT;
                    break;
                case 5:
                    ise = QUERY_COMMODITY_LIST;
                    break;
                case 6:
                    ise = QUERY_COMMODITY_LIST_RESULT;
                    break;
                case 7:
                    ise = QUERY_IMAGE_RESULT;
                    break;
                case 8:
                    ise = SIGN_UP_RESULT;
                    break;
                case 9:
                    ise = QUERY_COMMODITY_INFO_RESULT;
                    break;
                case 10:
                    ise = QUERY_TASK;
                    break;
                case 11:
                    ise = QUERY_TASK_RESULT;
                    break;
                default:
                    break;
            }
            return ise;
        }
    }

    /**
     * Eight codes, 1 to 8, with no gaps.
     */
    public enum IntegralWithdrawEnum {
        DEFAULT(0),// 未定
        QUERY_USER_ACCOUNT(1),
        QUERY_USER_ACCOUNT_RESULT(2),
        ADD_USER_ACCOUNT(3),
        ADD_USER_ACCOUNT_RESULT(4),
        DEL_USER_ACCOUNT(5),
        DEL_USER_ACCOUNT_RESULT(6),
        INTEGRAL_WITHDRAW(7),
        INTEGRAL_WITHDRAW_RESULT(8);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private IntegralWithdrawEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(5) returns DEL_USER_ACCOUNT and valueOf(8) returns INTEGRAL_WITHDRAW_RESULT;
         * values outside 1..8 return DEFAULT.
         */
        public static IntegralWithdrawEnum valueOf(int status) {
            IntegralWithdrawEnum iwe = DEFAULT;
            switch (status) {
                case 1:
                    iwe = QUERY_USER_ACCOUNT;
                    break;
                case 2:
                    iwe = QUERY_USER_ACCOUNT_RESULT;
                    break;
                case 3:
                    iwe = ADD_USER_ACCOUNT;
                    break;
                case 4:
                    iwe = ADD_USER_ACCOUNT_RESULT;
                    break;
                case 5:
                    iwe = DEL_USER_ACCOUNT;
                    break;
                case 6:
                    iwe = DEL_USER_ACCOUNT_RESULT;
                    break;
                case 7:
                    iwe = INTEGRAL_WITHDRAW;
                    break;
                case 8:
                    iwe = INTEGRAL_WITHDRAW_RESULT;
                    break;
                default:
                    break;
            }
            return iwe;
        }
    }

    /**
     * Eleven codes, 1 to 11. Several names also occur in CarTripsEnum with numbers 8 higher for
     * the first five (QUERY_RANGING_RESULT is 1 here and 9 there), while
     * RECEIVE_RANDING_AWARD_RESULT is 9 here and 14 there.
     */
    public enum InviteFriendRankingEnum {
        DEFAULT(0),// 未定
        QUERY_RANGING_RESULT(1),
        QUERY_HEAD_RESULT(2),
        QUERY_TOP1_HEAD_RESULT(3),
        QUERY_SHARE_URL(4),
        QUERY_SHARE_URL_RESULT(5),
        QUERY_BUY_INTEGRALS(6),
        BUY_INTEGRAL(7),
        BUY_INTEGRAL_RESULT(8),
        RECEIVE_RANDING_AWARD_RESULT(9),
        QUERY_INTEGRAL_WITHDRAW(10),
        QUERY_INTEGRAL_WITHDRAW_RESULT(11);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private InviteFriendRankingEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(4) returns QUERY_SHARE_URL and valueOf(9) returns RECEIVE_RANDING_AWARD_RESULT;
         * valueOf(12) returns DEFAULT.
         */
        public static InviteFriendRankingEnum valueOf(int status) {
            InviteFriendRankingEnum ifre = DEFAULT;
            switch (status) {
                case 1:
                    ifre = QUERY_RANGING_RESULT;
                    break;
                case 2:
                    ifre = QUERY_HEAD_RESULT;
                    break;
                case 3:
                    ifre = QUERY_TOP1_HEAD_RESULT;
                    break;
                case 4:
                    ifre = QUERY_SHARE_URL;
                    break;
                case 5:
                    ifre = QUERY_SHARE_URL_RESULT;
                    break;
                case 6:
                    ifre = QUERY_BUY_INTEGRALS;
                    break;
                case 7:
                    ifre = BUY_INTEGRAL;
                    break;
                case 8:
                    ifre = BUY_INTEGRAL_RESULT;
                    break;
                case 9:
                    ifre = RECEIVE_RANDING_AWARD_RESULT;
                    break;
                case 10:
                    ifre = QUERY_INTEGRAL_WITHDRAW;
                    break;
                case 11:
                    ifre = QUERY_INTEGRAL_WITHDRAW_RESULT;
                    break;
                default:
                    break;
            }
            return ifre;
        }
    }

    /**
     * Two codes, 1 and 2.
     */
    public enum InviteFriends {
        DEFAULT(0),// 未定
        QUERY_INVITE_FRIENDS(1),
        QUERY_INVITE_FRIENDS_RESULT(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private InviteFriends(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns QUERY_INVITE_FRIENDS and valueOf(2) returns
         * QUERY_INVITE_FRIENDS_RESULT; all other ints return DEFAULT.
         */
        public static InviteFriends valueOf(int status) {
            InviteFriends friends = DEFAULT;
            switch (status) {
                case 1:
                    friends = QUERY_INVITE_FRIENDS;
                    break;
                case 2:
                    friends = QUERY_INVITE_FRIENDS_RESULT;
                    break;
                default:
                    break;
            }
            return friends;
        }
    }

    /**
     * 登录
     */
    public enum LoginEnum {
        /**
         * Fourteen codes, 1 to 14, with no gaps. Many names repeat from AboutDrivingEnum,
         * LoginDrivingEnum and SplashEnum with other numbers, so LOGIN_RESULT 1 here is not the
         * LOGIN_RESULT 4 of LoginDrivingEnum.
         */
        DEFAULT(0),// 未定
        LOGIN_RESULT(1),
        GET_VCODE_RESULT(2),
        START_GET_VCODE(3),
        GET_VCODE_ING(4),
        GET_USER_INFO_RESULT(5),
        SKIP_TO_MAIN(6),
        GET_TEL_RESULT(7),
        CHECK_TEL_RESULT(8),
        UPDATE_TEL_RESULT(9),
        CHECK_QQ_OPEN_ID(10),
        CHECK_QQ_OPEN_ID_RESULT(11),
        WXCHAT_SUCCESS(12),
        QUERY_WXINFO_RESULT(13),
        GET_USER_INFO(14);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private LoginEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(7) returns GET_TEL_RESULT and valueOf(14) returns GET_USER_INFO; valueOf(15)
         * returns DEFAULT.
         */
        public static LoginEnum valueOf(int status) {
            LoginEnum le = DEFAULT;
            switch (status) {
                case 1:
                    le = LOGIN_RESULT;
                    break;
                case 2:
                    le = GET_VCODE_RESULT;
                    break;
                case 3:
                    le = START_GET_VCODE;
                    break;
                case 4:
                    le = GET_VCODE_ING;
                    break;
                case 5:
                    le = GET_USER_INFO_RESULT;
                    break;
                case 6:
                    le = SKIP_TO_MAIN;
                    break;
                case 7:
                    le = GET_TEL_RESULT;
                    break;
                case 8:
                    le = CHECK_TEL_RESULT;
                    break;
                case 9:
                    le = UPDATE_TEL_RESULT;
                    break;
                case 10:
                    le = CHECK_QQ_OPEN_ID;
                    break;
                case 11:
                    le = CHECK_QQ_OPEN_ID_RESULT;
                    break;
                case 12:
                    le = WXCHAT_SUCCESS;
                    break;
                case 13:
                    le = QUERY_WXINFO_RESULT;
                    break;
                case 14:
                    le = GET_USER_INFO;
                    break;
                default:
                    break;
            }
            return le;
        }
    }

    /**
     * 保养订单
     */
    public enum MaintainOrderEnum {
        /**
         * Runs from -1 to 20, leaving 0 to DEFAULT. ERROR(-1) is declared second, so its ordinal
         * is 1, and every later constant has an ordinal one above its v: GET_NEAR_REPAIR_RESULT
         * has ordinal 2 and v 1.
         */
        DEFAULT(0),// 未定
        ERROR(-1),
        GET_NEAR_REPAIR_RESULT(1),
        GET_LOCATION(2),
        GET_CAR_INFO(3),
        GET_COMBOS(4),
        GET_TICKETS(5),
        COMPLETE_PAY(6),
        GET_MY_ORDERS(7),
        GET_MY_ORDER_INFO(8),
        SUBMIT_ORDER(9),
        GET_ORDER_DETIAL_INFO(10),
        SUBMINT_RE_ORDER(11),
        COMPLETE_ORDER(12),
        GET_QRCODE(13),
        QUERY_COMBOIMG_RESULT(14),
        FINISH_ORDER_RESULT(15),
        SHOW_WAIT_TIME(16),
        DEL_ORDERMAINTAIN_RESULT(17),
        BUY_INTEGRAL_PAY_RESULT(18),
        QUERY_USER_ADDR(19),
        QUERY_USER_ADDR_RESULT(20);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private MaintainOrderEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(-1) returns ERROR, valueOf(0) returns DEFAULT, and valueOf(20) returns
         * QUERY_USER_ADDR_RESULT; -2 and 21 also return DEFAULT.
         */
        public static MaintainOrderEnum valueOf(int status) {
            MaintainOrderEnum moe = DEFAULT;
            switch (status) {
                // The one negative label in this switch; it pairs with ERROR(-1).
                case -1:
                    moe = ERROR;
                    break;
                case 1:
                    moe = GET_NEAR_REPAIR_RESULT;
                    break;
                case 2:
                    moe = GET_LOCATION;
                    break;
                case 3:
                    moe = GET_CAR_INFO;
                    break;
                case 4:
                    moe = GET_COMBOS;
                    break;
                case 5:
                    moe = GET_TICKETS;
                    break;
                case 6:
                    moe = COMPLETE_PAY;
                    break;
                case 7:
                    moe = GET_MY_ORDERS;
                    break;
                case 8:
                    moe = GET_MY_ORDER_INFO;
                    break;
                case 9:
                    moe = SUBMIT_ORDER;
                    break;
                case 10:
                    moe = GET_ORDER_DETIAL_INFO;
                    break;
                case 11:
                    moe = SUBMINT_RE_ORDER;
                    break;
                case 12:
                    moe = COMPLETE_ORDER;
                    break;
                case 13:
                    moe = GET_QRCODE;
                    break;
                case 14:
                    moe = QUERY_COMBOIMG_RESULT;
                    break;
                case 15:
                    moe = FINISH_ORDER_RESULT;
                    break;
                case 16:
                    moe = SHOW_WAIT_TIME;
                    break;
                case 17:
                    moe = DEL_ORDERMAINTAIN_RESULT;
                    break;
                case 18:
                    moe = BUY_INTEGRAL_PAY_RESULT;
                    break;
                case 19:
                    moe = QUERY_USER_ADDR;
                    break;
                case 20:
                    moe = QUERY_USER_ADDR_RESULT;
                    break;
                default:
                    break;
            }
            return moe;
        }
    }

    /**
     * 聊天
     */
    public enum MessageChatEnum {
        DEFAULT(0),// 未定
        GET_CHATLOG_RESULT(1),
        ADD_CHAT_LOG_RESULT(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private MessageChatEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(2) returns ADD_CHAT_LOG_RESULT; valueOf(3) returns DEFAULT.
         */
        public static MessageChatEnum valueOf(int status) {
            MessageChatEnum mce = DEFAULT;
            switch (status) {
                case 1:
                    mce = GET_CHATLOG_RESULT;
                    break;
                case 2:
                    mce = ADD_CHAT_LOG_RESULT;
                    break;
                default:
                    break;
            }
            return mce;
        }
    }

    /**
     * Seven codes, 1 to 7.
     */
    public enum MyGroupTourEnum {
        DEFAULT(0),// 未定
        GET_MY_TOUR_RESULT(1),
        SHOW_NO_TOUR_BTNS(2),
        GET_TROU_ASK_RESULT(3),
        HANDLE_ASK_RESULT(4),
        UPDATE_PASS_NUMBER(5),
        CHANGE_TOUR_STATE_RESULT(6),
        CHANGE_TOUR_ASK_STATE_RESULT(7);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private MyGroupTourEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(5) returns UPDATE_PASS_NUMBER and valueOf(7) returns
         * CHANGE_TOUR_ASK_STATE_RESULT; 0 and 8 return DEFAULT.
         */
        public static MyGroupTourEnum valueOf(int status) {
            MyGroupTourEnum mgte = DEFAULT;
            switch (status) {
                case 1:
                    mgte = GET_MY_TOUR_RESULT;
                    break;
                case 2:
                    mgte = SHOW_NO_TOUR_BTNS;
                    break;
                case 3:
                    mgte = GET_TROU_ASK_RESULT;
                    break;
                case 4:
                    mgte = HANDLE_ASK_RESULT;
                    break;
                case 5:
                    mgte = UPDATE_PASS_NUMBER;
                    break;
                case 6:
                    mgte = CHANGE_TOUR_STATE_RESULT;
                    break;
                case 7:
                    mgte = CHANGE_TOUR_ASK_STATE_RESULT;
                    break;
                default:
                    break;
            }
            return mgte;
        }
    }

    /**
     * 我的消息
     */
    public enum MyMsgEnum {
        /**
         * Seven codes, 1 to 7. FOR_LISTVIEW is 4 here but 3 in CarTripsEnum.
         */
        DEFAULT(0),// 未定
        QUERY_MESSAGE(1),
        QUERY_MESSAGE_RESULT(2),
        READ_MSG_RESULT(3),
        FOR_LISTVIEW(4),
        DEL_MSG_RESULT(5),
        READ_ALL_MSG_RESULT(6),
        AGIN_IN_RESULT(7);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private MyMsgEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(6) returns READ_ALL_MSG_RESULT; values outside 1..7 return DEFAULT.
         */
        public static MyMsgEnum valueOf(int status) {
            MyMsgEnum mme = DEFAULT;
            switch (status) {
                case 1:
                    mme = QUERY_MESSAGE;
                    break;
                case 2:
                    mme = QUERY_MESSAGE_RESULT;
                    break;
                case 3:
                    mme = READ_MSG_RESULT;
                    break;
                case 4:
                    mme = FOR_LISTVIEW;
                    break;
                case 5:
                    mme = DEL_MSG_RESULT;
                    break;
                case 6:
                    mme = READ_ALL_MSG_RESULT;
                    break;
                case 7:
                    mme = AGIN_IN_RESULT;
                    break;
                default:
                    break;
            }
            return mme;
        }
    }

    /**
     * 活动
     */
    public enum MyNewActivityGiftEnum {
        /**
         * Two codes, with the result at 1 before its request at 2, the same order as
         * NewActivityEnum.
         */
        DEFAULT(0), // 0
        QUERY_MY_NEW_ACTIVITY_GIFT_RESULT(1),// 1 查询我的新活动赠品返回
        QUERY_MY_NEW_ACTIVITY_GIFT(2);// 2 查询我的新活动赠品

        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private MyNewActivityGiftEnum(int value) {
            this.v = value;
        }


        /**
         * valueOf(1) returns QUERY_MY_NEW_ACTIVITY_GIFT_RESULT and valueOf(2) returns
         * QUERY_MY_NEW_ACTIVITY_GIFT; any other int returns DEFAULT.
         */
        public static MyNewActivityGiftEnum valueOf(int status) {
            MyNewActivityGiftEnum mnage = DEFAULT;
            switch (status) {
                case 1:
                    mnage = QUERY_MY_NEW_ACTIVITY_GIFT_RESULT;
                    break;
                case 2:
                    mnage = QUERY_MY_NEW_ACTIVITY_GIFT;
                    break;
                default:
                    break;
            }
            return mnage;
        }
    }

    /**
     * 开通VIP
     */
    public enum OpenVipEnum {
        /**
         * Two codes, 1 and 2. QUERY_USER_RESULT is 2 here but 1 in VipManagerEnum.
         */
        DEFAULT(0),// 未定
        OPEN_VIP_RESULT(1),
        QUERY_USER_RESULT(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private OpenVipEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns OPEN_VIP_RESULT and valueOf(2) returns QUERY_USER_RESULT; 0 and 3
         * return DEFAULT.
         */
        public static OpenVipEnum valueOf(int status) {
            OpenVipEnum ove = DEFAULT;
            switch (status) {
                case 1:
                    ove = OPEN_VIP_RESULT;
                    break;
                case 2:
                    ove = QUERY_USER_RESULT;
                    break;
                default:
                    break;
            }
            return ove;
        }
    }

    /**
     * 修改状态
     */
    public enum OptStateEnum{
        /**
         * Declares only constants and v, with no int lookup, so the generated valueOf(String) is
         * its only valueOf: valueOf("DEL") returns DEL and an unknown name throws
         * IllegalArgumentException. Turning a number into a constant here means comparing v
         * directly, for example by scanning values().
         */
        DEFAULT(0),//未定请求
        UPDATE(1),
        DEL(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private OptStateEnum(int value) {
            this.v = value;
        }
    }

    /**
     * One code, 1.
     */
    public enum PROFEEDBACEEnum {
        DEFAULT(0),// 未定
        SUBMIT_RESULT(1); // 提交返回
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private PROFEEDBACEEnum(int value) {
            this.v = value;
        }

        /**
         * Only 1 selects SUBMIT_RESULT; PublicQueryEnum uses 3 for its SUBMIT_RESULT.
         */
        public static PROFEEDBACEEnum valueOf(int status) {
            PROFEEDBACEEnum profeedbacee = DEFAULT;
            switch (status) {
                case 1:
                    profeedbacee = SUBMIT_RESULT;
                    break;
                default:
                    break;
            }
            return profeedbacee;
        }
    }

    /**
     * Two codes, 1 and 2.
     */
    public enum PZINFOEnum {
        DEFAULT(0),// 未定
        QUERY_PZ_INFO_RESULT(1),
        CHANGE_PZ_STATE_RESULT(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private PZINFOEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns QUERY_PZ_INFO_RESULT and valueOf(2) returns CHANGE_PZ_STATE_RESULT;
         * every other int returns DEFAULT.
         */
        public static PZINFOEnum valueOf(int status) {
            PZINFOEnum pzinfoe = DEFAULT;
            switch (status) {
                case 1:
                    pzinfoe = QUERY_PZ_INFO_RESULT;
                    break;
                case 2:
                    pzinfoe = CHANGE_PZ_STATE_RESULT;
                    break;
                default:
                    break;
            }
            return pzinfoe;
        }
    }

    /**
     * 手机定位
     */
    public enum PhonePositionEnum {
        /**
         * DEFAULT and PHONE_POSITION_FAILURE both carry 0, and the switch maps 0 to
         * PHONE_POSITION_FAILURE, so DEFAULT is returned only for numbers other than 0 and 1.
         */
        DEFAULT(0),// 未定
        PHONE_POSITION_SUCCESS(1),
        PHONE_POSITION_FAILURE(0);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private PhonePositionEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(0) returns PHONE_POSITION_FAILURE, valueOf(1) returns PHONE_POSITION_SUCCESS,
         * and valueOf(-1) or valueOf(2) return DEFAULT.
         */
        public static PhonePositionEnum valueOf(int status) {
            PhonePositionEnum ppe = DEFAULT;
            switch (status) {
                case 0:
                    ppe = PHONE_POSITION_FAILURE;
                    break;
                case 1:
                    ppe = PHONE_POSITION_SUCCESS;
                    break;
                default:
                    break;
            }
            return ppe;
        }
    }

    /**
     * 隐私设置
     */
    public enum PrivatySettingEnum {
        /**
         * One code, 1. CHANGE_STATE_RESULT is 1 here but 8 in CarOnMapEnum.
         */
        DEFAULT(0),// 未定
        CHANGE_STATE_RESULT(1);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private PrivatySettingEnum(int value) {
            this.v = value;
        }

        /**
         * Only 1 selects CHANGE_STATE_RESULT; any other int gives DEFAULT.
         */
        public static PrivatySettingEnum valueOf(int status) {
            PrivatySettingEnum pse = DEFAULT;
            switch (status) {
                case 1:
                    pse = CHANGE_STATE_RESULT;
                    break;
                default:
                    break;
            }
            return pse;
        }
    }

    /**
     * Two codes, 1 and 2.
     */
    public enum RDAIMAGEEnum {
        DEFAULT(0),// 未定
        QUERY_RDA_IMAGE(1),
        QUERY_RDA_IMAGE_RESULT(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private RDAIMAGEEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns QUERY_RDA_IMAGE and valueOf(2) returns QUERY_RDA_IMAGE_RESULT; all
         * other ints return DEFAULT.
         */
        public static RDAIMAGEEnum valueOf(int status) {
            RDAIMAGEEnum rdaimagee = DEFAULT;
            switch (status) {
                case 1:
                    rdaimagee = QUERY_RDA_IMAGE;
                    break;
                case 2:
                    rdaimagee = QUERY_RDA_IMAGE_RESULT;
                    break;
                default:
                    break;
            }
            return rdaimagee;
        }
    }

    /**
     * Two codes, 1 and 2.
     */
    public enum RDAINFOEnum {
        DEFAULT(0),// 未定
        QUERY_RDA_INFO(1),
        QUERY_RDA_INFO_RESULT(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private RDAINFOEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns QUERY_RDA_INFO and valueOf(2) returns QUERY_RDA_INFO_RESULT; all
         * other ints return DEFAULT.
         */
        public static RDAINFOEnum valueOf(int status) {
            RDAINFOEnum rdainfoe = DEFAULT;
            switch (status) {
                case 1:
                    rdainfoe = QUERY_RDA_INFO;
                    break;
                case 2:
                    rdainfoe = QUERY_RDA_INFO_RESULT;
                    break;
                default:
                    break;
            }
            return rdainfoe;
        }
    }

    /**
     * 领取奖品
     */
    public enum ReceivePrizesEnum {
        /**
         * Six codes, 1 to 6, with QUERY_RECEIVE_ADDR_RESULT at 1 ahead of QUERY_RECEIVE_ADDR at 2.
         */
        DEFAULT(0),// 未定
        QUERY_RECEIVE_ADDR_RESULT(1),
        QUERY_RECEIVE_ADDR(2),
        QUERY_QRCODE_RESULT(3),
        LOAD_CITY_ADDR_RESULT(4),
        QUERY_MY_ADDR_RESULT(5),
        RECEIVE_GIFT_IN_KIND_RESULT(6);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private ReceivePrizesEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(4) returns LOAD_CITY_ADDR_RESULT and valueOf(6) returns
         * RECEIVE_GIFT_IN_KIND_RESULT; valueOf(7) returns DEFAULT.
         */
        public static ReceivePrizesEnum valueOf(int status) {
            ReceivePrizesEnum rpe = DEFAULT;
            switch (status) {
                case 1:
                    rpe = QUERY_RECEIVE_ADDR_RESULT;
                    break;
                case 2:
                    rpe = QUERY_RECEIVE_ADDR;
                    break;
                case 3:
                    rpe = QUERY_QRCODE_RESULT;
                    break;
                case 4:
                    rpe = LOAD_CITY_ADDR_RESULT;
                    break;
                case 5:
                    rpe = QUERY_MY_ADDR_RESULT;
                    break;
                case 6:
                    rpe = RECEIVE_GIFT_IN_KIND_RESULT;
                    break;
                default:
                    break;
            }
            return rpe;
        }
    }

    /**
     * 选择车型
     */
    public enum SelectCarTypeEnum {
        /**
         * Two codes, 1 and 2.
         */
        DEFAULT(0),// 未定
        GET_CARSERIAL_RESULT(1),
        GET_CARMODEL_RESULT(2);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private SelectCarTypeEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(1) returns GET_CARSERIAL_RESULT and valueOf(2) returns GET_CARMODEL_RESULT; 0
         * and 3 return DEFAULT.
         */
        public static SelectCarTypeEnum valueOf(int status) {
            SelectCarTypeEnum scte = DEFAULT;
            switch (status) {
                case 1:
                    scte = GET_CARSERIAL_RESULT;
                    break;
                case 2:
                    scte = GET_CARMODEL_RESULT;
                    break;
                default:
                    break;
            }
            return scte;
        }
    }

    /**
     * 分享设置
     */
    public enum ShareSettingEnum {
        /**
         * One code, 1.
         */
        DEFAULT(0),// 未定
        CHANGED_RESULT(1);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private ShareSettingEnum(int value) {
            this.v = value;
        }

        /**
         * Only 1 selects CHANGED_RESULT; every other int gives DEFAULT.
         */
        public static ShareSettingEnum valueOf(int status) {
            ShareSettingEnum sse = DEFAULT;
            switch (status) {
                case 1:
                    sse = CHANGED_RESULT;
                    break;
                default:
                    break;
            }
            return sse;
        }
    }

    /**
     * 签到
     */
    public enum SignInEnum {
        /**
         * Ten codes, 1 to 10. QUERY_SHARE_URL is 9 here, 4 in InviteFriendRankingEnum and 12 in
         * CarTripsEnum.
         */
        DEFAULT(0),// 未定
        QUERY_SIGN_IN_INFO_RESULT(1),
        SIGN_IN_RESULT(2),
        QUERY_SIGN_IN_HISTORY(3),
        QUERY_SIGN_IN_HISTORY_RESULT(4),
        GET_SIGN_IN_AWARD_RESULT(5),
        GET_SIGN_IN_AWARD_RECORD_NUM_RESULT(6),
        GET_SIGN_IN_AWARD_RECORD_RESULT(7),
        QUERY_SIGN_AWARD_ICON_RESULT(8),
        QUERY_SHARE_URL(9),
        QUERY_SHARE_URL_RESULT(10);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private SignInEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(5) returns GET_SIGN_IN_AWARD_RESULT and valueOf(10) returns
         * QUERY_SHARE_URL_RESULT; valueOf(11) returns DEFAULT.
         */
        public static SignInEnum valueOf(int status) {
            SignInEnum sie = DEFAULT;
            switch (status) {
                case 1:
                    sie = QUERY_SIGN_IN_INFO_RESULT;
                    break;
                case 2:
                    sie = SIGN_IN_RESULT;
                    break;
                case 3:
                    sie = QUERY_SIGN_IN_HISTORY;
                    break;
                case 4:
                    sie = QUERY_SIGN_IN_HISTORY_RESULT;
                    break;
                case 5:
                    sie = GET_SIGN_IN_AWARD_RESULT;
                    break;
                case 6:
                    sie = GET_SIGN_IN_AWARD_RECORD_NUM_RESULT;
                    break;
                case 7:
                    sie = GET_SIGN_IN_AWARD_RECORD_RESULT;
                    break;
                case 8:
                    sie = QUERY_SIGN_AWARD_ICON_RESULT;
                    break;
                case 9:
                    sie = QUERY_SHARE_URL;
                    break;
                case 10:
                    sie = QUERY_SHARE_URL_RESULT;
                    break;
                default:
                    break;
            }
            return sie;
        }
    }

    /**
     * 地图上的行程
     */
    public enum TripOnMapEnum {
        /**
         * Seven codes, 1 to 7. The values 4 to 6 carry the same names as in RoadBookTripsEnum, but
         * 1 to 3 and 7 do not.
         */
        DEFAULT(0),// 未定
        GET_CURTRIP_START_TIME(1),
        GET_CURTRIP_START_TIME_RESULT(2),
        GET_CURTRIP_RECORD_RESULT(3),
        GET_TRIP_GPS(4),
        GET_TRIP_GPS_RESULT(5),
        PLAY_FINISH(6),
        GET_TRIP_STAR_NUM_RESULT(7);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private TripOnMapEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(3) returns GET_CURTRIP_RECORD_RESULT and valueOf(7) returns
         * GET_TRIP_STAR_NUM_RESULT; values outside 1..7 return DEFAULT.
         */
        public static TripOnMapEnum valueOf(int status) {
            TripOnMapEnum tome = DEFAULT;
            switch (status) {
                case 1:
                    tome = GET_CURTRIP_START_TIME;
                    break;
                case 2:
                    tome = GET_CURTRIP_START_TIME_RESULT;
                    break;
                case 3:
                    tome = GET_CURTRIP_RECORD_RESULT;
                    break;
                case 4:
                    tome = GET_TRIP_GPS;
                    break;
                case 5:
                    tome = GET_TRIP_GPS_RESULT;
                    break;
                case 6:
                    tome = PLAY_FINISH;
                    break;
                case 7:
                    tome = GET_TRIP_STAR_NUM_RESULT;
                    break;
                default:
                    break;
            }
            return tome;
        }
    }

    /**
     * VIP管理
     */
    public enum VipManagerEnum {
        /**
         * One code, 1.
         */
        DEFAULT(0),// 未定
        QUERY_USER_RESULT(1);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private VipManagerEnum(int value) {
            this.v = value;
        }

        /**
         * Only 1 selects QUERY_USER_RESULT; OpenVipEnum would decode 1 as OPEN_VIP_RESULT instead.
         */
        public static VipManagerEnum valueOf(int status) {
            VipManagerEnum vme = DEFAULT;
            switch (status) {
                case 1:
                    vme = QUERY_USER_RESULT;
                    break;
                default:
                    break;
            }
            return vme;
        }
    }

    /**
     * 行程
     */
    public enum CarTripsEnum {
        /**
         * Fourteen codes, 1 to 14, with no gaps, so v equals ordinal() here. Codes 9 to 13 reuse
         * names that InviteFriendRankingEnum numbers 1 to 5.
         */
        DEFAULT(0),// 未定
        GET_CAR_TRIPS(1),
        GET_CAR_TRIPS_RESULT(2),
        FOR_LISTVIEW(3),
        ADD_ROUTE_BOOK_RESULT(4),
        DEL_TRIP_RESULT(5),
        QUERY_WEEKLY_DATE(6),
        QUERY_WEEKLY_DATE_RESULT(7),
        QUERY_INTEGRAL_RESULT(8),
        QUERY_RANGING_RESULT(9),
        QUERY_HEAD_RESULT(10),
        QUERY_TOP1_HEAD_RESULT(11),
        QUERY_SHARE_URL(12),
        QUERY_SHARE_URL_RESULT(13),
        RECEIVE_RANDING_AWARD_RESULT(14);
        public int v;

        /**
         * 构造方法
         *
         * @param value
         */
        private CarTripsEnum(int value) {
            this.v = value;
        }

        /**
         * valueOf(8) returns QUERY_INTEGRAL_RESULT and valueOf(14) returns
         * RECEIVE_RANDING_AWARD_RESULT; valueOf(0) and valueOf(15) return DEFAULT.
         */
        public static CarTripsEnum valueOf(int status) {
            CarTripsEnum cte = DEFAULT;
            switch (status) {
                case 1:
                    cte = GET_CAR_TRIPS;
                    break;
                case 2:
                    cte = GET_CAR_TRIPS_RESULT;
                    break;
                case 3:
                    cte = FOR_LISTVIEW;
                    break;
                case 4:
                    cte = ADD_ROUTE_BOOK_RESULT;
                    break;
                case 5:
                    cte = DEL_TRIP_RESULT;
                    break;
                case 6:
                    cte = QUERY_WEEKLY_DATE;
                    break;
                case 7:
                    cte = QUERY_WEEKLY_DATE_RESULT;
                    break;
                case 8:
                    cte = QUERY_INTEGRAL_RESULT;
                    break;
                case 9:
                    cte = QUERY_RANGING_RESULT;
                    break;
                case 10:
                    cte = QUERY_HEAD_RESULT;
                    break;
                case 11:
                    cte = QUERY_TOP1_HEAD_RESULT;
                    break;
                case 12:
                    cte = QUERY_SHARE_URL;
                    break;
                case 13:
                    cte = QUERY_SHARE_URL_RESULT;
                    break;
                case 14:
                    cte = RECEIVE_RANDING_AWARD_RESULT;
                    break;
                default:
                    break;
            }
            return cte;
        }
    }
}
