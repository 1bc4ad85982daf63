/*
 * Sends each group of IRemote calls through the RemoteImpl singletons, and the login module's own
 * RemoteImpl, to a fresh StubServer for every test. The checks cover result codes and also server
 * state read back through later calls. The @Before step sets ConnectionUtil's base URL and the
 * Constants user fields that the calls send, so requests act as user 1 and user-centre 1001. Some
 * tests reach into the server directly: smsCode() returns a sent code, random is seeded for
 * repeatable draws, and db has records removed. Every call returns its result directly, so no
 * waiting is needed.
 */
package com.pridenix.server;

import com.dorrerex.pridenix.beans.BaseVo;
import com.dorrerex.pridenix.beans.H_PrizeContentVo;
import com.dorrerex.pridenix.beans.MessageVo;
import com.dorrerex.pridenix.beans.TreasureChestsPrizesVo;
import com.dorrerex.pridenix.beans.UserVo;
import com.dorrerex.pridenix.beans.VideoDetailVo;
import com.dorrerex.pridenix.beans.mall.SubmitOrderVo;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.dao.api.IRemote;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.dradatro.activitymodule.beans.Events;
import com.pridenix.sinologin.bean.LoginVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Each group of calls through the app's own RemoteImpl classes against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCallsTest {
    /**
     * A new server for each test, so state changed by one test never reaches another.
     */
    private StubServer server;
    /**
     * Both singletons are reused across tests; per-test setup reaches them only through
     * ConnectionUtil and Constants.
     */
    private final IRemote remote = RemoteImpl.getInstance();
    private final com.pridenix.sinologin.api.RemoteImpl login = com.pridenix.sinologin.api.RemoteImpl.getInstance();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        ConnectionUtil.setBaseUrl(server.baseUrl());
        Constants.userId = "1";
        Constants.userCenterId = "1001";
        Constants.userName = "13800000001";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registerAndResetPasswordNeedTheSmsCode() throws Exception {
        String phone = "13900000009";
        // Type "0" is refused with code "1" for an already registered number and accepted for a
        // new one, after which the server holds an SMS code for it.
        assertEquals("1", remote.getAuthCode("13800000001", "0").getCode());
        assertEquals("0", remote.getAuthCode(phone, "0").getCode());
        String code = server.smsCode(phone);
        // Chooses a code that is sure to differ from the real one, whatever the real one is, so
        // the wrong-code attempt fails.
        assertEquals("1", remote.getRegisterVo(phone, "新人", "abcdef", "000000".equals(code) ? "111111" : "000000", "").getCode());
        UserVo user = remote.getRegisterVo(phone, "新人", "abcdef", code, "");
        assertEquals("0", user.getCode());
        assertEquals("新人", user.getNike_name());
        assertEquals("0", remote.login(phone, "abcdef").getCode());

        // A reset is refused until getAuthCode type "1" and validCode succeed. After that it needs
        // both passwords to match, and once it succeeds the old password stops working.
        assertEquals("1", remote.resetPwd(phone, "654321", "654321").getCode());
        assertEquals("0", remote.getAuthCode(phone, "1").getCode());
        assertEquals("0", remote.validCode(phone, server.smsCode(phone)).getCode());
        assertEquals("1", remote.resetPwd(phone, "654321", "654322").getCode());
        assertEquals("0", remote.resetPwd(phone, "654321", "654321").getCode());
        assertEquals("1", remote.login(phone, "abcdef").getCode());
        assertEquals("0", remote.login(phone, "654321").getCode());
    }

    @Test
    public void profileEditsAreReadBack() throws Exception {
        assertEquals("0", remote.addTag("旅行", "1").getCode());
        // Adding the same tag twice is refused, as is deleting a tag that is already gone.
        assertEquals("1", remote.addTag("旅行", "1").getCode());
        assertEquals("0", remote.modifyTag("旅行", "读书", "1").getCode());
        assertEquals("0", remote.deleteTag("财经").getCode());
        assertEquals("1", remote.deleteTag("财经").getCode());
        assertEquals("0", remote.getChangeNickname("芒 果&1", "1").getCode());
        assertEquals("0", remote.getChangeBirthday("1991-02-03").getCode());
        assertEquals("1", remote.getChangeBirthday("明天").getCode());
        assertEquals("0", remote.getChangeResidence("上海").getCode());
        UserVo user = remote.getUserInfo();
        // The read-back tags show the add, the rename and the delete applied in order.
        assertEquals("理财,读书", user.getTag());
        assertEquals("芒 果&1", user.getNike_name());
        assertEquals("1991-02-03", user.getShengri());
        assertEquals("上海", user.getQuyu());
        // With two tags held, six more are accepted and the next one is refused, so the server
        // caps tags at eight.
        for (int i = 0; i < 6; i++) {
            assertEquals("0", remote.addTag("t" + i, "1").getCode());
        }
        assertEquals("1", remote.addTag("t9", "1").getCode());

        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2};
        // Data that is not an image is refused. An accepted upload returns an img URL that serves
        // back exactly as many bytes as were sent.
        assertEquals("1", remote.uploadHeadImag("bm90IGFuIGltYWdl", "1").getCode());
        UserVo uploaded = remote.uploadHeadImag(java.util.Base64.getEncoder().encodeToString(png), "1");
        assertEquals("0", uploaded.getCode());
        InputStream in = new URL(uploaded.getImg()).openStream();
        assertEquals(png.length, StubServer.read(in).length);
    }

    @Test
    public void likesAreCountedAndPointsGivenOncePerVideo() throws Exception {
        // Baseline like count. The repeat like and the repeat cancel are each refused, so the
        // count goes up by one and then returns to the baseline.
        int zan = Integer.parseInt(remote.getVideoDetail("2").getVideo_zan());
        assertEquals("0", remote.setZan2Collect("2", "1").getCode());
        assertEquals("1", remote.setZan2Collect("2", "1").getCode());
        VideoDetailVo liked = remote.getVideoDetail("2");
        assertEquals("1", liked.getZan());
        assertEquals(String.valueOf(zan + 1), liked.getVideo_zan());
        assertEquals("0", remote.cancelZan2Collect("2", "1", "1").getCode());
        assertEquals("1", remote.cancelZan2Collect("2", "1", "1").getCode());
        assertEquals(String.valueOf(zan), remote.getVideoDetail("2").getVideo_zan());

        // Type "2" records a collection instead of a like, and video 3 then heads the collection
        // list.
        assertEquals("0", remote.setZan2Collect("3", "2").getCode());
        assertEquals("3", remote.getCollectionVideo("1", "1").getList().get(0).getId());

        // Points for a video are granted only once, and the video's record flag then reads "1".
        assertEquals("0", remote.addJifen("3").getCode());
        assertEquals("1", remote.addJifen("3").getCode());
        assertEquals("1", remote.getVideoDetail("3").getRecord());
        assertEquals("115", remote.getUserInfo().getJifen());
    }

    @Test
    public void drawsComeFromThePrizeTables() throws Exception {
        // Seeding the server's Random fixes which prizes the draws pick, so the run is repeatable.
        server.random.setSeed(7);
        H_PrizeContentVo draw = remote.getScratchPrize("2", "1");
        assertEquals("0", draw.getCode());
        // A scratch costs 10 of the starting 100 points and adds the prize's points; for example,
        // a 5-point prize leaves 95.
        int jifen = 100 - 10 + Integer.parseInt(draw.getPrize().getJifen());
        assertEquals(String.valueOf(jifen), draw.getJifen());
        // Scratch id "6" is answered with code "2".
        assertEquals("2", remote.getScratchPrize("6", "1").getCode());

        TreasureChestsPrizesVo chest = remote.getTreasureChest();
        assertEquals(3, chest.getList().size());
        // The drawn prize must be one of the chest's three and must head the prize list. The draw
        // costs 20 points, so the balance becomes jifen - 20 + the prize's points.
        TreasureChestsPrizesVo.Prize prize = remote.getPrize().getPrize();
        boolean inChest = false;
        for (TreasureChestsPrizesVo.Prize p : chest.getList()) {
            inChest |= p.getId().equals(prize.getId());
        }
        assertTrue(inChest);
        assertEquals(prize.getName(), remote.getPrizes().getList().get(0).getName());
        assertEquals(String.valueOf(jifen - 20 + Integer.parseInt(prize.getJifen())), remote.getUserInfo().getJifen());

        // The same scratch is refused for user 2.
        Constants.userId = "2";
        assertEquals("1", remote.getScratchPrize("2", "1").getCode());
    }

    @Test
    public void messagesArePaged() throws Exception {
        // Page 1 holds 5 messages starting from id 12 and reports 3 pages; page 3 holds 2, so 12
        // messages in all.
        MessageVo first = remote.getMessage("1");
        assertEquals("3", first.getCount());
        assertEquals(5, first.getList().size());
        assertEquals("12", first.getList().get(0).getId());
        assertEquals(2, remote.getMessage("3").getList().size());
    }

    @Test
    public void signedOrderIsPlacedAndPaidAndATamperedSignRefused() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("id", "1");
        map.put("num", "2");
        map.put("address_id", "1");
        map.put("draw_type", "1");
        SubmitOrderVo order = remote.submitOrder(map);
        assertEquals("0", order.getCode());
        assertEquals("88.00", order.total);
        // A second payment of the same order gets "7". After payment the order's status is "1",
        // and deleting it is refused until the goods are taken.
        assertEquals("0", remote.payfor(order.order_num, 2).getCode());
        assertEquals("7", remote.payfor(order.order_num, 2).getCode());
        assertEquals("1", remote.getMyIndentList("", "1").list.get(0).status);
        assertEquals("1", remote.deleteOrder(order.order_num).getCode());
        assertEquals("0", remote.takeGoods(order.order_num, "1").getCode());
        assertEquals("0", remote.deleteOrder(order.order_num).getCode());

        map.put("num", "1");
        // Posting the altered map leaves the old sign that submitOrder added, and both that and an
        // unsigned post get code "4".
        assertEquals("4", com.alibaba.fastjson.JSON.parseObject(ConnectionUtil.postStore(map), BaseVo.class).getCode());
        map.remove("sign");
        assertEquals("4", com.alibaba.fastjson.JSON.parseObject(ConnectionUtil.postStore(map), BaseVo.class).getCode());
        map.put("num", "9");
        // Re-signed through submitOrder, an order for nine items is refused with code "6".
        assertEquals("6", remote.submitOrder(map).getCode());
    }

    @Test
    public void activityModuleListsEventsAndApplications() throws Exception {
        Events events = remote.getEventList("p", 1);
        assertEquals("0", events.getCode());
        assertEquals(10, events.getList().size());
        // The event list has 10 entries on page 1 and 2 on page 2; deleting one collected event
        // leaves one on the collection list.
        assertEquals(2, remote.getEventList("p", 2).getList().size());
        assertEquals(3, remote.getApplyList("p", 1).getList().size());
        assertEquals("2", remote.getMyEvent("p").praise_count);
        assertEquals("0", remote.deleteCollectList(Arrays.asList("1")).getCode());
        assertEquals(1, remote.getCollectList("p", 1).list.size());
        assertEquals("0", remote.sendShareToServer("p", 1).getCode());
        // Sharing event id 99, which the server does not hold, is refused.
        assertEquals("1", remote.sendShareToServer("p", 99).getCode());
    }

    @Test
    public void loginModuleCodes() throws Exception {
        // The login module uses its own codes: "1" for success, and "102", "100" and "103" for the
        // failing cases below.
        com.pridenix.sinologin.bean.BaseVo ok = login.login("13800000001", "123456", "x");
        assertEquals("1", ok.getCode());
        assertEquals("1001", ok.getResult().getId());
        assertEquals("102", login.login("13800000001", "bad", "x").getCode());
        assertEquals("100", login.login("13800009999", "123456", "x").getCode());
        assertEquals("103", login.login("13800000003", "123456", "x").getCode());

        String phone = "13800000002";
        // Before any SMS login, this call for 13800000002 fails with "102"; after that login
        // succeeds, it returns user 2.
        assertEquals("102", login.phpLoginSubmitData(phone, "", "").getCode());
        assertEquals("1", login.NoPasswordLoginCode(phone).getCode());
        // Asking again right after the first successful request gets "203".
        assertEquals("203", login.NoPasswordLoginCode(phone).getCode());
        assertEquals("100", login.NoPasswordLoginCode("13800009999").getCode());
        String code = server.smsCode(phone);
        // The "x" prefix makes the code wrong whatever the real code is.
        assertNotEquals("1", login.NoPasswordLogin(phone, "x" + code, "x").getCode());
        assertEquals("1002", login.NoPasswordLogin(phone, code, "x").getResult().getId());
        LoginVo user = login.phpLoginSubmitData(phone, "", "");
        assertEquals("1", user.getCode());
        assertEquals("2", user.getId());
        assertEquals("阿果", user.getNick_name());
    }

    @Test
    public void welcomeIsCachedOnlyWhenTheAnswerIsZero() throws Exception {
        // With the welcome record removed the server answers "1", and the cached call throws, so
        // that failed answer was not stored.
        Object welcome = server.db.remove("welcome");
        assertEquals("1", remote.getWelcomeVo(false).getCode());
        try {
            remote.getWelcomeVo(true);
            fail("a failed answer must not be cached");
        } catch (Exception expected) {
        }
        server.db.put("welcome", welcome);
        // Once the record is restored, the "0" answer is stored; after the server stops, both
        // calls still return it.
        assertEquals("0", remote.getWelcomeVo(false).getCode());
        server.stop();
        assertNotNull(remote.getWelcomeVo(true).getImg());
        assertEquals("0", remote.getWelcomeVo(false).getCode());
    }
}
