/* The store (POST /store), activity module (POST /activity/<method>) and login module (POST /user/<call>) of the stand-in backend. */
package com.pridenix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

import static com.pridenix.server.StubServer.ans;
import static com.pridenix.server.StubServer.arr;
import static com.pridenix.server.StubServer.empty;
import static com.pridenix.server.StubServer.find;
import static com.pridenix.server.StubServer.num;
import static com.pridenix.server.StubServer.ok;
import static com.pridenix.server.StubServer.page;
import static com.pridenix.server.StubServer.pick;

class OtherApi {
    private static final String SIGNED = " 107 202 203 204 205 207 ";
    private static final String STORE_USER_CALLS = " 105 200 201 202 203 204 205 207 5001 5002 5003 5004 505 506 507 ";
    private static final String[] GOODS = {"id", "name", "img", "price", "jifen", "stock", "type"};
    private static final String[] ADDRESS = {"id", "name", "phone", "province", "city", "area", "address", "is_default"};
    private final StubServer s;

    OtherApi(StubServer s) {
        this.s = s;
    }

    JSONObject store(Map<String, String> p) {
        String por = String.valueOf(p.get("por"));
        if (!"XN01_HNTV_MGCJ".equals(p.get("proIden"))) {
            return ans("3", "缺失参数proIden");
        }
        if (SIGNED.contains(" " + por + " ") && !signed(p)) {
            return ans("4", "非法请求");
        }
        JSONObject u = s.user(p.get("user_id"));
        if (u == null && STORE_USER_CALLS.contains(" " + por + " ")) {
            return ans("1", "用户不存在，请先登录");
        }
        JSONArray goods = s.db.getJSONArray("goods");
        JSONObject g = find(goods, "id", p.get("id")), o;
        JSONObject order = u == null ? null : find(arr(u, "orders"), "order_num", p.get("order_num"));
        String status = order == null ? null : order.getString("status");
        if (por.matches("10[2357]|202") && (g == null || "0".equals(g.getString("status")))) {
            return ans("5", "商品已下架");
        }
        if (por.matches("20[134579]|105") && order == null) {
            return ans("1", "订单不存在");
        }
        switch (por) {
            case "100":
            case "101":
                JSONArray l = new JSONArray();
                for (Object x : goods) {
                    JSONObject e = (JSONObject) x;
                    if ("1".equals(e.getString("status")) && (empty(p.get("type")) || e.getString("type").equals(p.get("type")))) {
                        l.add(pick(e, GOODS));
                    }
                }
                return list("100".equals(por) ? l : page(l, p.get("page"), p.get("pageSize")));
            case "102":
            case "103":
                o = ok("成功");
                o.put("result", pick(g, GOODS));
                o.put("content", g.getString("102".equals(por) ? "content" : "params"));
                o.put("collect", u != null && arr(u, "goods_collects").contains(g.getString("id")) ? "1" : "0");
                return o;
            case "104":
                JSONArray c = new JSONArray();
                for (Object x : s.db.getJSONArray("comments")) {
                    JSONObject e = (JSONObject) x;
                    if (e.getString("goods_id").equals(p.get("id")) && (num(p.get("type"), 0) == 0 || e.getString("type").equals(p.get("type")))) {
                        c.add(e);
                    }
                }
                o = list(page(c, p.get("limit1"), p.get("limit2")));
                o.put("count", String.valueOf(c.size()));
                return o;
            case "105":
                if (!"2".equals(status) || !order.getString("id").equals(p.get("id")) || "1".equals(order.getString("commented"))) {
                    return ans("1", "只能评价已完成且未评价的订单");
                }
                if (empty(p.get("message")) || num(p.get("type"), 0) < 1 || num(p.get("type"), 0) > 5) {
                    return ans("3", "请填写评论和1到5分的评分");
                }
                o = pick(p2o(p), "message", "type", "nike_name");
                o.put("goods_id", g.getString("id"));
                o.put("time", StubServer.today());
                s.db.getJSONArray("comments").add(0, o);
                order.put("commented", "1");
                return ok("评论成功");
            case "107":
                o = ok("成功");
                o.put("freight", g.getString("freight"));
                return o;
            case "200":
                JSONArray mine = new JSONArray();
                for (Object x : arr(u, "orders")) {
                    if (empty(p.get("draw_type")) || p.get("draw_type").equals(((JSONObject) x).getString("draw_type"))) {
                        mine.add(x);
                    }
                }
                return list(page(mine, p.get("page"), p.get("pageSize")));
            case "201":
                o = ok("成功");
                o.put("result", order);
                return o;
            case "202":
                return submit(u, g, p);
            case "203":
                if (!"0".equals(status)) {
                    return ans("1", "只能取消待付款的订单");
                }
                order.put("status", "3");
                JSONObject back = find(goods, "id", order.getString("id"));
                back.put("stock", String.valueOf(num(back.getString("stock"), 0) + num(order.getString("num"), 0)));
                return orderAns(order, "订单已取消");
            case "204":
                if (!"0".equals(status)) {
                    return ans("7", "订单不是待付款状态，支付失败");
                }
                if ("2".equals(order.getString("draw_type"))) {
                    int left = num(u.getString("jifen"), 0) - num(order.getString("total"), 0);
                    if (left < 0) {
                        return ans("7", "积分不足，支付失败");
                    }
                    u.put("jifen", String.valueOf(left));
                }
                order.put("status", "1");
                order.put("pay_type", p.get("pay_type"));
                return orderAns(order, "支付成功");
            case "205":
                if ("2".equals(status)) {
                    return ans("10", "已确认收货");
                }
                if (!"1".equals(status)) {
                    return ans("1", "订单尚未支付");
                }
                order.put("status", "2");
                return orderAns(order, "确认收货成功");
            case "207":
                if (!"2".equals(status) && !"3".equals(status)) {
                    return ans("1", "未完成的订单不能删除");
                }
                arr(u, "orders").remove(order);
                return orderAns(order, "订单已删除");
            case "5001":
                return list(arr(u, "addresses"));
            case "5002":
            case "5003":
            case "5004":
                return address(u, por, p);
            case "505":
            case "506":
            case "507":
                JSONArray ids = arr(u, "goods_collects");
                if ("506".equals(por)) {
                    JSONArray r = new JSONArray();
                    for (Object id : ids) {
                        r.add(pick(find(goods, "id", (String) id), GOODS));
                    }
                    return list(page(r, p.get("page"), p.get("pageSize")));
                }
                g = find(goods, "id", p.get("obj_id"));
                if (g == null) {
                    return ans("5", "商品已下架");
                }
                if ("505".equals(por) == ids.contains(g.getString("id"))) {
                    return "505".equals(por) ? ans("9", "收藏商品已存在") : ans("1", "未收藏该商品");
                }
                if ("505".equals(por)) {
                    ids.add(g.getString("id"));
                } else {
                    ids.remove(g.getString("id"));
                }
                return ok("505".equals(por) ? "收藏成功" : "已取消收藏");
            default:
                return ans("99", "未知接口 por=" + por);
        }
    }

    /** sign = Base64(RSA(MD5("k=v&k=v" of every other param sorted by key))) made with the store's public key. */
    private static boolean signed(Map<String, String> p) {
        TreeMap<String, String> m = new TreeMap<String, String>(p);
        String sign = m.remove("sign");
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            b.append(b.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(StubServer.PRIVATE_KEY))));
            String md5 = new String(cipher.doFinal(Base64.getMimeDecoder().decode(sign)), "UTF-8");
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", x & 0xff));
            }
            return hex.toString().equals(md5);
        } catch (Exception e) {
            return false;
        }
    }

    private JSONObject submit(JSONObject u, JSONObject g, Map<String, String> p) {
        int n = num(p.get("num"), 0);
        JSONObject a = find(arr(u, "addresses"), "id", p.get("address_id"));
        if (n <= 0 || a == null) {
            return ans("3", n <= 0 ? "缺少购买数量" : "请选择收货地址");
        }
        if (num(g.getString("stock"), 0) < n) {
            return ans("6", "库存不足");
        }
        g.put("stock", String.valueOf(num(g.getString("stock"), 0) - n));
        boolean points = "2".equals(p.get("draw_type"));
        JSONObject o = pick(g, "id", "name", "img");
        o.put("order_num", "MG" + s.newId());
        o.put("num", String.valueOf(n));
        o.put("price", g.getString(points ? "jifen" : "price"));
        o.put("freight", points ? "0" : g.getString("freight"));
        o.put("total", new BigDecimal(o.getString("price")).multiply(new BigDecimal(n)).add(new BigDecimal(o.getString("freight"))).toPlainString());
        o.put("status", "0");
        o.put("draw_type", points ? "2" : "1");
        o.put("address", a.getString("province") + a.getString("city") + a.getString("area") + a.getString("address") + " " + a.getString("name") + " " + a.getString("phone"));
        o.put("time", StubServer.today());
        arr(u, "orders").add(0, o);
        return orderAns(o, "下单成功");
    }

    private static JSONObject orderAns(JSONObject order, String message) {
        JSONObject o = ok(message);
        o.putAll(pick(order, "order_num", "status", "total"));
        return o;
    }

    private JSONObject address(JSONObject u, String por, Map<String, String> p) {
        JSONArray list = arr(u, "addresses");
        JSONObject a = find(list, "id", p.get("id")), def = find(list, "is_default", "1");
        if ("5004".equals(por)) {
            if (def == null) {
                return ans("1", "暂无默认地址");
            }
            JSONObject o = ok("成功");
            o.putAll(def);
            return o;
        }
        if (a == null && ("5003".equals(por) || !empty(p.get("id")))) {
            return ans("1", "地址不存在");
        }
        if ("5003".equals(por) && "2".equals(p.get("action"))) {
            list.remove(a);
            if (a == def && !list.isEmpty()) {
                list.getJSONObject(0).put("is_default", "1");
            }
            return ok("删除成功");
        }
        if ("5003".equals(por) && !"1".equals(p.get("action"))) {
            return ans("3", "缺失参数action");
        }
        if ("5002".equals(por)) {
            for (String k : new String[]{"name", "phone", "province", "city", "address"}) {
                if (empty(p.get(k))) {
                    return ans("3", "请填写完整的收货地址");
                }
            }
            if (a == null) {
                a = new JSONObject();
                a.put("id", s.newId());
                list.add(a);
            }
            a.putAll(pick(p2o(p), "name", "phone", "province", "city", "area", "address"));
            a.put("is_default", a == def ? "1" : "0");
        }
        if (def == null || "5003".equals(por) || "1".equals(p.get("is_default"))) {
            for (Object x : list) {
                ((JSONObject) x).put("is_default", x == a ? "1" : "0");
            }
        }
        return ok("5002".equals(por) ? "保存成功" : "设置成功");
    }

    JSONObject activity(String method, Map<String, String> p) {
        JSONArray events = s.db.getJSONArray("events");
        JSONObject u = s.user(p.get("userid")), o;
        if (u == null && !method.matches("indexList|praiseDel|addNum")) {
            return ans("1", "用户不存在，请先登录");
        }
        JSONArray l = new JSONArray();
        switch (method) {
            case "indexList":
                for (Object x : events) {
                    l.add(pick((JSONObject) x, "id", "name", "content", "list_url", "type", "status", "time"));
                }
                o = list(page(l, p.get("page"), p.get("size")));
                o.put("active_url", s.base + "activity/page");
                o.put("img_url", s.base);
                return o;
            case "applyCount":
                o = ok("成功");
                o.put("apply_count", String.valueOf(arr(u, "applies").size()));
                o.put("praise_count", String.valueOf(arr(u, "praises").size()));
                return o;
            case "applyList":
            case "praiseList":
                boolean apply = "applyList".equals(method);
                for (Object x : arr(u, apply ? "applies" : "praises")) {
                    JSONObject r = pick(find(events, "id", ((JSONObject) x).getString("activity_id")), "id", "name", "list_url");
                    r.put(apply ? "apply_status" : "praise_id", ((JSONObject) x).getString(apply ? "apply_status" : "praise_id"));
                    l.add(r);
                }
                o = list(page(l, p.get("page"), p.get("size")));
                o.put("active_url", s.base + "activity/page");
                o.put("img_url", s.base);
                return o;
            case "praiseDel":
                int removed = 0;
                for (String id : String.valueOf(p.get("praise_id")).split(",")) {
                    for (Object x : s.users) {
                        removed += arr((JSONObject) x, "praises").remove(find(arr((JSONObject) x, "praises"), "praise_id", id)) ? 1 : 0;
                    }
                }
                return removed > 0 ? ok("删除成功") : ans("1", "没有可删除的收藏");
            case "addNum":
                JSONObject e = find(events, "id", p.get("activity_id"));
                if (e == null) {
                    return ans("1", "活动不存在");
                }
                e.put("share", String.valueOf(num(e.getString("share"), 0) + 1));
                return ok("分享成功");
            default:
                return ans("1", "未知接口 " + method);
        }
    }

    String eventPage(String id) {
        JSONObject e = find(s.db.getJSONArray("events"), "id", id);
        String title = e == null ? "活动不存在" : e.getString("name");
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                + (e == null ? "" : e.getString("content") + "</p><p>" + e.getString("time")) + "</p></body></html>";
    }

    JSONObject login(String call, Map<String, String> p) {
        String phone = p.get("phone");
        JSONObject u = s.userByPhone(phone);
        if ("NoPasswordLoginCode".equals(call) && !StubServer.phoneOk(phone)) {
            return ans("99", "手机号格式不正确");
        }
        if (u == null) {
            return ans("100", "用户不存在");
        }
        String pwd = p.get("password");
        switch (call) {
            case "login":
                if (!u.getString("password").equals(pwd)) {
                    return ans("102", "密码错误");
                }
                return "0".equals(u.getString("permission")) ? ans("103", "没有登录权限") : center(u);
            case "NoPasswordLoginCode":
                Long sent = s.codeTimes.get(phone);
                if (s.codes.containsKey(phone) && sent != null && System.currentTimeMillis() - sent < 60000) {
                    return ans("203", "验证码已发送，请60秒后再试");
                }
                s.sendCode(phone);
                return ans("1", "验证码已发送");
            case "NoPasswordLogin":
                if (!s.checkCode(phone, p.get("code"))) {
                    return ans("101", "验证码错误");
                }
                return "0".equals(u.getString("permission")) ? ans("103", "没有登录权限") : center(u);
            case "phpLoginSubmitData":
                if (empty(pwd) ? !s.verified.remove(phone) : !u.getString("password").equals(pwd)) {
                    return ans("102", "密码错误");
                }
                JSONObject o = ans("1", "登录成功");
                o.putAll(pick(u, "id", "userid", "user_name", "jifen", "background", "sex", "remark", "tag", "email", "quyu", "channel", "coin", "shengri"));
                o.put("nick_name", u.getString("nike_name"));
                o.put("img", s.url(u.getString("img")));
                return o;
            default:
                return ans("99", "未知接口 " + call);
        }
    }

    private JSONObject center(JSONObject u) {
        JSONObject o = ans("1", "登录成功"), r = new JSONObject();
        r.put("id", u.getString("userid"));
        r.put("auth", Long.toHexString(s.random.nextLong()));
        r.put("nickname", u.getString("nike_name"));
        r.put("userName", u.getString("user_name"));
        r.put("src", s.url(u.getString("img")));
        r.put("sex", u.getString("sex"));
        o.put("result", r);
        return o;
    }

    private static JSONObject p2o(Map<String, String> p) {
        return new JSONObject(new TreeMap<String, Object>(p));
    }

    private static JSONObject list(JSONArray list) {
        JSONObject o = ok("成功");
        o.put("list", list);
        return o;
    }
}
