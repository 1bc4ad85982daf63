/*
 * Implements IRemote as one shared instance that turns each app data request into a parameter map,
 * posts it and parses the JSON reply into a bean with fastjson. Most methods build a fresh HashMap
 * holding a "por" code plus fields from their arguments or from Constants. The map is sent with
 * ConnectionUtil.post, with ConnectionUtil.postStore for the mall calls tagged with proIden, or
 * with the three-argument post overload for the event calls. Many main-service calls parse through
 * Json2Bean, which turns a failed parse into a fixed error bean, while the mall and event calls
 * parse directly and let parse errors propagate. Only getWelcomeVo and getFind put a file cache in
 * front of the network, and the freight, submit, cancel, pay, take-goods and delete-order calls
 * sign their parameters. Network failures are not caught here and reach the caller through throws
 * Exception.
 */
package com.dorrerex.pridenix.dao.imp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dorrerex.pridenix.beans.AboutVo;
import com.dorrerex.pridenix.beans.AdsVo;
import com.dorrerex.pridenix.beans.AuthCodeVo;
import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.beans.ChestPrizeVo;
import com.dorrerex.pridenix.beans.CollectionVideoVo;
import com.dorrerex.pridenix.beans.CollectionVo;
import com.dorrerex.pridenix.beans.FindItemListVo;
import com.dorrerex.pridenix.beans.H_PrizeContentVo;
import com.dorrerex.pridenix.beans.H_ScratchOffListVo;
import com.dorrerex.pridenix.beans.HomeInfoVo;
import com.dorrerex.pridenix.beans.HomeVideoVo;
import com.dorrerex.pridenix.beans.LeXiaoYaoJiangPinVo;
import com.dorrerex.pridenix.beans.LeXiaoYaoVo;
import com.dorrerex.pridenix.beans.MessageVo;
import com.dorrerex.pridenix.beans.MoreVideoVo;
import com.dorrerex.pridenix.beans.MovementListVo;
import com.dorrerex.pridenix.beans.PriceListVo;
import com.dorrerex.pridenix.beans.PrizeDetailVo;
import com.dorrerex.pridenix.beans.PrizesXqVo;
import com.dorrerex.pridenix.beans.RecVideoListVo;
import com.dorrerex.pridenix.beans.RuleVo;
import com.dorrerex.pridenix.beans.ShareResultVo;
import com.dorrerex.pridenix.beans.ShareVo;
import com.dorrerex.pridenix.beans.SmallPrizeVo;
import com.dorrerex.pridenix.beans.TreasureChestsPrizesVo;
import com.dorrerex.pridenix.beans.TurntableResultVo;
import com.dorrerex.pridenix.beans.TurntableVo;
import com.dorrerex.pridenix.beans.UserVo;
import com.dorrerex.pridenix.beans.VersionVo;
import com.dorrerex.pridenix.beans.VideoDetailVo;
import com.dorrerex.pridenix.beans.WelcomeVo;
import com.dorrerex.pridenix.beans.YyyBgVo;
import com.dorrerex.pridenix.beans.mall.AddressListVo;
import com.dorrerex.pridenix.beans.mall.AddressVo;
import com.dorrerex.pridenix.beans.mall.CancelOrderVo;
import com.dorrerex.pridenix.beans.mall.CommentListVo;
import com.dorrerex.pridenix.beans.mall.FreightVo;
import com.dorrerex.pridenix.beans.mall.IndentDetailListVo;
import com.dorrerex.pridenix.beans.mall.MyCollectionListVo;
import com.dorrerex.pridenix.beans.mall.MyIndentList;
import com.dorrerex.pridenix.beans.mall.ParforSuccessVo;
import com.dorrerex.pridenix.beans.mall.ShopCityFirstVo;
import com.dorrerex.pridenix.beans.mall.ShopWareCsVo;
import com.dorrerex.pridenix.beans.mall.ShopWareDetailsVo;
import com.dorrerex.pridenix.beans.mall.SubmitOrderVo;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.api.IRemote;
import com.dorrerex.pridenix.dao.file.FileLocalCache;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.util.HashMapUtil;
import com.dorrerex.pridenix.util.LogUtil;
import com.dorrerex.pridenix.util.MD5;
import com.dorrerex.pridenix.util.RsaUtil;
import com.dradatro.activitymodule.beans.ApplyEvents;
import com.dradatro.activitymodule.beans.CollectEvents;
import com.dradatro.activitymodule.beans.Events;
import com.dradatro.activitymodule.beans.MyEvent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取数据具体实现类---》网络获取或者缓存读取 异常时传递String类型 在activity中实际使用时候可以用Json转换提示
 */
public class RemoteImpl implements IRemote {
    /**
     * Eager singleton: the instance is built when the class loads, and the private constructor
     * stops other code from making another, so getInstance hands every caller this one object.
     */
    private static IRemote remote = new RemoteImpl();

    private RemoteImpl() {
    }

    /**
     * proIden value added to every postStore request in this class, including those where the
     * caller supplies the map. In the signed order calls it is put in before the digest is taken,
     * so it is covered by the signature.
     */
    private final String LIAONING = "XN01_HNTV_MGCJ";//商城接口的proIden 参数

    /**
     * Returns the shared instance. The class keeps no per-call state in fields; each method builds
     * and sends its own map, so one object serves all callers.
     */
    public static IRemote getInstance() {
        return remote;
    }

    /**
     * 转换json 异常传递一个字符串数据
     */
    private String JsonException = "{code:1000,message:'服务器开小差了...'}";

    /**
     * Parses json into clazz, which must be BaseVo or a subclass because the result is cast to
     * BaseVo. If parsing or the cast throws, the stack trace is printed and the fixed
     * JsonException text is parsed instead. That gives a bean with code 1000 and a fixed message,
     * so callers branch on the code rather than catch an exception. The fallback text uses
     * unquoted keys and single-quoted strings, which fastjson's lenient default parsing accepts.
     * An exception from the fallback parse itself is not caught.
     */
    private BaseVo Json2Bean(String json, Class clazz) {
        BaseVo vo = null;
        try {
            vo = (BaseVo) JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is parsed into the caller's own clazz, not into BaseVo. That is why the
            // cast each caller makes to its specific Vo type still succeeds on the error path.
            vo = (BaseVo) JSON.parseObject(JsonException, clazz);
        }

        return vo;
    }

    /**
     * 0请求欢迎页数据
     */
    @Override
    public WelcomeVo getWelcomeVo(boolean isFromCache) throws Exception {
        // Cache-first fetch for por 140. The same params map goes to isValidCache, getFileName and
        // saveFile below, so the entry that is checked, read and written is the same one.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "140");

        // With isFromCache the network is never used. An empty cache read becomes an exception and
        // any other text is parsed directly, so malformed cached text also throws instead of
        // falling back.
        if (isFromCache) {
            LogUtil.d("强制从缓存读取数据");
            String json = FileLocalCache.readFileCache(FileLocalCache.getFileName("", params));

            if ("".equals(json)) {
                throw new Exception("读取缓存失败");
            } else {
                return JSON.parseObject(json, WelcomeVo.class);
            }
        }

        String json;
        // If the cache is still valid, a non-empty read is returned at once. An empty read falls
        // through to the network as though the cache had expired, so a valid cache does not by
        // itself guarantee a hit.
        if (FileLocalCache.isValidCache("", params)) {
            LogUtil.d("缓存有效期内 从缓存读取数据");
            json = FileLocalCache.readFileCache(FileLocalCache.getFileName("", params));
            if (!"".equals(json)) {
                return JSON.parseObject(json, WelcomeVo.class);
            }
            json = ConnectionUtil.post(params);//缓存无效 重新获取网络数据
        } else {
            LogUtil.d("网络读取数据");
            //网络读取数据
            json = ConnectionUtil.post(params);
        }

        // Parsed without Json2Bean, so a network reply that is not valid JSON throws to the caller
        // and nothing is cached.
        WelcomeVo data = JSON.parseObject(json, WelcomeVo.class);

        // Only replies whose code equals "0" are saved. An error reply therefore never overwrites
        // a good cached copy, and the next valid-cache call keeps serving the last good one.
        if ("0".equals(data.getCode())) {
            FileLocalCache.saveFile(FileLocalCache.getFileName("", params), json);
        }
        return data;
    }

    /**
     * Page size used only by getFind in this class. The other paged calls use Constants.pagesize
     * or literal sizes such as "5" and "10".
     */
    private int pagesize = 10;

    /**
     * Same cache-first flow as getWelcomeVo, for por 301. It always asks for page 1 of type 1 with
     * an empty user_id, so the cache only ever holds that first page. Cache hits return before the
     * final log line, so only network replies are logged.
     */
    @Override
    public FindItemListVo getFind(boolean isFromCache) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("por", "301");
        params.put("user_id", "");
        params.put("pagenum", 1);
        params.put("pagesize", pagesize);
        params.put("type", 1);

        if (isFromCache) {
            String json = FileLocalCache.readFileCache(FileLocalCache.getFileName("", params));

            if ("".equals(json)) {
                throw new Exception("读取缓存失败");
            } else {
                return JSON.parseObject(json, FindItemListVo.class);
            }
        }

        String json;
        if (FileLocalCache.isValidCache("", params)) {//缓存没有过期
            json = FileLocalCache.readFileCache(FileLocalCache.getFileName("", params));
            // A valid cache with an empty read counts as a miss here too, and the request goes to
            // the network.
            if ("".equals(json)) {
                json = ConnectionUtil.post(params);//缓存无效，重新获取网络数据
            } else {
                return JSON.parseObject(json, FindItemListVo.class);
            }
        } else {
            json = ConnectionUtil.post(params);
        }

        FindItemListVo data = JSON.parseObject(json, FindItemListVo.class);

        if ("0".equals(data.getCode())) {
            FileLocalCache.saveFile(FileLocalCache.getFileName("", params), json);
        }
        LogUtil.e("返回数据", json);
        return data;
    }

    /**
     * Login under por 1000, with the user name and password sent as given. Through Json2Bean, a
     * reply that is not valid JSON comes back as a UserVo carrying the fallback error code rather
     * than as an exception.
     */
    @Override
    public UserVo login(String username, String pwd) throws Exception {
        Map<String, Object> params = new HashMap<>();

        params.put("por", "1000");
        params.put("user_name", username);
        params.put("password", pwd);

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 929获取验证码
     */
    @Override
    public AuthCodeVo getAuthCode(String phone, String type) throws Exception {
        // Verification-code request under por 929. The type string is passed through unchecked;
        // this method does not validate it against the values noted below.
        Map<String, Object> params = new HashMap<>();

        params.put("por", "929");
        params.put("phone", phone);
        params.put("type", type);//type=0时代表注册发送验证码  ，type=1时代表找回密码发送验证码

        String json = ConnectionUtil.post(params);
        return (AuthCodeVo) Json2Bean(json, AuthCodeVo.class);
    }

    @Override
    public AuthCodeVo getPrizeVerify(String phoneNum, String code) throws Exception {
        // Phone check under por 925 for Constants.userId. It sends exactly the same three fields
        // as getVerifyPhoneResult, whose parameters simply come in the opposite order (code first,
        // then phone).
        Map<String, Object> params = new HashMap<>();

        params.put("por", "925");
        params.put("userId", Constants.userId);
        params.put("phone", phoneNum);//用户手机号
        params.put("code", code);//验证码

        String json = ConnectionUtil.post(params);
        return (AuthCodeVo) Json2Bean(json, AuthCodeVo.class);
    }

    /**
     * 1001注册
     */
    @Override
    public UserVo getRegisterVo(String user_name, String nike_name,
                                String password, String getcode, String channel) throws Exception {
        // Registration under por 1001. All five values go into the map exactly as passed; unlike
        // getChangeNickname, nothing here is URL-encoded, so the nickname is sent in its raw form.
        Map<String, Object> params = new HashMap<>();

        params.put("por", "1001");
        params.put("user_name", user_name);//user_name 手机号码
        params.put("nike_name", nike_name);
        params.put("password", password);
        params.put("code", getcode);//code 验证码
        params.put("channel", channel);//注册来源

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 设置个人信息
     */
    @Override
    public BaseVo submitInfor(String user_name, String email, String shengri, String sex) throws Exception {
        // Profile update under por 1005, keyed by user_name rather than by a user id. The reply is
        // parsed as a plain BaseVo.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1005");
        params.put("user_name", user_name);
        params.put("email", email);
        params.put("shengri", shengri);
        params.put("sex", sex);

        String json = ConnectionUtil.post(params);
        return Json2Bean(json, BaseVo.class);
    }

    /**
     * 910.我的收藏信息列表
     */
    @Override
    public CollectionVo getCollection(String type, String pageNum) throws Exception {
        // Collection list under por 910 for Constants.userId. pageNum is sent as the caller's
        // string, and the page size comes from Constants.pagesize, so changing that constant
        // changes this list too.
        Map<String, Object> params = new HashMap<>();

        params.put("por", "910");
        params.put("userId", Constants.userId);
        params.put("type", type);//查询类型（1-收藏，2-点赞，3-游戏）
        params.put("pageNum", pageNum);
        params.put("pagesize", Constants.pagesize);
        String json = ConnectionUtil.post(params);
        return (CollectionVo) Json2Bean(json, CollectionVo.class);
    }

    /**
     * 1301获取首页数据
     */
    @Override
    public HomeInfoVo getHomeData() throws Exception {
        // Home data under por 1301, keyed by Constants.userId. The video calls that follow send
        // Constants.userCenterId under the same userId key instead.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1301");
        params.put("userId", Constants.userId);
        String json = ConnectionUtil.post(params);
        return (HomeInfoVo) Json2Bean(json, HomeInfoVo.class);
    }

    /**
     * 1201.获取最热推荐
     */
    @Override
    public HomeVideoVo getHomeVideo(int size, int periods) throws Exception {
        // Hot-video list under por 1201, keyed by Constants.userCenterId, with size and periods
        // put in as ints. getVideoListInfo builds an identical request.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1201");
        params.put("userId", Constants.userCenterId);
        params.put("size", size);
        params.put("periods", periods);

        String json = ConnectionUtil.post(params);
        return (HomeVideoVo) Json2Bean(json, HomeVideoVo.class);
    }

    /**
     * 1202.获取更多精彩视频
     */
    @Override
    public MoreVideoVo getMoreVideo(int size, int periods, int page) throws Exception {
        // Same fields as getHomeVideo plus an int page, sent under por 1202 for later pages of the
        // video list.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1202");
        params.put("userId", Constants.userCenterId);
        params.put("size", size);
        params.put("periods", periods);
        params.put("page", page);

        String json = ConnectionUtil.post(params);
        return (MoreVideoVo) Json2Bean(json, MoreVideoVo.class);
    }

    /**
     * 914意见反馈
     */
    @Override
    public BaseVo feedBack(String mEmail, String message) throws Exception {
        // Feedback under por 914 for Constants.userId. The email goes in as user_mail and the text
        // as content.
        Map<String, Object> params = new HashMap<>();

        params.put("por", "914");
        params.put("userId", Constants.userId);
        params.put("user_mail", mEmail);
        params.put("content", message);
        String json = ConnectionUtil.post(params);
        return Json2Bean(json, BaseVo.class);
    }

    /**
     * 1204.获取视频详情
     */
    @Override
    public VideoDetailVo getVideoDetail(String videoId) throws Exception {
        // One video's detail under por 1204, keyed by Constants.userCenterId and the videoId
        // given.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1204");
        params.put("userId", Constants.userCenterId);
        params.put("videoId", videoId);

        String json = ConnectionUtil.post(params);
        return (VideoDetailVo) Json2Bean(json, VideoDetailVo.class);
    }

    /**
     * 900用户资料
     */
    @Override
    public UserVo getUserInfo() throws Exception {

        // Profile fetch under por 900 for Constants.userId. Unlike the other profile calls it
        // parses with JSON.parseObject directly, so a malformed reply throws to the caller instead
        // of becoming a fallback bean.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "900");
        params.put("userId", Constants.userId);

        String json = ConnectionUtil.post(params);
        Log.e("TAG------", json);
        return JSON.parseObject(json, UserVo.class);
    }

    /**
     * 918获取兑换列表
     */
    @Override
    public PriceListVo getPrizes() throws Exception {

        // Exchange list under por 918 for Constants.userId, parsed into PriceListVo through
        // Json2Bean.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "918");
        params.put("userId", Constants.userId);

        String json = ConnectionUtil.post(params);
        return (PriceListVo) Json2Bean(json, PriceListVo.class);
    }

    /**
     * 924发送手机验证码
     */
    @Override
    public BaseVo getVerifyPhone() throws Exception {
        // por 924 for Constants.userId. verifyPhoneNum sends the same por and key but takes the id
        // as an argument.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "924");
        params.put("userId", Constants.userId);

        String json = ConnectionUtil.post(params);
        return Json2Bean(json, BaseVo.class);
    }

    /**
     * 925.验证手机
     */
    @Override
    public AuthCodeVo getVerifyPhoneResult(String code, String phone) throws Exception {
        // Same por 925 request as getPrizeVerify, with the verification code taken as the first
        // parameter.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "925");
        params.put("userId", Constants.userId);
        params.put("code", code);
        params.put("phone", phone);

        String json = ConnectionUtil.post(params);
        return (AuthCodeVo) Json2Bean(json, AuthCodeVo.class);
    }

    /**
     * 1007.重置密码
     */
    @Override
    public BaseVo resetPwd(String phoneNum, String pwdNew, String rPwdNew) throws Exception {
        // Password reset under por 1007, keyed by the phone number in user_name. Both new-password
        // entries are sent as given; this method does not compare them, so any check that they
        // match is not done here.
        Map<String, Object> params = new HashMap<>();

        params.put("por", "1007");
        params.put("user_name", phoneNum);
        params.put("password1", pwdNew);
        params.put("password2", rPwdNew);

        String json = ConnectionUtil.post(params);

        return Json2Bean(json, BaseVo.class);
    }

    /**
     * 902.更改用户昵称名字
     */
    @Override
    public UserVo getChangeNickname(String newNickname, String userID) throws Exception {
        // Nickname change under por 902 for the userID argument rather than a Constants id.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "902");
        params.put("userId", userID);

        // The nickname is URL-encoded as UTF-8 before it goes into the map; for example "a b&c"
        // becomes "a+b%26c". This is the only value in the class encoded this way, so
        // ConnectionUtil receives the encoded form.
        String strUTF8 = URLEncoder.encode(newNickname, "UTF-8");
        params.put("nike_name", strUTF8);

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 903.更改性别
     */
    @Override
    public UserVo changeSex(String sex, String userID) throws Exception {
        // Sex change under por 903 for the userID argument, with the sex string passed through as
        // is.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "903");
        params.put("userId", userID);
        params.put("sex", sex);

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 1208.获取游戏相关规则
     */
    @Override
    public RuleVo getRuleContent(String type) throws Exception {

        // Rules text under por 1208. Apart from por, only the type string is sent; there is no
        // user id.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1208");
        params.put("type", type);

        String json = ConnectionUtil.post(params);
        return (RuleVo) Json2Bean(json, RuleVo.class);
    }

    /**
     * 1201.获取最热推荐
     */
    @Override
    public HomeVideoVo getVideoListInfo(int size, int periods) throws Exception {
        // Builds exactly the same por 1201 request as getHomeVideo and parses it the same way, so
        // the two calls return equivalent results.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1201");
        params.put("userId", Constants.userCenterId);
        params.put("size", size);
        params.put("periods", periods);

        String json = ConnectionUtil.post(params);
        return (HomeVideoVo) Json2Bean(json, HomeVideoVo.class);
    }

    /**
     * 901.用户上传头像
     */
    @Override
    public UserVo uploadHeadImag(String pic, String userID) throws Exception {
        // Avatar upload under por 901 for the userID argument. pic goes into the map as the string
        // passed in; no encoding or conversion happens here.
        Map<String, Object> params = new HashMap<>();

        params.put("por", "901");
        params.put("userId", userID);
        params.put("pic", pic);

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 916.上传背景
     */
    @Override
    public UserVo uploadBackgroundImag(String background, String type, String userID) throws Exception {
        // Background upload under por 916 for the userID argument, with background and type sent
        // as given.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "916");
        params.put("userId", userID);
        params.put("background", background);
        params.put("type", type);

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 1100.获取宝箱对应的奖品列表
     */
    @Override
    public TreasureChestsPrizesVo getTreasureChest() throws Exception {
        // Chest prize list under por 1100 with the id fixed at "1", so only that one chest's
        // prizes are ever requested.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("por", "1100");
        params.put("id", "1");
        params.put("userId", Constants.userId);

        String json = ConnectionUtil.post(params);
        return (TreasureChestsPrizesVo) Json2Bean(json, TreasureChestsPrizesVo.class);
    }

    /**
     * 1101.宝箱抽奖
     */

    @Override
    public ChestPrizeVo getPrize() throws Exception {
        // Chest draw under por 1101 on the same fixed id "1" that getTreasureChest lists, for
        // Constants.userId.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("por", "1101");
        params.put("id", "1");
        params.put("userId", Constants.userId);

        String json = ConnectionUtil.post(params);
        return (ChestPrizeVo) Json2Bean(json, ChestPrizeVo.class);
    }

    /**
     * 1203.根据日期获取视频详情
     */
    @Override
    public RecVideoListVo getRecVideoList(int size, int page, String date) throws Exception {
        // Video list by date under por 1203. The date string goes in under the key day, with int
        // size and page.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1203");
        params.put("userId", Constants.userCenterId);
        params.put("size", size);
        params.put("page", page);
        params.put("day", date);

        String json = ConnectionUtil.post(params);
        return (RecVideoListVo) Json2Bean(json, RecVideoListVo.class);
    }

    /**
     * 根据视频详情项 相似推荐
     */
    @Override
    public RecVideoListVo getRecVideoList(String videoId, int size, int page) throws Exception {
        // Similar-video list under por 1206, with the same paging fields plus videoId. Java picks
        // this overload because its first argument is a String.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1206");
        params.put("userId", Constants.userCenterId);
        params.put("size", size);
        params.put("page", page);
        params.put("videoId", videoId);

        String json = ConnectionUtil.post(params);
        return (RecVideoListVo) Json2Bean(json, RecVideoListVo.class);
    }

    /**
     * 1205.点击点赞收藏
     */
    @Override
    public BaseVo setZan2Collect(String objId, String joinType) throws Exception {
        // Like or collect under por 1205, with objType fixed at "1". The reply is parsed into
        // RecVideoListVo but returned typed as BaseVo. cancelZan2Collect is the undo call and
        // takes objType from its caller.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1205");
        params.put("userId", Constants.userCenterId);
        params.put("objId", objId);
        params.put("joinType", joinType);//1点赞  2收藏
        params.put("objType", "1");//暂写死

        String json = ConnectionUtil.post(params);
        return Json2Bean(json, RecVideoListVo.class);
    }

    /**
     * 201.抽奖
     */
    @Override
    public H_PrizeContentVo getScratchPrize(String index, String status) throws Exception {
        // Draw under por 201 for Constants.userId. index is sent as classid and status as fanwei.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "201");
        params.put("userId", Constants.userId);
        params.put("classid", index);
        params.put("fanwei", status);

        String json = ConnectionUtil.post(params);
        return (H_PrizeContentVo) Json2Bean(json, H_PrizeContentVo.class);
    }

    /**
     * 分享结果获取
     */
    @Override
    public ShareResultVo getShareResult(String result, String num, String coins, String fromFlag) throws Exception {
        // Share result under por 642. Along with the arguments it sends Constants.userInviteCode,
        // and fromFlag is sent under the key name.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "642");
        params.put("id", num);//乐逍遥号
        params.put("yqm", Constants.userInviteCode);// 用户邀请码
        params.put("type", result);//分享结果
        params.put("jinbi", coins);//星元币数量
        params.put("name", fromFlag);

        String json = ConnectionUtil.post(params);
        return (ShareResultVo) Json2Bean(json, ShareResultVo.class);
    }

    /**
     * 提交领奖信息
     */
    @Override
    public SmallPrizeVo sendPrizeInfo(String Rndom, String type) throws Exception {

        // Prize claim under por 203. The channel, account name and user id come from Constants;
        // the caller supplies only the random value and the exchange number.
        Map<String, Object> params = new HashMap<>();

        params.put("por", "203");

        //渠道ID
        params.put("channel", Constants.channelIdSino);
        // 游戏账号
        params.put("userName", Constants.userName);
        // 乐逍遥ID
        params.put("userId", Constants.userId);
        // 随机数
        params.put("suiji", Rndom);
        // 兑换编号
        params.put("duihuan", type);

        // footUrl carries ConnectionUtil.PARAMETER_GAME, a value taken from ConnectionUtil rather
        // than from the caller.
        params.put("footUrl", ConnectionUtil.PARAMETER_GAME);

        String json = ConnectionUtil.post(params);
        return (SmallPrizeVo) Json2Bean(json, SmallPrizeVo.class);
    }

    /**
     * 获取刮刮赢列表
     */
    @Override
    public BaseVo getScratchOffItemList(String index) throws Exception {
        // Scratch-list request under por 202, with the same identity fields as sendPrizeInfo and
        // index as the random value. The reply is parsed only as a BaseVo.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("por", "202");

        // 渠道ID
        params.put("channel", Constants.channelIdSino);
        // 游戏账号
        params.put("userName", Constants.userName);
        // 乐逍遥ID
        params.put("userId", Constants.userId);
        // 刮刮赢列表随机数
        params.put("suiji", index);

        String json = ConnectionUtil.post(params);
        return Json2Bean(json, BaseVo.class);
    }

    /**
     * 按传入的por 查询刮刮赢列表
     */
    @Override
    public H_ScratchOffListVo getScratchOffList(int por) throws Exception {
        // Here the caller chooses por, which goes into the map as an int rather than as the String
        // used elsewhere, with only Constants.userId alongside.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("por", por);

        params.put("userId", Constants.userId);

        String json = ConnectionUtil.post(params);
        return (H_ScratchOffListVo) Json2Bean(json, H_ScratchOffListVo.class);
    }

    /**
     * 获取乐消遥首页信息
     */
    @Override
    public LeXiaoYaoVo getLeXiaoYaoMessage() throws Exception {
        // Home info under por 100 for Constants.userId. getShopCityFirstVo also sends por 100, but
        // through postStore with proIden, so por codes repeat between the two services.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("por", "100");
        params.put("userId", Constants.userId);

        String json = ConnectionUtil.post(params);
        return (LeXiaoYaoVo) Json2Bean(json, LeXiaoYaoVo.class);
    }

    /**
     * 按分辨率获取背景图
     */
    @Override
    public YyyBgVo getYyyBg(String img_resolution) throws Exception {
        // Background image under por 103, sending only the resolution string given.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("por", "103");
        params.put("img_resolution", img_resolution);
        String json = ConnectionUtil.post(params);
        return (YyyBgVo) Json2Bean(json, YyyBgVo.class);
    }

    /**
     * 获取奖品信息
     */
    @Override
    public LeXiaoYaoJiangPinVo getJiangPinMessage(String id) throws Exception {
        // One prize's details under por 101, for the id given and Constants.userId.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("por", "101");
        params.put("userId", Constants.userId);
        params.put("id", id);

        String json = ConnectionUtil.post(params);
        return (LeXiaoYaoJiangPinVo) Json2Bean(json, LeXiaoYaoJiangPinVo.class);
    }

    /**
     * 所有奖品
     */
    @Override
    public LeXiaoYaoVo getAllPrizeMessage() throws Exception {
        // All prizes under por 105 with num fixed at "50", parsed into the same LeXiaoYaoVo type
        // as getLeXiaoYaoMessage.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("por", "105");
        params.put("userId", Constants.userId);
        params.put("num", "50");

        String json = ConnectionUtil.post(params);
        return (LeXiaoYaoVo) Json2Bean(json, LeXiaoYaoVo.class);
    }

    /**
     * 904.更改密码
     */
    @Override
    public BaseVo changePsw(String oldpsw, String newpsw) throws Exception {
        // Password change under por 904 for Constants.userId, with the old and new passwords sent
        // as given.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "904");
        params.put("userId", Constants.userId);
        params.put("old_password", oldpsw);
        params.put("new_password", newpsw);

        String json = ConnectionUtil.post(params);
        return Json2Bean(json, BaseVo.class);
    }

    /**
     * 908.更改个性签名
     */
    @Override
    public BaseVo getChangeIndividuality(String newIndividuality) throws Exception {
        // Signature text change under por 908. The new text goes in under the key remark.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "908");
        params.put("userId", Constants.userId);
        params.put("remark", newIndividuality);

        String json = ConnectionUtil.post(params);
        return Json2Bean(json, BaseVo.class);
    }

    /**
     * 1303.取消点赞收藏
     *
     * @param type 对象类型（2-视频） object_type  视频type为 1，关注粉丝type为 2，游戏服务接口-注册:type 填 3
     */
    @Override
    public BaseVo cancelZan2Collect(String objId, String gType, String type) throws Exception {
        // Undo of setZan2Collect under por 1303, keyed by Constants.userCenterId. gType fills
        // joinType, and objType comes from the caller rather than being fixed at "1".
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1303");
        params.put("userId", Constants.userCenterId);
        params.put("objId", objId);
        params.put("joinType", gType);
        params.put("objType", type);

        String json = ConnectionUtil.post(params);
        return Json2Bean(json, BaseVo.class);
    }

    /**
     * 1302.获取视频收藏列表
     */
    @Override
    public CollectionVideoVo getCollectionVideo(String type, String page) throws Exception {
        // Video collection list under por 1302, with the page size fixed at "5" and sent as a
        // string.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1302");
        params.put("userId", Constants.userCenterId);
        params.put("type", type);
        params.put("page", page);
        params.put("size", "5");
        String json = ConnectionUtil.post(params);
        return (CollectionVideoVo) Json2Bean(json, CollectionVideoVo.class);
    }

    /**
     * 905.添加个人签名
     */
    @Override
    public UserVo addTag(String message, String userID) throws Exception {
        // Tag add under por 905 for the userID argument.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "905");
        params.put("userId", userID);
        params.put("tag", message);

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 906.修改个人签名
     */
    @Override
    public UserVo modifyTag(String oldTag, String message, String userID) throws Exception {
        // Tag edit under por 906, sending both old_tag and new_tag for the userID argument.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "906");
        params.put("userId", userID);
        params.put("old_tag", oldTag);
        params.put("new_tag", message);

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 907.删除个人签名
     */
    @Override
    public UserVo deleteTag(String oldTag) throws Exception {
        // Tag delete under por 907. It uses Constants.userId, whereas addTag and modifyTag take
        // the user id as an argument.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "907");
        params.put("userId", Constants.userId);
        params.put("tag", oldTag);

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 919.晒奖记录详情
     */
    @Override
    public PrizeDetailVo getPrizrDetail(String prize_id) throws Exception {
        // Record detail under por 919 with type fixed at "1" and day empty. getNoPrizeXq sends the
        // same request with a caller-chosen type and parses it into PrizesXqVo instead.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "919");
        params.put("id", prize_id);
        params.put("type", "1");
        params.put("day", "");

        String json = ConnectionUtil.post(params);
        return (PrizeDetailVo) Json2Bean(json, PrizeDetailVo.class);
    }

    /**
     * 926.修改邮箱
     */
    @Override
    public UserVo getChangeEmail(String newEmail) throws Exception {
        // Email change under por 926 for Constants.userId.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "926");
        params.put("userId", Constants.userId);
        params.put("email", newEmail);

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 1002.找回密码接口
     */
    @Override
    public BaseVo findPwdWithEmail(String email, String type) throws Exception {
        // Password recovery by email under por 1002. No user id is sent; the account is named only
        // by user_mail, plus the caller's type.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1002");
        params.put("type", type);
        params.put("user_mail", email);

        String json = ConnectionUtil.post(params);
        return Json2Bean(json, BaseVo.class);
    }

    /**
     * 1006.验证验证码接口
     */
    @Override
    public BaseVo validCode(String strPhoneNum, String validCode) throws Exception {
        // Code check under por 1006. The phone number goes in as user_name, the same key that
        // registration and resetPwd use for it.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1006");
        params.put("user_name", strPhoneNum);
        params.put("code", validCode);

        String json = ConnectionUtil.post(params);
        return Json2Bean(json, BaseVo.class);
    }

    /**
     * 401.获取转盘信息
     */
    @Override
    public TurntableVo getTurntableInfo(String type) throws Exception {
        // Turntable info under por 401 for Constants.userId, with the caller's type.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "401");
        params.put("userId", Constants.userId);
        params.put("type", type);

        String json = ConnectionUtil.post(params);
        return (TurntableVo) Json2Bean(json, TurntableVo.class);
    }

    /**
     * 924.获取用户已验证的手机号
     */
    @Override
    public BaseVo verifyPhoneNum(String userId) throws Exception {
        // Same por 924 request as getVerifyPhone, but with the userId argument in place of
        // Constants.userId.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "924");
        params.put("userId", userId);

        String json = ConnectionUtil.post(params);
        return Json2Bean(json, BaseVo.class);
    }

    /**
     * 919.晒奖记录详情
     *
     * @param type 奖励说明
     */
    @Override
    public PrizesXqVo getNoPrizeXq(String type, String prize_id) throws Exception {
        // See getPrizrDetail: the same por 919 fields, with the type chosen by the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "919");
        params.put("type", type);
        params.put("id", prize_id);
        params.put("day", "");
        String json = ConnectionUtil.post(params);
        return (PrizesXqVo) Json2Bean(json, PrizesXqVo.class);
    }

    /**
     * 922.交易详情
     */
    @Override
    public PrizesXqVo getPrizesXq(String prize_id) throws Exception {
        // Transaction detail under por 922, sending only the record id.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "922");
        params.put("id", prize_id);

        String json = ConnectionUtil.post(params);
        return (PrizesXqVo) Json2Bean(json, PrizesXqVo.class);
    }

    /**
     * 按传入的por 获取抽奖信息
     */
    @Override
    public TurntableResultVo getTurntableResult(String por) throws Exception {
        // Turntable draw where the caller supplies por as a String, sent with Constants.userId.
        // Compare getScratchOffList, which takes an int por.
        Map<String, Object> params = new HashMap<>();
        params.put("por", por);
        params.put("userId", Constants.userId);

        String json = ConnectionUtil.post(params);
        return (TurntableResultVo) Json2Bean(json, TurntableResultVo.class);
    }

    /**
     * 927.修改生日
     */
    @Override
    public UserVo getChangeBirthday(String birthday) throws Exception {
        // Birthday change under por 927. The date goes under shengri, the same key submitInfor
        // uses for it.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "927");
        params.put("userId", Constants.userId);
        params.put("shengri", birthday);

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 928.修改居住地
     */
    @Override
    public UserVo getChangeResidence(String address) throws Exception {
        // Residence change under por 928, with the address sent under the key quyu.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "928");
        params.put("userId", Constants.userId);
        params.put("quyu", address);

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 分享
     */
    @Override
    public BaseVo addJifen(String id) throws Exception {
        // Share credit under por 1207 for videoId, keyed by Constants.userCenterId.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1207");
        params.put("userId", Constants.userCenterId);
        params.put("videoId", id);

        String json = ConnectionUtil.post(params);
        return Json2Bean(json, BaseVo.class);
    }

    /**
     * 检查版本更新信息
     */
    @Override
    public VersionVo getNewVersion() throws Exception {
        // Version check under por 915 with type fixed at "2". The raw reply is logged before
        // parsing.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "915");
        params.put("type", "2");

        String json = ConnectionUtil.post(params);
        Log.e("jsonm", json);
        return (VersionVo) Json2Bean(json, VersionVo.class);
    }

    /**
     * 1008.获取站内信列表
     */
    @Override
    public MessageVo getMessage(String pageNum) throws Exception {
        // Message list under por 1008 for Constants.userId. pageSize is fixed at "5" and the page
        // comes from the argument.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1008");
        params.put("userId", Constants.userId);
        params.put("pageSize", "5");
        params.put("page", pageNum);

        String json = ConnectionUtil.post(params);
        return (MessageVo) Json2Bean(json, MessageVo.class);
    }

    /**
     * 获取广告图
     */
    @Override
    public AdsVo getAdsVo(String resolution) throws Exception {
        // Ad images under por 403, sending only the resolution string.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "403");
        params.put("img_resolution", resolution);

        String json = ConnectionUtil.post(params);
        return (AdsVo) Json2Bean(json, AdsVo.class);
    }

    /**
     * 913.关于
     */
    @Override
    public AboutVo getAbout() throws Exception {
        // About info under por 913. It sends no other parameter.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "913");

        String json = ConnectionUtil.post(params);
        return (AboutVo) Json2Bean(json, AboutVo.class);
    }

    /**
     * 1304.获取推荐分享活动
     */
    @Override
    public UserVo getShareActivity() throws Exception {
        // Share activity under por 1304 for Constants.userCenterId, parsed into UserVo.
        Map<String, Object> params = new HashMap<>();
        params.put("por", "1304");
        params.put("userId", Constants.userCenterId);

        String json = ConnectionUtil.post(params);
        return (UserVo) Json2Bean(json, UserVo.class);
    }

    /**
     * 熊猫商城第一个界面
     */
    @Override
    public ShopCityFirstVo getShopCityFirstVo() throws Exception {
        // First of the store calls, all of which go through postStore and add proIden. Store
        // replies are parsed with fastjson directly, not through Json2Bean, so a malformed reply
        // throws to the caller.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("por", "100");
        map.put("proIden", LIAONING);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString,
                ShopCityFirstVo.class);
    }

    /**
     * 商城首页 点击进入某个商品的列表
     */
    @Override
    public ShopCityFirstVo getShopWareList(Map<String, Object> map) throws Exception {
        // Writes por and proIden into the caller's own map. The map passed in is therefore
        // changed, and any por or proIden it already held is replaced. The result type is the same
        // as for getShopCityFirstVo.
        map.put("por", "101");
        map.put("proIden", LIAONING);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString,
                ShopCityFirstVo.class);
    }

    /**
     * 商品具体详情
     */
    @Override
    public ShopWareDetailsVo getShopWareDetailsVo(String dataId) throws Exception {
        // Ware detail under store por 102. The user goes in as Constants.userCenterId under
        // user_id, the key style the store calls use instead of userId.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("por", "102");
        map.put("proIden", LIAONING);
        map.put("user_id", Constants.userCenterId);
        map.put("id", dataId);//商品ID

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString,
                ShopWareDetailsVo.class);
    }

    /**
     * 商品的参数说明界面
     */
    @Override
    public ShopWareCsVo getShopWareCsVo(String id) throws Exception {
        // Ware parameter sheet under store por 103, sent by ware id only.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("por", "103");
        map.put("proIden", LIAONING);
        map.put("id", id);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString, ShopWareCsVo.class);
    }

    /**
     * 获取评论
     */
    @Override
    public CommentListVo getCommentListVo(String id, int page,
                                          int pageSize, String type) throws Exception {
        // Comment page under store por 104. page and pageSize are sent unchanged as limit1 and
        // limit2; no offset is computed here.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("por", "104");
        map.put("proIden", LIAONING);
        map.put("limit1", page);
        map.put("limit2", pageSize);
        map.put("id", id);//就是商品ID
        map.put("type", type);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString,
                CommentListVo.class);
    }

    /**
     * Review submit under store por 105. The reviewer is taken from Constants: userPhone as
     * user_name, userCenterId as user_id and userName as nike_name. paramScore is sent under type.
     */
    @Override
    public BaseVo goodsComment(String paramContent, String paramScore,
                               String goodId, String order_num) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("por", "105");
        map.put("message", paramContent);//评论信息
        map.put("proIden", LIAONING);
        map.put("id", goodId);//商品ID
        map.put("user_name", Constants.userPhone);//user_name  string  用户名
        map.put("user_id", Constants.userCenterId);//用户ID
        map.put("nike_name", Constants.userName);//昵称
        map.put("type", paramScore);//评分：1，2，3，4，5
        map.put("order_num", order_num);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString, BaseVo.class);
    }

    @Override
    public FreightVo getFreight(Map<String, Object> paramList) throws Exception {
        // Signed request. por and proIden are written into the caller's map before the sorted text
        // is built, so they are covered by the signature. The caller's map is changed in place.
        paramList.put("proIden", LIAONING);
        paramList.put("por", "107");

        String content = HashMapUtil.getStringByMapSort(paramList);//进行排序 按照正序

        // The digest covers the whole sorted text at this point. A map reused from an earlier call
        // would still hold its old sign, and that value would then be part of this text.
        String md5Str = MD5.getMD5Str(content);

        String sign = RsaUtil.getEncryptText(md5Str);

        // sign is added only after it has been computed, so it is never part of the content it
        // signs. The caller's map now carries it.
        paramList.put("sign", sign);

        String jsonString = ConnectionUtil.postStore(paramList);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString, FreightVo.class);
    }

    @Override
    public MyIndentList getMyIndentList(String drawType, String page) throws Exception {
        // Order list under store por 200 for Constants.userCenterId, filtered by draw_type. Unlike
        // the order actions below, it is sent unsigned.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("por", "200");
        map.put("proIden", LIAONING);
        map.put("user_id", Constants.userCenterId);

        map.put("draw_type", drawType);
        // The page size sent is always 10.
        map.put("pageSize", "10");
        map.put("page", page);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString, MyIndentList.class);
    }

    @Override
    public IndentDetailListVo getIndentDetail(String id, String drawType) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();

        // Order detail under store por 201, unsigned. The order number goes in as order_num, with
        // draw_type and the user id.
        map.put("por", "201");
        map.put("order_num", id);
        map.put("draw_type", drawType);
        map.put("user_id", Constants.userCenterId);
        map.put("proIden", LIAONING);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString, IndentDetailListVo.class);
    }

    /**
     * 提交订单
     */
    @Override
    public SubmitOrderVo submitOrder(Map<String, Object> map) throws Exception {
        // por, proIden, user_id and user_name from Constants are written over the caller's map
        // before signing. Any caller values for these keys are replaced, and all four are included
        // in the signed content.
        map.put("por", "202");
        map.put("proIden", LIAONING);
        map.put("user_id", Constants.userCenterId);
        map.put("user_name", Constants.userName);

        String content = HashMapUtil.getStringByMapSort(map);//进行排序 按照正序

        String md5Str = MD5.getMD5Str(content);

        String sign = RsaUtil.getEncryptText(md5Str);

        map.put("sign", sign);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString, SubmitOrderVo.class);
    }

    /**
     * 取消订单
     */
    @Override
    public CancelOrderVo cancelIndent(String id) throws Exception {
        // Cancel under store por 203, signed like the others. HashMap keeps no insertion order, so
        // the signed text depends on the sorting step, not on the order of these puts.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("proIden", LIAONING);
        map.put("por", "203");


        map.put("order_num", id);
        map.put("user_id", Constants.userCenterId);

        String content = HashMapUtil.getStringByMapSort(map);//进行排序 按照正序

        String md5Str = MD5.getMD5Str(content);

        String sign = RsaUtil.getEncryptText(md5Str);

        map.put("sign", sign);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString, CancelOrderVo.class);
    }

    /**
     * 支付订单
     */
    @Override
    public ParforSuccessVo payfor(String id, int payType) throws Exception {
        // Payment under store por 204, signed over proIden, por, order_num, user_id and pay_type.
        // payType goes in as an int.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("proIden", LIAONING);
        map.put("por", "204");

        map.put("order_num", id);
        map.put("user_id", Constants.userCenterId);
        map.put("pay_type", payType);

        String content = HashMapUtil.getStringByMapSort(map);//进行排序 按照正序

        String md5Str = MD5.getMD5Str(content);

        String sign = RsaUtil.getEncryptText(md5Str);
        map.put("sign", sign);
        Log.i("Tag", "sssss:" + RsaUtil.getEncryptText(md5Str));
        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString, ParforSuccessVo.class);
    }

    /**
     * 确认收货
     */
    @Override
    public BaseVo takeGoods(String indentNum, String drawType) throws Exception {
        // Receipt confirmation under store por 205. draw_type is put in before sorting, so it is
        // part of the signed content.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("proIden", LIAONING);
        map.put("por", "205");

        map.put("order_num", indentNum);
        map.put("user_id", Constants.userCenterId);
        map.put("draw_type", drawType);

        String content = HashMapUtil.getStringByMapSort(map);//进行排序 按照正序

        String md5Str = MD5.getMD5Str(content);

        String sign = RsaUtil.getEncryptText(md5Str);
        map.put("sign", sign);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString, BaseVo.class);
    }

    /**
     * 删除订单
     */
    @Override
    public BaseVo deleteOrder(String indentNum) throws Exception {

        // Order delete under store por 207, signed over proIden, por, order_num and user_id. The
        // reply is parsed into ParforSuccessVo and returned typed as BaseVo.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("proIden", LIAONING);
        map.put("por", "207");

        map.put("order_num", indentNum);
        map.put("user_id", Constants.userCenterId);

        String content = HashMapUtil.getStringByMapSort(map);//进行排序 按照正序

        String md5Str = MD5.getMD5Str(content);

        String sign = RsaUtil.getEncryptText(md5Str);

        map.put("sign", sign);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return com.alibaba.fastjson.JSON.parseObject(jsonString, ParforSuccessVo.class);
    }

    /**
     * 获取地址列表
     */
    @Override
    public AddressListVo getAddress() throws Exception {
        // Address list under store por 5001, unsigned, for Constants.userCenterId.
        Map<String, Object> params = new HashMap<String, Object>();
        //需要用户id
        params.put("por", "5001");
        params.put("user_id", Constants.userCenterId);
        params.put("proIden", LIAONING);
        String jsonString = ConnectionUtil.postStore(params);
        LogUtil.i("返回数据:" + jsonString);
        return JSON.parseObject(jsonString, AddressListVo.class);
    }

    /**
     * 添加地址
     */
    @Override
    public BaseVo saveAddress(Map<String, Object> param) throws Exception {

        // Adds por 5002, proIden and user_id to the caller's map. The Constants.userCenterId value
        // replaces any user_id the caller put in.
        param.put("por", "5002");
        param.put("proIden", LIAONING);
        param.put("user_id", Constants.userCenterId);
        String jsonString = ConnectionUtil.postStore(param);
        LogUtil.i("返回数据:" + jsonString);
        return JSON.parseObject(jsonString, BaseVo.class);
    }

    /**
     * 设置 删除地址
     */
    @Override
    public BaseVo setDefaultOrDelete(String action, String addressId) throws Exception {

        // One por, 5003, serves both setting the default address and deleting one; the action
        // string is passed through to tell them apart.
        Map<String, Object> params = new HashMap<String, Object>();
        //需要用户id
        params.put("por", "5003");
        params.put("user_id", Constants.userCenterId);

        params.put("id", addressId);
        params.put("action", action);

        params.put("proIden", LIAONING);
        String jsonString = ConnectionUtil.postStore(params);
        LogUtil.i("返回数据:" + jsonString);
        return JSON.parseObject(jsonString, BaseVo.class);
    }

    @Override
    public AddressVo getDefAddressVo() throws Exception {
        // Default address under store por 5004, parsed into a single AddressVo rather than a list.
        Map<String, Object> params = new HashMap<String, Object>();
        //需要用户id
        params.put("por", "5004");

        params.put("proIden", LIAONING);
        //user_id
        params.put("user_id", Constants.userCenterId);

        String jsonString = ConnectionUtil.postStore(params);
        LogUtil.i("返回数据:" + jsonString);
        return JSON.parseObject(jsonString, AddressVo.class);
    }

    /**
     * 添加收藏
     */
    @Override
    public BaseVo setCollection(String shopId) throws Exception {
        // Collection add under store por 505. shopId is sent as obj_id.
        Map<String, Object> map = new HashMap<>();

        map.put("por", "505");
        map.put("user_id", Constants.userCenterId);

        map.put("proIden", LIAONING);
        map.put("obj_id", shopId);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return JSON.parseObject(jsonString, BaseVo.class);

    }

    /**
     * 获取收藏列表
     */
    @Override
    public MyCollectionListVo getMyCollection(String pageNum) throws Exception {
        // Collection page under store por 506, with pageSize fixed at "10".
        Map<String, Object> map = new HashMap<>();


        map.put("por", "506");
        map.put("user_id", Constants.userCenterId);
        map.put("page", pageNum);
        map.put("pageSize", "10");
        map.put("proIden", LIAONING);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据:" + jsonString);
        return JSON.parseObject(jsonString, MyCollectionListVo.class);

    }

    /**
     * 删除收藏
     */
    @Override
    public BaseVo deleteCollection(String id) throws Exception {
        // Collection removal under store por 507, by the same obj_id key that setCollection uses.
        Map<String, Object> map = new HashMap<>();

        map.put("por", "507");
        map.put("user_id", Constants.userCenterId);
        map.put("obj_id", id);
        map.put("proIden", LIAONING);

        String jsonString = ConnectionUtil.postStore(map);
        LogUtil.i("返回数据>>>>>>>>>>>>>>>:" + jsonString);
        return JSON.parseObject(jsonString, BaseVo.class);
    }

    @Override
    public ShareVo getShare(String id) throws Exception {
        // Share or login info under por 1209 on the main service. The argument named id is sent
        // under the key type.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("por", "1209");
        params.put("type", id);//根据id 登录或者分享获取信息

        String jsonString = ConnectionUtil.post(params);
        LogUtil.i("返回数据>>>>>>>>>>>>>>>:" + jsonString);
        return JSON.parseObject(jsonString, ShareVo.class);
    }

    @Override
    public MovementListVo getMovementList() throws Exception {
        // Activity list under por 1305 for Constants.userId, parsed directly.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("por", "1305");
        params.put("userId", Constants.userId);

        String jsonString = ConnectionUtil.post(params);
        LogUtil.i("返回数据>>>>>>>>>>>>>>>:" + jsonString);

        return JSON.parseObject(jsonString, MovementListVo.class);
    }

    @Override
    public Events getEventList(String productId, int page) throws Exception {
        // The event calls use the three-argument post overload, which names the endpoint by method
        // name instead of by a por code; every event call here passes 1 as the third argument.
        // productId + "" turns a null id into the text "null". page is sent as a string, while
        // size stays an int.
        String methodName = "indexList";
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId + "");
        params.put("size", 10);
        params.put("page", page + "");
        int type = 1;
        String jsonString = ConnectionUtil.post(params, methodName, type);//不带p参数
        return JSON.parseObject(jsonString, Events.class);
    }

    @Override
    public MyEvent getMyEvent(String productId) throws Exception {
        // Counts under applyCount. The user id goes in under the lower-case key userid used by all
        // the event calls.
        String indexName = "applyCount";
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("userid", Constants.userCenterId);
        int isMyInfo = 1;
        String jsonString = ConnectionUtil.post(params, indexName, isMyInfo);//不带p参数
        return JSON.parseObject(jsonString, MyEvent.class);

    }

    @Override
    public ApplyEvents getApplyList(String productId, int pageNum) throws Exception {
        // Sign-up list under applyList, with size fixed at 10 and pageNum sent as an int.
        String indexName = "applyList";
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("userid", Constants.userCenterId);
        params.put("size", 10);
        params.put("page", pageNum);
        int isMyInfo = 1;
        String jsonString = ConnectionUtil.post(params, indexName, isMyInfo);//不带p参数
        return JSON.parseObject(jsonString, ApplyEvents.class);
    }

    @Override
    public CollectEvents getCollectList(String productId, int pageNum) throws Exception {
        // Praise list under praiseList, with the same paging as getApplyList.
        String indexName = "praiseList";
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("userid", Constants.userCenterId);
        params.put("size", 10);
        params.put("page", pageNum);
        int isMyInfo = 1;
        String jsonString = ConnectionUtil.post(params, indexName, isMyInfo);//不带p参数
        return JSON.parseObject(jsonString, CollectEvents.class);
    }

    @Override
    public BaseVo deleteCollectList(List<String> idList) throws Exception {
        // Bulk delete under praiseDel. Only the joined id string is sent, with no user id.
        String indexName = "praiseDel";
        Map<String, Object> params = new HashMap<>();
        String ids = "";
        // Joins the ids with a comma after every element except the last, so ["7","9","12"] gives
        // "7,9,12" and a single element gives "7". An empty list leaves "" and sends an empty
        // praise_id; a null list throws at size().
        for (int i = 0; i < idList.size(); i++) {
            if (i == idList.size() - 1) {
                ids = ids + idList.get(i);
            } else {
                ids = ids + idList.get(i) + ",";
            }

        }
        params.put("praise_id", ids);
        int isMyInfo = 1;
        String jsonString = ConnectionUtil.post(params, indexName, isMyInfo);//不带p参数
        return JSON.parseObject(jsonString, BaseVo.class);
    }

    @Override
    public BaseVo sendShareToServer(String productId,int activityId) throws Exception{
        // Share report under addNum, with product_id, userid and activity_id, where activityId is
        // sent as an int.
        String indexName = "addNum";
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("userid", Constants.userCenterId);
        params.put("activity_id", activityId);
        int isMyInfo = 1;
        String jsonString = ConnectionUtil.post(params, indexName, isMyInfo);//不带p参数
        return JSON.parseObject(jsonString, BaseVo.class);
    }

}
