/*
 * Collects app-wide fixed values and a few shared mutable statics. The final members are codes and
 * labels: order and goods states, store reply codes, tab and game positions, banner types, request
 * codes, photo limits and form labels. The non-final user fields start out holding their own key
 * names. SinoApplication.init overwrites them at start-up and also fills WINDOW_WIDTH and
 * WINDOW_HEIGHT from the display metrics. They are plain static fields, so every reader sees
 * whatever was last assigned, with no locking.
 */
package com.dorrerex.pridenix.config;

/**
 * @Description: 全局常量类
 */
public class Constants
{

    public final static String CHANNEL = "CHANNEL";

    /**
     * Starts as the literal "nickname"; SinoApplication.init replaces it with the value stored
     * under the key "nickName".
     */
    public static String nickname = "nickname";

    /**
     * userName, userPhone, userId, userCenterId, userIcon, userIntegral and userBackgroundImg are
     * replaced in SinoApplication.init with values read under keys equal to these starting
     * strings; sex is not reassigned there.
     */
    public static String userName = "userName";
    public static String userPhone = "userPhone";
    public static String userId = "userId";
    public static String userCenterId = "userCenterId";
    public static String userIcon = "userIcon";
    public static String sex = "sex";
    public static String userIntegral = "userIntegral";
    public static String userBackgroundImg = "userBackgroundImg";

    /**
     * Page size kept as a string, ten items per page.
     */
    public static String pagesize = "10";

    public static final boolean test = false;

    public static final String ONE = "1";

    public static final String TWO = "2";

    public static final String THREE = "3";

    public static final String FOUR = "4";

    public static final String FIVE = "5";

    public static final String SIX = "6";

    public static final String SEVEN = "7";

    public static final String EIGHT = "8";
    public static final String ZERO = "0";
    public static final String BLANK_ES = "";

    public static final String IMAGESTATUS = "0";

    public static final String STATUS_OK = "0";


    /**
     * channelId, channelIdSino and userInviteCode start as null, and over starts as false, until a
     * caller assigns them.
     */
    public static Object channelId;
    public static Object channelIdSino;
    public static String shopImageUrl = "";
    public static boolean over;
    public static Object userInviteCode;
    public static final String EMAIL = "EMAIL";//e-mail
    public static final String IMAGES = "IMAGES";
    public static final String INDIVIDUALITY = "INDIVIDUALITY";//个性签名
    public static final String HEADURL = "HEADURL";
    public static final String SEX = "SEX";
    public static final String NICKNAME = "NICKNAME";
    public static final String POSITION1 = "POSITION";
    public static final String JAMP_MARKER = "MARKER";

    public static final int WEB_VIEW = 0;//H5页面 值为0

    public static final int TAKE_PHOTO = 1;//拍照获取图片 值为1

    public static final int PHOTO = 2;//相册 值为2

    /**
     * In hex these are 0x1, 0x10, 0x110, 0x1110, 0x11110 and 0x1111, so all six are distinct.
     */
    public static final int REQUEST_CODE_1 = 1;

    public static final int REQUEST_CODE_2 = 16;

    public static final int REQUEST_CODE_3 = 272;

    public static final int REQUEST_CODE_4 = 4368;

    public static final int REQUEST_CODE_5 = 69904;

    public static final int REQUEST_CODE_6 = 4369;

    /**
     * Status codes are strings, so compare them with equals. Different names can share a value:
     * FINISH_CODE and GOODSDOWN_CODE are both "5", so a value alone does not tell which state is
     * meant.
     */
    public static final String GETGOODS_CODE = "16";// 收货
    public static final String TAKEGOODS_CODE = "4";// 取货
    public static final String SHIPMENTS_CODE = "15";// 发货
    public static final String SHIPPED_CODE = "3";// 已发货
    public static final String WAITSELL_CODE = "21";// 待售

    public static final String YETTAKEGOODS_CODE = "21";// 已取货
    public static final String GOODSDOWN_CODE = "5";// 已下架
    public static final String CANCEL_CODE = "6";// 取消
    public static final String PAST_CODE = "7";// 过期
    public static final String CLOSE_CODE = "8";// 关闭
    public static final String LOWSTOCK_CODE = "13";// 库存不足
    public static final String CANNOTSELL_CODE = "12";// 不可售
    public static final String ACCOUNTPAID_CODE = "19";// 已付款
    public static final String UNPAID_CODE = "1";// 待付款
    public static final String FINISH_CODE = "5";// 完成
    public static final String COMMENT_CODE = "1";// 评论
    public static final String CONSULT_CODE = "2";// 咨询
    public static final String UNFILLEDORDER_CODE = "2";// 未成单
    public static final String HAVECOMMENTS_CODE = "18";// 已评论
    public static final String CANCELED_CODE = "14";// 已取消
    public static final String CANCELED_SUCCESS_CODE = "23";// 取消订单成功
    public static final String HAVETORECEIVE_CODE = "22";// 待收货
    public static final String GOODS_PAST_CODE = "19";// 商品过期
    public static final String PRESELLGOODS_CODE = "20";//预售商品code


    // 店铺接口返回码
    public static final String STORE_SUCCESS_CODE = "0";// 成功
    public static final String STORE_FAILURE_CODE = "1";// 失败
    public static final String STORE_VERSIONUODATA_CODE = "2";// 版本更新
    public static final String STORE_LOSTPARAMETER_CODE = "3";// 缺失参数
    public static final String STORE_ILLEGALREQUEST_CODE = "4";// 非法请求
    public static final String STORE_GOODSSOLDOUT_CODE = "5";// 商品已下架
    public static final String STORE_UNDERSTOCK_CODE = "6";// 库存不足
    public static final String STORE_PAYMENTFAILED_CODE = "7";// 支付失败
    public static final String STORE_SUBMITFAILED_CODE = "8";// 提交失败
    public static final String STORE_COLLECTIONGOODSEXIST_CODE = "9";// 收藏商品已存在
    public static final String STORE_CONFIRMAGOODS_CODE = "10";// 确认收货
    public static final String STORE_ADDRESSOVER_CODE = "11";// 地址超出范围
    public static final String STORE_VISITFAILED_CODE = "99";// 访问失败


    public static final int BROWSER = 1;

    /**
     * Together with the three tab positions below, this covers positions 0 to 4, with MINE last.
     */
    public static final int MINE_FRAGMENT_INDEX = 4;//我的Fragment位置

    public static final int HOME_FRAGMENT_INDEX = 0;//首页Fragment位置

    public static final int LUCKYEDEN_FRAGMENT_INDEX = 1;//乐园Fragment位置

    public static final int CHILITREASURE_FRAGMENT_INDEX = 2;//吉利宝Fragment位置

    public static final int MOVEMENT_FRAGMENT_INDEX = 3;//活动Fragment位置

    /**
     * Game positions run 0 to 4, and the number in each name does not match its position:
     * GAME1_LXY is 2.
     */
    public static final int GAME4_XYZP = 0;//幸运转盘

    public static final int GAME2_GGL = 1;//刮刮乐

    public static final int GAME1_LXY = 2;

    public static final int GAME5_FXDXN = 3;

    public static final int GAME6_JJB = 4;

    public static final String NOLIMIT = "不限";//不限
    public static final String PERSON = "人数";//人数
    public static final String PERSON_ONE = "1人";//1人
    public static final String PERSON_TWO = "2-4人";//2-4人
    public static final String PERSON_THREE = "4人以上";//4人以上
    /**
     * The hint texts state the same limits as EDIT_MAXPHOTO_NUM and ORG_MAXPHOTO_NUM, 8 and 4, so
     * changing a limit needs the matching text changed too.
     */
    public static final String EDIT_MAXPHOTO = "最多选择8张图片";//提示语
    public static final String ORG_MAXPHOTO = "最多选择4张图片";//提示语
    public static final int EDIT_MAXPHOTO_NUM = 8;//最多选择张数
    public static final int ORG_MAXPHOTO_NUM = 4;//最多选择张数
    /**
     * Screen size in pixels, 0 until SinoApplication.init sets it from the display metrics.
     */
    public static int WINDOW_WIDTH;
    public static int WINDOW_HEIGHT;

    public static final String DATE_TYPE[] = {"吃喝", "唱歌", "看电影", "逛街", "运动", "休闲娱乐"};

    /**
     * Index 0 is 不限, the same text as NOLIMIT; 男 at index 1 and 女 at index 2 match the codes in
     * the Sex enum.
     */
    public static final String DATE_SEX[] = {"不限", "男", "女"};

    public static final String DATE_NUMBER[] = {"不限", "1", "自定义"};

    public static final String DATE_CONSUME[] = {"AA", "我请客", "你请客", "免费"};

    public static int Type_POSITION = 0;

    public static int SORT_POSITION = 0;

    public static final String WMH_URL = "http://app.example/";

    /**
     * Unlike WMH_URL this has no trailing slash, so appended paths must begin with one.
     */
    public static final String IMG_BASE_URL = "http://img.example"; //图片地址

    /**
     * BANNER_SHOW and BANNER_ONLY_TO_SEE are both 4, so a switch over banner types can hold only
     * one case label for that value.
     */
    public static final int BANNER_GOODS = 1;
    public static final int BANNER_VIDEO = 2;
    public static final int BANNER_AD = 3;
    public static final int BANNER_CHILITREASURE = 6;
    public static final int BANNER_SHOP = 7;
    public static final int BANNER_YAO = 8;
    public static final int BANNER_ShOPSMALL = 9;
    public static final int BANNER_SHOW = 4;
    public static final int BANNER_ONLY_TO_SEE = 4;
    public static final int BANNER_SECONDKILL = 5;


    /**
     * Pairs a sex code with its display text: MALE is "1" and 男, FEAMLE is "2" and 女.
     */
    public enum Sex
    {
        FEAMLE("2", "女"), MALE("1", "男");
        public String sex;
        public String sexName;

        Sex(String sex, String sexName)
        {
            this.sex = sex;
            this.sexName = sexName;
        }

    }


    public static final int Dumping = 11;

    public static final int CACHE_TIME = 5;


}
