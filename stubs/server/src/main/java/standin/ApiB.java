/*
 * Part of the stand-in server: generation B's API (JSON body {app_key, format, token?, mod, ctl, act, ...}
 * posted to /app-newmedia/api/), replying {err_code, err_msg, ...payload at top level}. err_code 1000 means
 * a call that needs a login came with no token or a stale one. Records: b_users, b_modules, b_columns,
 * b_posts, b_comments, b_favors, b_scans, b_feedbacks, b_messages, b_live_categories, b_lives, b_notices,
 * b_livebns, b_hotwords, b_ads, b_versions, b_about (content/records/*.json) and what the app writes.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static standin.StandInServer.num;

class ApiB {
    private final StandInServer s;

    ApiB(StandInServer s) {
        this.s = s;
    }

    /** A refusal: err_code and err_msg. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("err_code", 0);
        o.put("err_msg", "ok");
        return o;
    }

    Object call(StandInServer.Req r) {
        try {
            return dispatch(r, r.p("mod") + "/" + r.p("ctl") + "/" + r.p("act"));
        } catch (Refused e) {
            JSONObject o = new JSONObject(true);
            o.put("err_code", e.code);
            o.put("err_msg", e.getMessage());
            return o;
        }
    }

    /** The user of the request's token, or null. */
    private JSONObject user(StandInServer.Req r) {
        String t = r.p("token");
        return t == null || t.isEmpty() ? null : s.first("b_users", "token", t);
    }

    private JSONObject login(StandInServer.Req r) {
        JSONObject u = user(r);
        if (u == null) throw new Refused(1000, "登录已过期，请重新登录");
        return u;
    }

    private JSONObject token(JSONObject u) {
        u.put("token", "b" + s.newId() + Long.toHexString(System.nanoTime()));
        JSONObject o = ok();
        o.put("token", u.getString("token"));
        o.putAll(info(u));
        return o;
    }

    private static JSONObject info(JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "username", "nickname", "headimg", "sex", "phone"}) o.put(k, u.getString(k));
        o.put("is_verify_phone", u.getString("phone") == null || u.getString("phone").isEmpty() ? "0" : "1");
        return o;
    }

    /** The check code that vcode/check gave for this phone and type. */
    private void checked(StandInServer.Req r, String vtype) {
        String want = s.codes.get("check:" + vtype + ":" + r.p("phone"));
        if (want == null || !want.equals(r.p("check_code"))) throw new Refused(1, "验证码校验失败");
    }

    private Object dispatch(StandInServer.Req r, String call) {
        JSONObject o = ok();
        switch (call) {
            // ---- auth ----
            case "auth/sso/login": {
                JSONObject u = s.first("b_users", "username", r.p("username"));
                if (u == null || !u.getString("password").equalsIgnoreCase(String.valueOf(r.p("password"))))
                    throw new Refused(1, "用户名或密码错误");
                return token(u);
            }
            case "auth/sso/login_third": {
                JSONObject u = third(r.p("platform"), r.p("open_id"));
                if (u == null) {
                    u = newUser(null, null, r);
                    addThird(u, r);
                }
                return token(u);
            }
            case "auth/sso/info":
                o.putAll(info(login(r)));
                return o;
            case "auth/sso/logout":
                login(r).remove("token");
                return o;
            case "auth/sso/edit": {
                JSONObject u = login(r);
                for (String k : new String[]{"nickname", "headimg", "sex"}) if (r.p(k) != null) u.put(k, r.p(k));
                o.putAll(info(u));
                return o;
            }
            case "auth/sso/regist": {
                if (s.first("b_users", "username", r.p("username")) != null) throw new Refused(1, "该手机号已注册");
                r.params.put("phone", r.p("username"));
                checked(r, "regist");
                JSONObject u = newUser(r.p("username"), r.p("password"), r);
                u.put("phone", r.p("username"));
                return token(u);
            }
            case "auth/findpwd/password": {
                checked(r, "findpwd");
                JSONObject u = s.first("b_users", "phone", r.p("phone"));
                if (u == null) throw new Refused(1, "该手机号未注册");
                u.put("password", r.p("new_pwd"));
                return token(u);
            }
            case "auth/vcode/send": {
                String vtype = r.p("vtype"), phone = r.p("phone");
                if (phone == null || !phone.matches("1\\d{10}")) throw new Refused(1, "手机号格式不正确");
                boolean exists = s.first("b_users", "phone", phone) != null;
                if ("regist".equals(vtype) && exists) throw new Refused(1, "该手机号已注册");
                if ("findpwd".equals(vtype) && !exists) throw new Refused(1, "该手机号未注册");
                String code = StandInServer.code6();
                s.codes.put(vtype + ":" + phone, code);
                s.codes.put(phone, code);
                System.out.println("[stand-in] verify code for " + phone + " (" + vtype + "): " + code);
                return o;
            }
            case "auth/vcode/check": {
                String key = r.p("vtype") + ":" + r.p("phone");
                if (r.p("vcode") == null || !r.p("vcode").equals(s.codes.get(key))) throw new Refused(1, "验证码错误");
                s.codes.remove(key);
                String check = Long.toHexString(Double.doubleToLongBits(Math.random()));
                s.codes.put("check:" + key, check);
                o.put("check_code", check);
                return o;
            }
            case "auth/sso/bind": {
                JSONObject u = login(r);
                checked(r, "bind");
                u.put("phone", r.p("phone"));
                return o;
            }
            case "auth/sso/bind_third": {
                JSONObject u = login(r);
                if (third(r.p("platform"), r.p("open_id")) != null) throw new Refused(1, "该账号已绑定");
                addThird(u, r);
                return o;
            }
            case "auth/sso/unbind_third":
                thirds(login(r)).removeIf(t -> String.valueOf(((JSONObject) t).get("id")).equals(r.p("third_id")));
                return o;
            case "auth/sso/lists_third": {
                JSONArray out = new JSONArray();
                for (Object t : thirds(login(r))) {
                    JSONObject x = new JSONObject(true);
                    x.put("id", ((JSONObject) t).getString("id"));
                    x.put("platform", ((JSONObject) t).getString("platform"));
                    out.add(x);
                }
                o.put("thirds", out);
                return o;
            }
            // ---- useri ----
            case "useri/comment/page": {
                List<JSONObject> all = s.where("b_comments", "busi_type", r.p("busi_type"), "busi_id", r.p("busi_id"));
                all.sort("like".equals(r.p("order_by")) ? Comparator.comparing((JSONObject c) -> -c.getIntValue("like_count"))
                        : Comparator.comparing((JSONObject c) -> -c.getLongValue("ctime")));
                int size = num(r.p("page_size"), 10);
                JSONObject u = user(r);
                JSONArray out = new JSONArray();
                for (JSONObject c : StandInServer.page(all, num(r.p("page"), 1), size, 1)) out.add(comment(c, u));
                o.put("comments", out);
                o.put("total_rows", String.valueOf(all.size()));
                o.put("total_page", (all.size() + size - 1) / size);
                return o;
            }
            case "useri/comment/add": {
                JSONObject u = login(r);
                if (r.p("comment") == null || r.p("comment").trim().isEmpty()) throw new Refused(1, "评论内容不能为空");
                JSONObject c = s.add("b_comments", new JSONObject(true));
                c.put("id", s.newId());
                c.put("busi_type", r.p("busi_type"));
                c.put("busi_id", r.p("busi_id"));
                c.put("user_id", u.getString("id"));
                c.put("comment", r.p("comment"));
                c.put("ctime", System.currentTimeMillis());
                c.put("like_count", 0);
                o.put("comments", new JSONArray(List.of(comment(c, u))));
                return o;
            }
            case "useri/like/add": {
                JSONObject u = user(r);
                String who = u == null ? "device" : u.getString("id");
                if (u != null && !s.where("b_likes", "user_id", who, "busi_type", r.p("busi_type"), "busi_id", r.p("busi_id")).isEmpty())
                    throw new Refused(1, "已经赞过了");
                JSONObject like = s.add("b_likes", new JSONObject());
                like.put("user_id", who);
                like.put("busi_type", r.p("busi_type"));
                like.put("busi_id", r.p("busi_id"));
                JSONObject target = "comment".equals(r.p("busi_type")) ? s.first("b_comments", "id", r.p("busi_id"))
                        : "live".equals(r.p("busi_type")) ? s.first("b_lives", "id", r.p("busi_id")) : s.first("b_posts", "post_id", r.p("busi_id"));
                if (target != null) {
                    target.put("like_count", target.getIntValue("like_count") + 1);
                    o.put("like_count", target.getIntValue("like_count"));
                }
                return o;
            }
            case "useri/favor/add": {
                JSONObject u = login(r);
                if (s.where("b_favors", "user_id", u.get("id"), "busi_type", r.p("busi_type"), "busi_id", r.p("busi_id")).isEmpty()) {
                    JSONObject f = s.add("b_favors", new JSONObject(true));
                    f.put("id", s.newId());
                    f.put("user_id", u.getString("id"));
                    f.put("busi_type", r.p("busi_type"));
                    f.put("busi_id", r.p("busi_id"));
                    f.put("ctime", System.currentTimeMillis());
                }
                return o;
            }
            case "useri/favor/delete": {
                JSONObject u = login(r);
                s.kind("b_favors").removeAll(s.where("b_favors", "user_id", u.get("id"), "busi_type", r.p("busi_type"), "busi_id", r.p("busi_id")));
                return o;
            }
            case "useri/favor/lot_delete": {
                JSONObject u = login(r);
                for (String id : String.valueOf(r.p("ids")).split(",")) s.kind("b_favors").removeAll(s.where("b_favors", "user_id", u.get("id"), "id", id.trim()));
                return o;
            }
            case "useri/favor/page_me": {
                JSONObject u = login(r);
                String type = r.p("busi_type") == null || r.p("busi_type").isEmpty() ? "post" : r.p("busi_type");
                List<JSONObject> favors = s.where("b_favors", "user_id", u.get("id"), "busi_type", type);
                favors.sort(Comparator.comparing((JSONObject f) -> -f.getLongValue("ctime")));
                JSONArray out = new JSONArray();
                for (JSONObject f : StandInServer.page(favors, num(r.p("page"), 1), num(r.p("page_size"), 10), 1)) {
                    JSONObject item = "live".equals(type) ? live(s.first("b_lives", "id", f.get("busi_id")), u) : post(s.first("b_posts", "post_id", f.get("busi_id")), u, r);
                    if (item == null) continue;
                    if ("live".equals(type)) item.put("live_id", item.getString("id"));
                    item.put("id", f.getString("id"));
                    out.add(item);
                }
                o.put("live".equals(type) ? "lives" : "posts", out);
                return o;
            }
            case "useri/scan/report_in": {
                JSONObject u = user(r);
                JSONObject sc = s.add("b_scans", new JSONObject(true));
                sc.put("id", s.newId());
                sc.put("user_id", u == null ? null : u.getString("id"));
                sc.put("busi_type", r.p("busi_type"));
                sc.put("busi_id", r.p("busi_id"));
                sc.put("scan_time", System.currentTimeMillis());
                JSONObject target = "live".equals(r.p("busi_type")) ? s.first("b_lives", "id", r.p("busi_id")) : s.first("b_posts", "post_id", r.p("busi_id"));
                if (target != null) {
                    sc.put("title", target.getString("title"));
                    String key = "live".equals(r.p("busi_type")) ? "view_user_count" : "scan_count";
                    target.put(key, String.valueOf(num(target.get(key), 0) + 1));
                }
                o.put("id", sc.getString("id"));
                return o;
            }
            case "useri/scan/report_on":
            case "useri/scan/report_out": {
                JSONObject sc = s.first("b_scans", "id", r.p("id"));
                if (sc == null) throw new Refused(1, "记录不存在");
                sc.put(call.endsWith("out") ? "out_time" : "on_time", System.currentTimeMillis());
                return o;
            }
            case "useri/scan/page_me": {
                List<JSONObject> all = s.where("b_scans", "user_id", login(r).get("id"));
                all.sort(Comparator.comparing((JSONObject c) -> -c.getLongValue("scan_time")));
                o.put("data", StandInServer.page(all, num(r.p("page"), 1), num(r.p("page_size"), 20), 1));
                return o;
            }
            case "useri/scan/user_scan_clear":
                s.kind("b_scans").removeAll(s.where("b_scans", "user_id", login(r).get("id")));
                return o;
            case "useri/share/request": {
                boolean live = "live".equals(r.p("busi_type"));
                JSONObject t = live ? s.first("b_lives", "id", r.p("busi_id")) : s.first("b_posts", "post_id", r.p("busi_id"));
                if (t == null) throw new Refused(1, "内容不存在");
                JSONObject sh = s.add("b_shares", new JSONObject(true));
                sh.put("share_id", s.newId());
                sh.put("busi_type", r.p("busi_type"));
                sh.put("busi_id", r.p("busi_id"));
                sh.put("share_text", t.getString("title"));
                sh.put("share_image_url", t.getString(live ? "thumb" : "list_image1"));
                sh.put("share_url", t.getString(live ? "hls_url" : "url") == null ? r.base + "/" : t.getString(live ? "hls_url" : "url"));
                o.putAll(sh);
                return o;
            }
            case "useri/share/report": {
                JSONObject sh = s.first("b_shares", "share_id", r.p("share_id"));
                if (sh == null) throw new Refused(1, "分享不存在");
                sh.put("share_result", r.p("share_result"));
                sh.put("share_platform", r.p("share_platform"));
                return o;
            }
            // ---- app ----
            case "app/device/report": {
                JSONObject d = s.first("b_devices", "device_num", r.p("device_num"));
                if (d == null) d = s.add("b_devices", new JSONObject());
                for (String k : new String[]{"device_num", "client_os", "client_os_version", "msg_token", "app_version"}) d.put(k, r.p(k));
                return o;
            }
            case "app/version/check": {
                JSONObject best = null;
                for (JSONObject v : s.where("b_versions", "client_os", r.p("client_os")))
                    if (best == null || v.getIntValue("build_number") > best.getIntValue("build_number")) best = v;
                if (best == null) throw new Refused(1, "暂无版本信息");
                o.putAll(best);
                return o;
            }
            case "app/about/info":
                if (s.kind("b_about").isEmpty()) throw new Refused(1, "暂无信息");
                o.putAll(s.kind("b_about").getJSONObject(0));
                return o;
            case "app/feedback/page_me": {
                List<JSONObject> all = s.where("b_feedbacks", "user_id", login(r).get("id"));
                all.sort(Comparator.comparing((JSONObject c) -> -c.getLongValue("ctime")));
                o.put("feedbacks", StandInServer.page(all, num(r.p("page"), 1), num(r.p("page_size"), 20), 1));
                return o;
            }
            case "app/feedback/add": {
                JSONObject u = login(r);
                if (r.p("content") == null || r.p("content").trim().isEmpty()) throw new Refused(1, "反馈内容不能为空");
                JSONObject f = s.add("b_feedbacks", new JSONObject(true));
                f.put("id", s.newId());
                f.put("user_id", u.getString("id"));
                f.put("title", r.p("content"));
                f.put("ctime", System.currentTimeMillis());
                for (String k : new String[]{"client_os", "client_os_version", "app_version"}) f.put(k, r.p(k));
                f.put("messages", new JSONArray());
                feedbackMessage(f, "user", r.p("content"), r.p("medias"));
                o.put("id", f.getString("id"));
                return o;
            }
            case "app/feedback/message_list":
                o.put("data", feedback(r).getJSONArray("messages"));
                return o;
            case "app/feedback/report":
                feedbackMessage(feedback(r), "user", r.p("content"), null);
                return o;
            case "app/message/page_me": {
                JSONObject u = login(r);
                List<JSONObject> all = new ArrayList<>();
                for (Object m : s.kind("b_messages")) {
                    Object to = ((JSONObject) m).get("user_id");
                    if (to == null || to.toString().equals(u.getString("id"))) all.add((JSONObject) m);
                }
                all.sort(Comparator.comparing((JSONObject c) -> -c.getLongValue("msg_time")));
                o.put("messages", StandInServer.page(all, num(r.p("page"), 1), num(r.p("page_size"), 10), 1));
                return o;
            }
            case "media/upload/identify": {
                String id = "u" + s.newId();
                JSONObject up = s.add("b_upload_slots", new JSONObject(true));
                up.put("identify", id);
                up.put("upload_url", r.base + "/upload/" + id);
                up.put("field_name", "file");
                up.put("max_size", String.valueOf(10 * 1024 * 1024));
                up.put("media_type", r.p("media_type"));
                o.putAll(up);
                return o;
            }
            // ---- cms ----
            case "cms/module/lists": {
                List<JSONObject> mods = s.where("b_modules");
                mods.sort(Comparator.comparing((JSONObject m) -> m.getIntValue("order")));
                JSONArray out = new JSONArray();
                for (JSONObject m : mods) {
                    JSONObject x = new JSONObject(true);
                    x.putAll(m);
                    if ("column".equals(m.getString("module_type"))) {
                        x.put("module_content", JSON.toJSONString(s.first("b_columns", "id", m.get("column_id"))));
                    }
                    out.add(x);
                }
                o.put("identify_code", Integer.toHexString(out.toJSONString().hashCode()));
                o.put("data", out);
                return o;
            }
            case "cms/column/lists":
                o.put("data", s.where("b_columns", "parent_id", r.p("parent_id") == null ? "0" : r.p("parent_id")));
                return o;
            case "cms/column/info": {
                JSONObject c = r.p("id") != null ? s.first("b_columns", "id", r.p("id")) : s.first("b_columns", "code", r.p("code"));
                if (c == null) throw new Refused(1, "栏目不存在");
                o.putAll(c);
                return o;
            }
            case "cms/post/page": {
                List<JSONObject> all = new ArrayList<>();
                for (Object x : s.kind("b_posts")) {
                    JSONObject p = (JSONObject) x;
                    if (r.p("column_id") != null && !r.p("column_id").equals(p.getString("column_id"))) continue;
                    if (r.p("post_type") != null && !r.p("post_type").equals(p.getString("post_type"))) continue;
                    if (r.p("flag") != null && !String.valueOf(p.getString("flag")).contains(r.p("flag"))) continue;
                    if (r.p("kw") != null && !p.getString("title").contains(r.p("kw"))) continue;
                    all.add(p);
                }
                all.sort(Comparator.comparing((JSONObject p) -> -p.getLongValue("ptime")));
                JSONObject u = user(r);
                JSONArray out = new JSONArray();
                for (JSONObject p : StandInServer.page(all, num(r.p("page"), 1), num(r.p("page_size"), 10), 1)) out.add(post(p, u, r));
                o.put("posts", out);
                return o;
            }
            case "cms/post/info": {
                JSONObject p = s.first("b_posts", "post_id", r.p("post_id"));
                if (p == null) throw new Refused(1, "内容不存在");
                JSONObject u = user(r);
                o.putAll(post(p, u, r));
                JSONArray related = new JSONArray();
                for (JSONObject q : s.where("b_posts", "column_id", p.get("column_id")))
                    if (q != p && related.size() < 3) related.add(post(q, u, r));
                o.put("related_posts", related);
                return o;
            }
            case "cms/hotword/lists":
                o.put("words", s.kind("b_hotwords"));
                return o;
            // ---- live ----
            case "live/category/lists":
                o.put("categorys", s.kind("b_live_categories"));
                return o;
            case "live/notice/lists":
                o.put("notices", s.kind("b_notices"));
                return o;
            case "live/live/page": {
                List<JSONObject> all = new ArrayList<>();
                for (Object x : s.kind("b_lives")) {
                    JSONObject l = (JSONObject) x;
                    if (r.p("category_id") != null && !r.p("category_id").isEmpty() && !r.p("category_id").equals(l.getString("category_id"))) continue;
                    if (r.p("status") != null && !r.p("status").isEmpty() && !r.p("status").equals(l.getString("status"))) continue;
                    if (r.p("flag") != null && !String.valueOf(l.getString("flag")).contains(r.p("flag"))) continue;
                    all.add(l);
                }
                all.sort(Comparator.comparing((JSONObject l) -> -startTime(l)));
                JSONObject u = user(r);
                JSONArray out = new JSONArray();
                for (JSONObject l : StandInServer.page(all, num(r.p("page"), 1), num(r.p("page_size"), 10), 1)) out.add(live(l, u));
                o.put("lives", out);
                return o;
            }
            case "live/live/day": {
                JSONArray in = new JSONArray(), will = new JSONArray(), over = new JSONArray();
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                JSONObject u = user(r);
                for (Object x : s.kind("b_lives")) {
                    JSONObject l = (JSONObject) x;
                    if (!day.format(new Date(startTime(l))).equals(r.p("date"))) continue;
                    int st = l.getIntValue("status");
                    (st == 1 ? in : st == 0 ? will : over).add(live(l, u));
                }
                o.put("in_lives", in);
                o.put("will_lives", will);
                o.put("over_lives", over);
                return o;
            }
            case "live/live/info": {
                JSONObject l = s.first("b_lives", "id", r.p("live_id"));
                if (l == null) throw new Refused(1, "直播不存在");
                o.putAll(live(l, user(r)));
                o.put("live_id", l.getString("id"));
                return o;
            }
            case "live/tab_content/article_info":
            case "live/tab_content/video_info": {
                JSONObject tab = null;
                for (Object x : s.kind("b_lives"))
                    for (Object t : tabs((JSONObject) x)) if (String.valueOf(((JSONObject) t).get("id")).equals(r.p("tab_id"))) tab = (JSONObject) t;
                if (tab == null) throw new Refused(1, "栏目不存在");
                if (call.endsWith("article_info")) o.put("url", tab.getString("url"));
                else o.put("videos", tab.getJSONArray("videos") == null ? new JSONArray() : tab.getJSONArray("videos"));
                return o;
            }
            case "live/livebn/lists": {
                List<JSONObject> all = s.where("b_livebns", "live_id", r.p("live_id"), "flag", r.p("flag"));
                all.sort(Comparator.comparing((JSONObject b) -> -b.getLongValue("order_id")));
                long last = num(r.p("last_order_id"), 0);
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject b : all) {
                    long id = b.getLongValue("order_id");
                    if (last == 0 || ("less".equals(r.p("compare_method")) ? id < last : id > last)) out.add(b);
                }
                o.put("livebns", out.subList(0, Math.min(out.size(), num(r.p("limit"), 10))));
                return o;
            }
            case "live/livebn/commit": {
                JSONObject u = login(r);
                JSONObject l = s.first("b_lives", "id", r.p("live_id"));
                if (l == null) throw new Refused(1, "直播不存在");
                if (l.getIntValue("close_bn") == 1) throw new Refused(1, "互动已关闭");
                long max = 0;
                for (Object b : s.kind("b_livebns")) max = Math.max(max, ((JSONObject) b).getLongValue("order_id"));
                JSONObject b = s.add("b_livebns", new JSONObject(true));
                b.put("order_id", max + 1);
                b.put("live_id", r.p("live_id"));
                b.put("flag", r.p("flag") == null ? "1" : r.p("flag"));
                b.put("nickname", u.getString("nickname"));
                b.put("headimg", u.getString("headimg"));
                b.put("identify", "1");
                b.put("bl_time", System.currentTimeMillis() / 1000);
                b.put("content", r.p("content"));
                b.put("source", r.p("source"));
                b.put("medias", medias(r.p("medias")));
                l.put("user_bn_count", l.getIntValue("user_bn_count") + 1);
                return o;
            }
            case "ad/ad/lists": {
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject a : s.where("b_ads", "label", r.p("label")))
                    if (r.p("column_id") == null || a.get("column_id") == null || r.p("column_id").equals(a.getString("column_id"))) all.add(a);
                o.put("ads", all.subList(0, Math.min(all.size(), num(r.p("limit"), all.size()))));
                return o;
            }
            default:
                throw new Refused(404, "unknown call " + call);
        }
    }

    /** The multipart upload to an upload_url that media/upload/identify handed out. */
    Object upload(StandInServer.Req r) {
        String id = r.path.substring("/upload/".length());
        JSONObject slot = s.first("b_upload_slots", "identify", id);
        if (slot == null) return error(1, "上传地址无效");
        byte[] data = r.files.get(slot.getString("field_name"));
        if (data == null && !r.files.isEmpty()) data = r.files.values().iterator().next();
        if (data == null) return error(1, "没有文件");
        if (data.length > slot.getIntValue("max_size")) return error(1, "文件太大");
        String name = r.fileNames.getOrDefault(slot.getString("field_name"), "file");
        String path = "/uploads/" + id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        s.uploads.put(path, data);
        s.kind("b_upload_slots").remove(slot);
        JSONObject o = ok();
        o.put("view_url", r.base + path);
        return o;
    }

    private static JSONObject error(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("err_code", code);
        o.put("err_msg", msg);
        return o;
    }

    private JSONObject feedback(StandInServer.Req r) {
        JSONObject f = s.first("b_feedbacks", "id", r.p("feedback_id"), "user_id", login(r).get("id"));
        if (f == null) throw new Refused(1, "反馈不存在");
        return f;
    }

    private void feedbackMessage(JSONObject f, String userType, String content, String medias) {
        if (content == null || content.trim().isEmpty()) throw new Refused(1, "内容不能为空");
        JSONObject m = new JSONObject(true);
        m.put("user_type", userType);
        m.put("content", content);
        m.put("medias", medias(medias));
        m.put("ctime", System.currentTimeMillis());
        f.getJSONArray("messages").add(m);
    }

    private static JSONArray medias(String s) {
        try {
            return s == null || s.isEmpty() ? new JSONArray() : JSON.parseArray(s);
        } catch (RuntimeException e) {
            return new JSONArray();
        }
    }

    private JSONObject newUser(String username, String password, StandInServer.Req r) {
        JSONObject u = s.add("b_users", new JSONObject(true));
        u.put("id", s.newId());
        u.put("username", username);
        u.put("password", password);
        u.put("nickname", r.p("nickname") == null ? "用户" + u.getString("id") : r.p("nickname"));
        u.put("headimg", r.p("headimg"));
        u.put("sex", r.p("sex"));
        u.put("thirds", new JSONArray());
        return u;
    }

    private static JSONArray thirds(JSONObject u) {
        if (u.getJSONArray("thirds") == null) u.put("thirds", new JSONArray());
        return u.getJSONArray("thirds");
    }

    private JSONObject third(String platform, String openId) {
        for (Object x : s.kind("b_users"))
            for (Object t : thirds((JSONObject) x))
                if (((JSONObject) t).getString("platform").equals(platform) && ((JSONObject) t).getString("open_id").equals(openId)) return (JSONObject) x;
        return null;
    }

    private void addThird(JSONObject u, StandInServer.Req r) {
        JSONObject t = new JSONObject(true);
        t.put("id", s.newId());
        t.put("platform", r.p("platform"));
        t.put("open_id", r.p("open_id"));
        thirds(u).add(t);
    }

    private JSONObject comment(JSONObject c, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        JSONObject author = s.first("b_users", "id", c.get("user_id"));
        if (author != null) {
            o.put("nickname", author.getString("nickname"));
            o.put("headimg", author.getString("headimg"));
        }
        o.put("liked", viewer != null && !s.where("b_likes", "user_id", viewer.get("id"), "busi_type", "comment", "busi_id", c.get("id")).isEmpty());
        return o;
    }

    /** A post as the lists and the detail show it: counts and the viewer's favourite from the records. */
    private JSONObject post(JSONObject p, JSONObject viewer, StandInServer.Req r) {
        if (p == null) return null;
        JSONObject o = new JSONObject(true);
        o.putAll(p);
        String id = p.getString("post_id");
        o.put("comment_count", String.valueOf(s.where("b_comments", "busi_type", "post", "busi_id", id).size()));
        o.put("scan_count", String.valueOf(num(p.get("scan_count"), 0)));
        o.put("favored", viewer != null && !s.where("b_favors", "user_id", viewer.get("id"), "busi_type", "post", "busi_id", id).isEmpty() ? 1 : 0);
        if (p.get("live_id") != null) o.put("live", live(s.first("b_lives", "id", p.get("live_id")), viewer));
        if (p.get("album_column_id") != null) o.put("album_column", s.first("b_columns", "id", p.get("album_column_id")));
        if (p.get("special_column_id") != null) o.put("special_column", s.first("b_columns", "id", p.get("special_column_id")));
        return o;
    }

    private JSONObject live(JSONObject l, JSONObject viewer) {
        if (l == null) return null;
        JSONObject o = new JSONObject(true);
        o.putAll(l);
        o.put("live_id", l.getString("id"));
        o.put("start_live_time", startTime(l));
        o.put("favored", viewer != null && !s.where("b_favors", "user_id", viewer.get("id"), "busi_type", "live", "busi_id", l.get("id")).isEmpty() ? 1 : 0);
        o.put("tabs", tabs(l));
        return o;
    }

    private static JSONArray tabs(JSONObject l) {
        return l.getJSONArray("tabs") == null ? new JSONArray() : l.getJSONArray("tabs");
    }

    /** start_live_time in ms; a record may give an hour of today instead (start_hour_today), so "today" has lives on any day. */
    private static long startTime(JSONObject l) {
        if (l.get("start_hour_today") == null) return l.getLongValue("start_live_time");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, l.getIntValue("start_hour_today"));
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
