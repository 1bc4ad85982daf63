/* The app API of the stand-in backend (POST /api): one case per "por" that the app's RemoteImpl sends. */
package com.pridenix.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static com.pridenix.server.StubServer.ans;
import static com.pridenix.server.StubServer.arr;
import static com.pridenix.server.StubServer.empty;
import static com.pridenix.server.StubServer.find;
import static com.pridenix.server.StubServer.num;
import static com.pridenix.server.StubServer.ok;
import static com.pridenix.server.StubServer.page;
import static com.pridenix.server.StubServer.phoneOk;
import static com.pridenix.server.StubServer.pick;

class AppApi {
    /** Calls that act for the user named by userId. */
    private static final String USER_CALLS = " 100 201 202 203 204 401 402 900 901 902 903 904 905 906 907 908 910 914"
            + " 916 918 924 925 926 927 928 1100 1101 1205 1207 1302 1303 1304 ";
    private final StubServer s;

    AppApi(StubServer s) {
        this.s = s;
    }

    JSONObject call(Map<String, String> p) throws Exception {
        String por = String.valueOf(p.get("por"));
        JSONObject u = s.user(p.get("userId"));
        if (u == null && USER_CALLS.contains(" " + por + " ")) {
            return ans("1", "用户不存在，请先登录");
        }
        String phone = p.get("user_name");
        JSONObject o, v;
        switch (por) {
            case "140":
                v = s.db.getJSONObject("welcome");
                if (v == null) {
                    return ans("1", "暂无欢迎页");
                }
                o = ok("成功");
                o.put("img", s.url(v.getString("img")));
                o.put("url", v.getString("url"));
                return o;
            case "301":
                return list(page(s.db.getJSONArray("ads"), p.get("pagenum"), p.get("pagesize")));
            case "1000":
                u = s.userByPhone(phone);
                if (u == null) {
                    return ans("1", "用户不存在");
                }
                return u.getString("password").equals(p.get("password")) ? s.userVo(u, "登录成功") : ans("1", "密码错误");
            case "929":
                if (!phoneOk(p.get("phone"))) {
                    return ans("1", "手机号格式不正确");
                }
                boolean known = s.userByPhone(p.get("phone")) != null;
                if ("0".equals(p.get("type")) && known) {
                    return ans("1", "该手机号已注册");
                }
                if ("1".equals(p.get("type")) && !known) {
                    return ans("1", "该手机号未注册");
                }
                s.sendCode(p.get("phone"));
                return ok("验证码已发送");
            case "1001":
                return register(p);
            case "1005":
                u = s.userByPhone(phone);
                if (u == null) {
                    return ans("1", "用户不存在");
                }
                for (String k : new String[]{"email", "shengri", "sex"}) {
                    if (!empty(p.get(k))) {
                        u.put(k, p.get(k));
                    }
                }
                return ok("保存成功");
            case "910":
                return videoPage(arr(u, "2".equals(p.get("type")) ? "zans" : "collects"), p.get("pageNum"), p.get("pagesize"));
            case "1301":
                o = list(s.videoItems(s.videos.subList(0, Math.min(4, s.videos.size()))));
                o.put("ads", s.db.getJSONArray("ads"));
                return o;
            case "1201":
                return list(page(byPeriods(p.get("periods")), "1", p.get("size")));
            case "1202":
                return list(page(byPeriods(p.get("periods")), p.get("page"), p.get("size")));
            case "914":
                if (empty(p.get("content"))) {
                    return ans("1", "反馈内容不能为空");
                }
                o = new JSONObject();
                o.put("user_mail", p.get("user_mail"));
                o.put("content", p.get("content"));
                arr(u, "feedbacks").add(o);
                return ok("感谢您的反馈");
            case "1204":
                return videoDetail(u, p.get("videoId"));
            case "900":
                return s.userVo(u, "成功");
            case "918":
            case "204":
                return list(arr(u, "prizes"));
            case "924":
                s.sendCode(u.getString("user_name"));
                return ok("验证码已发送至" + u.getString("user_name"));
            case "925":
                return s.checkCode(p.get("phone"), p.get("code")) ? ok("验证成功") : ans("1", "验证码错误");
            case "1002":
                u = find(s.users, "email", p.get("user_mail"));
                return u == null ? ans("1", "该邮箱未绑定账号") : ok("重置密码邮件已发送至" + p.get("user_mail"));
            case "1006":
                return s.checkCode(phone, p.get("code")) ? ok("验证成功") : ans("1", "验证码错误");
            case "1007":
                u = s.userByPhone(phone);
                if (u == null) {
                    return ans("1", "用户不存在");
                }
                if (!s.verified.contains(phone)) {
                    return ans("1", "请先验证手机验证码");
                }
                if (!password(p.get("password1"))) {
                    return ans("1", "密码至少6位");
                }
                if (!p.get("password1").equals(p.get("password2"))) {
                    return ans("1", "两次输入的密码不一致");
                }
                s.verified.remove(phone);
                u.put("password", p.get("password1"));
                return ok("密码重置成功");
            case "904":
                if (!u.getString("password").equals(p.get("old_password"))) {
                    return ans("1", "原密码错误");
                }
                if (!password(p.get("new_password"))) {
                    return ans("1", "新密码至少6位");
                }
                u.put("password", p.get("new_password"));
                return ok("密码修改成功");
            case "902":
                String name = URLDecoder.decode(String.valueOf(p.get("nike_name")), "UTF-8").trim();
                return name.length() == 0 || name.length() > 16 ? ans("1", "昵称为1到16个字") : set(u, "nike_name", name);
            case "903":
                return "1".equals(p.get("sex")) || "2".equals(p.get("sex")) ? set(u, "sex", p.get("sex")) : ans("1", "性别参数错误");
            case "908":
                return String.valueOf(p.get("remark")).length() > 30 ? ans("1", "个性签名不能超过30个字") : set(u, "remark", p.get("remark"));
            case "926":
                return String.valueOf(p.get("email")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? set(u, "email", p.get("email")) : ans("1", "邮箱格式不正确");
            case "927":
                return String.valueOf(p.get("shengri")).matches("\\d{4}-\\d{1,2}-\\d{1,2}") ? set(u, "shengri", p.get("shengri")) : ans("1", "生日格式不正确");
            case "928":
                return empty(p.get("quyu")) ? ans("1", "居住地不能为空") : set(u, "quyu", p.get("quyu"));
            case "905":
            case "906":
            case "907":
                return tag(u, por, p);
            case "1208":
                String rule = s.db.getJSONObject("rules").getString(p.get("type"));
                if (rule == null) {
                    return ans("1", "暂无规则");
                }
                o = ok("成功");
                o.put("result", new JSONObject());
                o.getJSONObject("result").put("content", rule);
                return o;
            case "901":
            case "916":
                return upload(u, "901".equals(por) ? "img" : "background", p.get("901".equals(por) ? "pic" : "background"));
            case "1100":
                o = list(items(s.db.getJSONObject("chest").getJSONArray("prizes")));
                o.put("jifen", s.db.getJSONObject("chest").getString("cost"));
                return o;
            case "1101":
                return s.draw(u, s.db.getJSONObject("chest").getJSONArray("prizes"), num(s.db.getJSONObject("chest").getString("cost"), 0));
            case "201":
            case "402":
                JSONObject g = s.db.getJSONObject("games").getJSONObject("402".equals(por) ? "4" : p.get("classid"));
                if (g == null || !"1".equals(g.getString("active"))) {
                    return ans("2", "该游戏暂无活动，敬请期待");
                }
                o = s.draw(u, s.db.getJSONArray("prizes"), num(g.getString("cost"), 0));
                o.put("count", String.valueOf(num(u.getString("jifen"), 0) / Math.max(num(g.getString("cost"), 1), 1)));
                return o;
            case "1203":
                List<Object> day = new ArrayList<Object>();
                for (Object x : s.videos) {
                    if (((JSONObject) x).getString("day").equals(p.get("day"))) {
                        day.add(x);
                    }
                }
                return list(page(s.videoItems(day), p.get("page"), p.get("size")));
            case "1206":
                List<Object> others = new ArrayList<Object>(s.videos);
                others.remove(find(s.videos, "id", p.get("videoId")));
                return list(page(s.videoItems(others), p.get("page"), p.get("size")));
            case "1205":
            case "1303":
                return zan(u, p.get("objId"), p.get("joinType"), "1205".equals(por));
            case "1207":
                v = find(s.videos, "id", p.get("videoId"));
                if (v == null) {
                    return ans("1", "视频不存在");
                }
                if (arr(u, "watched").contains(v.getString("id"))) {
                    return ans("1", "该视频的积分已领取过");
                }
                arr(u, "watched").add(v.getString("id"));
                u.put("jifen", String.valueOf(num(u.getString("jifen"), 0) + num(v.getString("jifen"), 0)));
                return ok("获得" + v.getString("jifen") + "积分");
            case "1302":
                return videoPage(arr(u, "2".equals(p.get("type")) ? "zans" : "collects"), p.get("page"), p.get("size"));
            case "919":
            case "922":
                for (Object x : s.users) {
                    JSONObject rec = find(arr((JSONObject) x, "prizes"), "id", p.get("id"));
                    if (rec != null) {
                        o = ok("成功");
                        o.put("result", rec);
                        return o;
                    }
                }
                return ans("1", "记录不存在");
            case "202":
            case "203":
                JSONObject rec = find(arr(u, "prizes"), "id", p.get("suiji"));
                if (rec == null) {
                    return ans("1", "奖品记录不存在");
                }
                if ("202".equals(por)) {
                    return ok(rec.getString("name"));
                }
                if ("1".equals(rec.getString("status"))) {
                    return ans("1", "奖品已领取");
                }
                rec.put("status", "1");
                return ok("领奖信息已提交");
            case "642":
                u = s.user(p.get("id"));
                if (u == null || !"1".equals(p.get("type"))) {
                    return ans("1", u == null ? "用户不存在" : "分享未完成");
                }
                u.put("coin", String.valueOf(num(u.getString("coin"), 0) + num(p.get("jinbi"), 0)));
                o = ok("分享成功");
                o.put("jinbi", u.getString("coin"));
                return o;
            case "100":
            case "105":
            case "401":
                JSONArray all = items(s.db.getJSONArray("prizes"));
                o = list("105".equals(por) ? page(all, "1", p.get("num")) : all);
                o.put("jifen", u == null ? null : u.getString("jifen"));
                if ("401".equals(por)) {
                    o.put("count", String.valueOf(num(u.getString("jifen"), 0) / Math.max(num(s.db.getJSONObject("games").getJSONObject("4").getString("cost"), 1), 1)));
                }
                return o;
            case "101":
                JSONObject prize = find(s.db.getJSONArray("prizes"), "id", p.get("id"));
                if (prize == null) {
                    return ans("1", "奖品不存在");
                }
                o = ok("成功");
                o.put("prize", pick(prize, "id", "name", "img", "type", "jifen"));
                return o;
            case "103":
                o = ok("成功");
                o.put("img", s.db.getString("yyybg"));
                return o;
            case "915":
                o = ok("成功");
                o.putAll(s.db.getJSONObject("version"));
                return o;
            case "1008":
                JSONArray msgs = s.db.getJSONArray("messages");
                o = list(page(msgs, p.get("page"), p.get("pageSize")));
                int size = Math.max(num(p.get("pageSize"), 10), 1);
                o.put("count", String.valueOf((msgs.size() + size - 1) / size));
                return o;
            case "403":
                return list(s.db.getJSONArray("ads"));
            case "913":
                o = ok("成功");
                o.put("content", s.db.getString("about"));
                return o;
            case "1304":
                return s.userVo(u, s.db.getJSONObject("share").getString("content"));
            case "1209":
                o = ok("成功");
                o.putAll(s.db.getJSONObject("share"));
                return o;
            case "1305":
                JSONArray moves = new JSONArray();
                for (Object x : s.db.getJSONArray("events")) {
                    JSONObject e = (JSONObject) x, m = pick(e, "id");
                    m.put("title", e.getString("name"));
                    m.put("img", e.getString("list_url"));
                    m.put("url", "activity/page?id=" + e.getString("id"));
                    moves.add(m);
                }
                return list(moves);
            default:
                return ans("1", "未知接口 por=" + por);
        }
    }

    private static JSONObject list(JSONArray list) {
        JSONObject o = ok("成功");
        o.put("list", list);
        return o;
    }

    private static boolean password(String pwd) {
        return pwd != null && pwd.length() >= 6;
    }

    private static JSONArray items(JSONArray prizes) {
        JSONArray r = new JSONArray();
        for (Object x : prizes) {
            r.add(pick((JSONObject) x, "id", "name", "img", "type", "jifen"));
        }
        return r;
    }

    private JSONObject set(JSONObject u, String key, String value) {
        u.put(key, value);
        return s.userVo(u, "修改成功");
    }

    private JSONObject videoPage(JSONArray ids, String page, String size) {
        JSONObject o = list(page(s.videoItems(ids), page, size));
        o.put("count", String.valueOf(ids.size()));
        return o;
    }

    private JSONArray byPeriods(String periods) {
        JSONArray r = new JSONArray();
        for (Object x : s.videos) {
            if (num(periods, 0) <= 0 || ((JSONObject) x).getString("periods").equals(periods)) {
                r.add(x);
            }
        }
        return s.videoItems(r);
    }

    private JSONObject register(Map<String, String> p) {
        String phone = p.get("user_name");
        if (!phoneOk(phone)) {
            return ans("1", "手机号格式不正确");
        }
        if (s.userByPhone(phone) != null) {
            return ans("1", "该手机号已注册");
        }
        if (!password(p.get("password"))) {
            return ans("1", "密码至少6位");
        }
        if (!s.checkCode(phone, p.get("code"))) {
            return ans("1", "验证码错误");
        }
        s.verified.remove(phone);
        JSONObject u = new JSONObject();
        for (String k : StubServer.USER_FIELDS) {
            u.put(k, "");
        }
        u.put("id", s.newId());
        u.put("userid", String.valueOf(10000 + s.nextId));
        u.put("user_name", phone);
        u.put("password", p.get("password"));
        u.put("nike_name", empty(p.get("nike_name")) ? phone : p.get("nike_name"));
        u.put("jifen", "0");
        u.put("sex", "1");
        u.put("coin", "0");
        u.put("channel", p.get("channel"));
        u.put("permission", "1");
        s.users.add(u);
        return s.userVo(u, "注册成功");
    }

    private JSONObject videoDetail(JSONObject u, String id) {
        JSONObject v = find(s.videos, "id", id);
        if (v == null) {
            return ans("1", "视频不存在");
        }
        JSONObject o = ok("成功");
        for (String k : new String[]{"name", "img", "jifen", "zan"}) {
            o.put("video_" + k, v.getString(k));
        }
        o.put("video_url", s.url(v.getString("url")));
        o.put("intro", v.getString("intro"));
        o.put("ad_img", s.url(v.getString("ad_img")));
        o.put("ad_img_time", v.getString("ad_img_time"));
        o.put("ad_video", s.url(v.getString("ad_video")));
        o.put("zan", u != null && arr(u, "zans").contains(id) ? "1" : "2");
        o.put("collect", u != null && arr(u, "collects").contains(id) ? "1" : "2");
        o.put("record", u != null && arr(u, "watched").contains(id) ? "1" : "0");
        return o;
    }

    private JSONObject zan(JSONObject u, String id, String joinType, boolean add) {
        JSONObject v = find(s.videos, "id", id);
        if (v == null || !("1".equals(joinType) || "2".equals(joinType))) {
            return ans("1", v == null ? "视频不存在" : "参数错误");
        }
        boolean isZan = "1".equals(joinType);
        JSONArray a = arr(u, isZan ? "zans" : "collects");
        if (a.contains(id) == add) {
            return ans("1", add ? (isZan ? "您已经赞过了" : "您已经收藏过了") : (isZan ? "您还没有点赞" : "您还没有收藏"));
        }
        if (add) {
            a.add(id);
        } else {
            a.remove(id);
        }
        if (isZan) {
            v.put("zan", String.valueOf(num(v.getString("zan"), 0) + (add ? 1 : -1)));
        }
        JSONObject o = ok((add ? "" : "取消") + (isZan ? "点赞成功" : "收藏成功"));
        o.put("tag", joinType);
        return o;
    }

    private JSONObject tag(JSONObject u, String por, Map<String, String> p) {
        List<String> tags = s.tags(u);
        String tag = "906".equals(por) ? p.get("new_tag") : p.get("tag");
        int old = tags.indexOf("906".equals(por) ? p.get("old_tag") : tag);
        if (!"905".equals(por) && old < 0) {
            return ans("1", "标签不存在");
        }
        if ("907".equals(por)) {
            tags.remove(old);
        } else if (empty(tag) || tag.contains(",")) {
            return ans("1", "标签不能为空或含逗号");
        } else if (tags.contains(tag.trim())) {
            return ans("1", "标签已存在");
        } else if ("905".equals(por) && tags.size() >= 8) {
            return ans("1", "最多添加8个标签");
        } else if ("905".equals(por)) {
            tags.add(tag.trim());
        } else {
            tags.set(old, tag.trim());
        }
        StringBuilder b = new StringBuilder();
        for (String t : tags) {
            b.append(b.length() > 0 ? "," : "").append(t);
        }
        return set(u, "tag", b.toString());
    }

    private JSONObject upload(JSONObject u, String key, String data) {
        byte[] img = null;
        try {
            img = Base64.getMimeDecoder().decode(String.valueOf(data));
        } catch (IllegalArgumentException e) {
            // not Base64: refused below
        }
        boolean png = img != null && img.length > 8 && img[0] == (byte) 0x89 && img[1] == 'P';
        if (!png && (img == null || img.length < 3 || img[0] != (byte) 0xFF || img[1] != (byte) 0xD8)) {
            return ans("1", "图片格式不正确");
        }
        String path = "upload/" + s.newId() + (png ? ".png" : ".jpg");
        s.uploads.put(path, img);
        return set(u, key, path);
    }
}
