/*
 * Part of the stand-in server: generation A's API (form body with method= posted to .../rest/ on any
 * host), replying {rs:"ok"|"error", rsMsg, rsMgs, msg, code, social, ...}. Records: a_users, a_news,
 * a_comments, a_topics, a_questions, a_authors, a_author_categories, a_works, a_signs, a_surveys,
 * a_votes, a_sysmsgs, a_hotkeys (content/records/*.json) and what the app writes.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.StandInServer.num;

class ApiA {
    private final StandInServer s;

    ApiA(StandInServer s) {
        this.s = s;
    }

    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private static JSONObject reply(String rs, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("rs", rs);
        o.put("rsMsg", msg);
        o.put("rsMgs", msg);
        o.put("msg", msg);
        o.put("code", "ok".equals(rs) ? "0" : "1");
        return o;
    }

    Object call(StandInServer.Req r) {
        try {
            return dispatch(r, String.valueOf(r.p("method")));
        } catch (Refused e) {
            return reply("error", e.getMessage());
        }
    }

    private JSONObject user(StandInServer.Req r) {
        String t = r.p("token");
        return t == null || t.isEmpty() ? null : s.first("a_users", "token", t);
    }

    private JSONObject login(StandInServer.Req r) {
        JSONObject u = user(r);
        if (u == null) throw new Refused("请先登录");
        return u;
    }

    private static String uid(JSONObject u) {
        return u == null ? "" : u.getString("userId");
    }

    /** The account as the app stores it: {token, userName, avatar, phone, email, userId, userType}. */
    private static JSONObject account(JSONObject u) {
        JSONObject a = new JSONObject(true);
        for (String k : new String[]{"token", "userName", "avatar", "phone", "email", "userId", "userType"}) a.put(k, u.getString(k));
        return a;
    }

    /** The verify code sent to this phone for this type (1 register, 2 forgot password, 3 bind phone), used up on success. */
    private void code(StandInServer.Req r, String type) {
        String key = "a" + type + ":" + r.p("phone");
        if (r.p("code") == null || !r.p("code").equals(s.codes.get(key))) throw new Refused("验证码错误");
        s.codes.remove(key);
    }

    private Object dispatch(StandInServer.Req r, String method) {
        JSONObject o = reply("ok", "成功");
        JSONObject u = user(r);
        switch (method) {
            // ---- account ----
            case "getVerifyCode": {
                String phone = r.p("phone"), type = r.p("type");
                if (phone == null || !phone.matches("1\\d{10}")) throw new Refused("手机号格式不正确");
                boolean exists = s.first("a_users", "phone", phone) != null;
                if (("1".equals(type) || "3".equals(type)) && exists) throw new Refused("该手机号已注册");
                if ("2".equals(type) && !exists) throw new Refused("该手机号未注册");
                String code = StandInServer.code6();
                s.codes.put("a" + type + ":" + phone, code);
                s.codes.put(phone, code);
                System.out.println("[stand-in] verify code for " + phone + " (type " + type + "): " + code);
                return o;
            }
            case "register": {
                if (s.first("a_users", "phone", r.p("phone")) != null) throw new Refused("该手机号已注册");
                code(r, "1");
                JSONObject n = s.add("a_users", new JSONObject(true));
                n.put("userId", s.newId());
                n.put("phone", r.p("phone"));
                n.put("password", r.p("password"));
                n.put("userName", r.p("phone"));
                n.put("userType", "1");
                return o;
            }
            case "login": {
                String name = r.p("phone") != null ? r.p("phone") : r.p("userName") != null ? r.p("userName") : r.p("username");
                JSONObject n = s.first("a_users", "phone", name);
                if (n == null) n = s.first("a_users", "userName", name);
                if (n == null || !n.getString("password").equalsIgnoreCase(String.valueOf(r.p("password")))) throw new Refused("用户名或密码错误");
                return loggedIn(o, n);
            }
            case "loginOther": {
                String platform = r.p("platform") == null ? r.p("type") : r.p("platform");
                String openId = r.p("openId") == null ? r.p("open_id") : r.p("openId");
                JSONObject n = s.first("a_users", "platform", platform, "openId", openId);
                if (n == null) {
                    n = s.add("a_users", new JSONObject(true));
                    n.put("userId", s.newId());
                    n.put("platform", platform);
                    n.put("openId", openId);
                    n.put("userName", r.p("userName") == null ? r.p("nickname") : r.p("userName"));
                    n.put("avatar", r.p("avatar"));
                    n.put("userType", "2");
                }
                return loggedIn(o, n);
            }
            case "bindAccount": {
                JSONObject me = login(r);
                code(r, "3");
                me.put("phone", r.p("phone"));
                return o;
            }
            case "getBackPassword": {
                JSONObject n = s.first("a_users", "phone", r.p("phone"));
                if (n == null) throw new Refused("该手机号未注册");
                code(r, "2");
                n.put("password", r.p("password"));
                return o;
            }
            case "modifyName":
                if (r.p("name") == null || r.p("name").trim().isEmpty()) throw new Refused("昵称不能为空");
                login(r).put("userName", r.p("name"));
                return o;
            case "modifyEmail":
                if (r.p("email") == null || !r.p("email").contains("@")) throw new Refused("邮箱格式不正确");
                login(r).put("email", r.p("email"));
                return o;
            case "modifyPhone": {
                JSONObject me = login(r);
                code(r, "3");
                me.put("phone", r.p("phone"));
                return o;
            }
            case "modifyAvatar": {
                JSONObject me = login(r);
                byte[] img = r.files.get("avatar");
                if (img == null || img.length == 0) throw new Refused("没有图片");
                String path = "/uploads/avatar/" + uid(me) + "-" + s.newId() + ".png";
                s.uploads.put(path, img);
                me.put("avatar", r.base + path);
                o.put("social", me.getString("avatar"));
                return o;
            }
            // ---- news ----
            case "getNewsInfo": {
                String id = r.p("newsId");
                JSONObject n = news(id);
                n.put("readCount", n.getIntValue("readCount") + 1);
                o.put("readCount", n.getIntValue("readCount"));
                o.put("isUp", !s.where("a_ups", "userId", uid(u), "newsId", id).isEmpty() && u != null);
                o.put("upCount", s.where("a_ups", "newsId", id).size());
                o.put("favoriteCount", s.where("a_favorites", "newsId", id).size());
                o.put("isFavorite", u != null && !s.where("a_favorites", "userId", uid(u), "newsId", id).isEmpty());
                o.put("commentCount", s.where("a_comments", "type", "1", "newsId", id).size());
                o.put("isact", n.get("actinfo") != null);
                o.put("actType", n.getString("actType"));
                o.put("actinfo", n.get("actinfo"));
                return o;
            }
            case "upNews": {
                JSONObject me = login(r);
                news(r.p("newsId"));
                if (!s.where("a_ups", "userId", uid(me), "newsId", r.p("newsId")).isEmpty()) throw new Refused("您已经赞过了");
                JSONObject up = s.add("a_ups", new JSONObject());
                up.put("userId", uid(me));
                up.put("newsId", r.p("newsId"));
                return o;
            }
            case "favoriteNews": {
                JSONObject me = login(r);
                news(r.p("newsId"));
                if (s.where("a_favorites", "userId", uid(me), "newsId", r.p("newsId")).isEmpty()) {
                    JSONObject f = s.add("a_favorites", new JSONObject());
                    f.put("userId", uid(me));
                    f.put("newsId", r.p("newsId"));
                    f.put("time", StandInServer.time());
                }
                return o;
            }
            case "deleteFavoriteNews": {
                JSONObject me = login(r);
                for (String id : String.valueOf(r.p("newsIds")).split(","))
                    s.kind("a_favorites").removeAll(s.where("a_favorites", "userId", uid(me), "newsId", id.trim()));
                return o;
            }
            case "getFavoriteNews": {
                JSONObject me = login(r);
                List<JSONObject> favs = s.where("a_favorites", "userId", uid(me));
                favs.sort(Comparator.comparing((JSONObject f) -> f.getString("time")).reversed());
                JSONArray out = new JSONArray();
                for (JSONObject f : StandInServer.slice(favs, num(r.p("start"), 0), num(r.p("pageSize"), 10))) {
                    JSONObject n = s.first("a_news", "newsId", f.get("newsId"));
                    if (n == null) continue;
                    JSONObject x = new JSONObject(true);
                    x.putAll(n);
                    x.put("image", String.valueOf(n.get("newsImage")).split(";")[0]);
                    x.put("commentCount", s.where("a_comments", "type", "1", "newsId", n.get("newsId")).size());
                    out.add(x);
                }
                o.put("count", favs.size());
                o.put("news", out);
                return o;
            }
            case "getcontentstatistics": {
                JSONArray data = new JSONArray();
                for (String id : String.valueOf(r.p("newsIds") != null ? r.p("newsIds") : r.p("newsId")).split(",")) {
                    if (id.trim().isEmpty()) continue;
                    JSONObject st = new JSONObject(true);
                    st.put("newsid", id.trim());
                    st.put("commentcount", String.valueOf(s.where("a_comments", "newsId", id.trim()).size()));
                    st.put("favoritecount", String.valueOf(s.where("a_favorites", "newsId", id.trim()).size()));
                    st.put("votecount", String.valueOf(s.where("a_ups", "newsId", id.trim()).size()));
                    data.add(st);
                }
                o.put("data", data);
                return o;
            }
            case "getRelatedNews": {
                JSONObject n = news(r.p("newsId"));
                JSONArray out = new JSONArray();
                for (JSONObject q : s.where("a_news", "channel", n.get("channel"))) {
                    if (q == n) continue;
                    JSONObject x = new JSONObject(true);
                    x.putAll(q);
                    x.put("newsFirtTitle", q.getString("newsTitle"));
                    out.add(x);
                }
                o.put("news", out);
                return o;
            }
            case "getSeachnewslist": {
                String word = String.valueOf(r.p("word")).trim();
                if (word.isEmpty()) throw new Refused("请输入关键词");
                List<JSONObject> hits = new ArrayList<>();
                for (Object x : s.kind("a_news")) if (String.valueOf(((JSONObject) x).get("newsTitle")).contains(word)) hits.add((JSONObject) x);
                JSONObject k = s.first("a_hotkeys", "keyword", word);
                if (k == null) (k = s.add("a_hotkeys", new JSONObject())).put("keyword", word);
                k.put("count", k.getIntValue("count") + 1);
                o.put("count", hits.size());
                o.put("news", StandInServer.slice(hits, num(r.p("start"), 0), num(r.p("pageSize"), 10)));
                return o;
            }
            case "getHotKeys": {
                List<JSONObject> keys = s.where("a_hotkeys");
                keys.sort(Comparator.comparing((JSONObject k) -> -k.getIntValue("count")));
                Set<String> words = new LinkedHashSet<>();
                for (JSONObject k : keys) if (words.size() < 10) words.add(k.getString("keyword"));
                o.put("keyword", String.join(",", words));
                return o;
            }
            // ---- comments ----
            case "getNewsComments": {
                List<JSONObject> all = s.where("a_comments", "type", r.p("type") == null ? "1" : r.p("type"), "newsId", r.p("newsId"));
                all.sort("hot".equals(r.p("order")) ? Comparator.comparing((JSONObject c) -> -votes(c))
                        : Comparator.comparing((JSONObject c) -> c.getString("commentTime")).reversed());
                JSONArray out = new JSONArray();
                for (JSONObject c : StandInServer.slice(all, num(r.p("start"), 0), num(r.p("pageSize"), 15))) out.add(comment(c));
                o.put("count", all.size());
                o.put("comments", out);
                return o;
            }
            case "addComment":
            case "addQuestionComment": {
                JSONObject me = login(r);
                String text = r.p("comment") != null ? r.p("comment") : r.p("content");
                if (text == null || text.trim().isEmpty()) throw new Refused("评论内容不能为空");
                JSONObject c = new JSONObject(true);
                c.put("commentId", s.newId());
                c.put("userId", uid(me));
                c.put("commentContent", text);
                c.put("commentTime", StandInServer.time());
                if ("addQuestionComment".equals(method)) {
                    if (s.first("a_questions", "questionsId", r.p("questionId")) == null) throw new Refused("问题不存在");
                    c.put("type", "3");
                    c.put("newsId", r.p("questionId"));
                } else if ("4".equals(r.p("type"))) {
                    JSONObject parent = s.first("a_comments", "commentId", r.p("newsId"));
                    if (parent == null) throw new Refused("评论不存在");
                    c.put("type", parent.getString("type"));
                    c.put("newsId", parent.getString("newsId"));
                    c.put("parentId", parent.getString("commentId"));
                } else {
                    c.put("type", r.p("type") == null ? "1" : r.p("type"));
                    c.put("newsId", r.p("newsId"));
                }
                s.add("a_comments", c);
                return o;
            }
            case "addCommentsVote": {
                JSONObject me = login(r);
                if (s.first("a_comments", "commentId", r.p("commentid")) == null) throw new Refused("评论不存在");
                if (!s.where("a_comment_votes", "userId", uid(me), "commentId", r.p("commentid")).isEmpty()) throw new Refused("您已经赞过了");
                JSONObject v = s.add("a_comment_votes", new JSONObject());
                v.put("userId", uid(me));
                v.put("commentId", r.p("commentid"));
                return o;
            }
            case "getMyComments": {
                List<JSONObject> mine = s.where("a_comments", "userId", uid(login(r)));
                mine.sort(Comparator.comparing((JSONObject c) -> c.getString("commentTime")).reversed());
                JSONArray out = new JSONArray();
                for (JSONObject c : StandInServer.slice(mine, num(r.p("start"), 0), num(r.p("pageSize"), 10))) {
                    JSONObject x = comment(c);
                    JSONObject n = s.first("a_news", "newsId", c.get("newsId"));
                    if (n != null) x.put("newsTitle", n.getString("newsTitle"));
                    x.put("ptime", c.getString("commentTime"));
                    out.add(x);
                }
                o.put("count", mine.size());
                o.put("comments", out);
                return o;
            }
            // ---- Q&A ----
            case "getThemeQuestions": {
                JSONArray out = new JSONArray();
                for (JSONObject t : StandInServer.slice(s.where("a_topics"), num(r.p("start"), 0), num(r.p("pageSize"), 10))) out.add(topic(t, u));
                o.put("news", out);
                return o;
            }
            case "getTopicInfo": {
                JSONObject t = s.first("a_topics", "newsId", r.p("newsId"));
                if (t == null) throw new Refused("话题不存在");
                o.putAll(topic(t, u));
                return o;
            }
            case "getTopicQuestions": {
                List<JSONObject> qs = s.where("a_questions", "topicId", r.p("newsId"));
                qs.sort(Comparator.comparing((JSONObject q) -> q.getString("questionstime")).reversed());
                JSONArray out = new JSONArray();
                for (JSONObject q : StandInServer.slice(qs, num(r.p("start"), 0), num(r.p("pageSize"), 10))) out.add(question(q));
                o.put("questions", out);
                return o;
            }
            case "getQuestions": {
                List<JSONObject> qs = s.where("a_questions");
                qs.sort(Comparator.comparing((JSONObject q) -> q.getString("questionstime")).reversed());
                JSONArray out = new JSONArray();
                for (JSONObject q : StandInServer.slice(qs, num(r.p("start"), 0), num(r.p("pageSize"), 10))) out.add(question(q));
                o.put("questions", out);
                return o;
            }
            case "addtopicquestion":
            case "addnotopicquestion": {
                JSONObject me = login(r);
                if (r.p("content") == null || r.p("content").trim().isEmpty()) throw new Refused("请输入问题内容");
                String topic = "addtopicquestion".equals(method) ? r.p("topicid") : "0";
                if (!"0".equals(topic) && s.first("a_topics", "newsId", topic) == null) throw new Refused("话题不存在");
                JSONObject q = s.add("a_questions", new JSONObject(true));
                q.put("questionsId", s.newId());
                q.put("topicId", topic);
                q.put("userId", uid(me));
                q.put("questionsTitle", r.p("content"));
                q.put("questionsContent", r.p("content"));
                q.put("questionstime", StandInServer.time());
                return o;
            }
            case "getMyQuestions": {
                List<JSONObject> qs = s.where("a_questions", "userId", uid(login(r)));
                qs.sort(Comparator.comparing((JSONObject q) -> q.getString("questionstime")).reversed());
                JSONArray out = new JSONArray();
                for (JSONObject q : StandInServer.slice(qs, num(r.p("start"), 0), num(r.p("pageSize"), 10))) {
                    JSONObject x = new JSONObject(true);
                    JSONObject t = s.first("a_topics", "newsId", q.get("topicId"));
                    x.put("newsId", q.getString("questionsId"));
                    x.put("newsTitle", t == null ? q.getString("questionsTitle") : t.getString("newsFirstTitle"));
                    x.put("image", t == null ? null : t.getString("newsImage"));
                    x.put("questionContent", q.getString("questionsContent"));
                    x.put("answerCount", String.valueOf(s.where("a_comments", "type", "3", "newsId", q.get("questionsId")).size() + (q.get("replyContent") == null ? 0 : 1)));
                    x.put("time", q.getString("questionstime"));
                    out.add(x);
                }
                o.put("questions", out);
                return o;
            }
            case "addMyFollowTopics":
            case "noMyFollowTopics": {
                JSONObject me = login(r);
                if (s.first("a_topics", "newsId", r.p("topic")) == null) throw new Refused("话题不存在");
                List<JSONObject> have = s.where("a_follows", "userId", uid(me), "topicId", r.p("topic"));
                if ("noMyFollowTopics".equals(method)) s.kind("a_follows").removeAll(have);
                else if (have.isEmpty()) {
                    JSONObject f = s.add("a_follows", new JSONObject());
                    f.put("userId", uid(me));
                    f.put("topicId", r.p("topic"));
                }
                return o;
            }
            case "getMyFollowTopics": {
                JSONArray out = new JSONArray();
                for (JSONObject f : StandInServer.slice(s.where("a_follows", "userId", uid(login(r))), num(r.p("start"), 0), num(r.p("pageSize"), 10))) {
                    JSONObject t = s.first("a_topics", "newsId", f.get("topicId"));
                    if (t == null) continue;
                    JSONObject x = topic(t, u);
                    x.put("newsTitle", t.getString("newsFirstTitle"));
                    x.put("image", t.getString("newsImage"));
                    x.put("userCount", String.valueOf(s.where("a_follows", "topicId", t.get("newsId")).size()));
                    x.put("votecount", x.getString("replyCount"));
                    out.add(x);
                }
                o.put("news", out);
                return o;
            }
            // ---- columnists and subscriptions ----
            case "getcategaryAuthors":
                o.put("categary", s.kind("a_author_categories"));
                return o;
            case "getAuthors": {
                List<JSONObject> all = r.p("categoryId") == null || "0".equals(r.p("categoryId")) ? s.where("a_authors") : s.where("a_authors", "categoryId", r.p("categoryId"));
                JSONArray out = new JSONArray();
                for (JSONObject a : StandInServer.slice(all, num(r.p("start"), 0), num(r.p("pageSize"), 10))) out.add(author(a, u));
                o.put("authors", out);
                return o;
            }
            case "getSubscribers": {
                JSONArray out = new JSONArray();
                for (Object a : s.kind("a_authors")) out.add(author((JSONObject) a, u));
                o.put("count", out.size());
                o.put("subscribers", out);
                return o;
            }
            case "addsubscriber":
            case "unsubscribe": {
                JSONObject me = login(r);
                if (s.first("a_authors", "authorId", r.p("subscriberId")) == null) throw new Refused("作者不存在");
                List<JSONObject> have = s.where("a_subscriptions", "userId", uid(me), "authorId", r.p("subscriberId"));
                if ("unsubscribe".equals(method)) s.kind("a_subscriptions").removeAll(have);
                else if (have.isEmpty()) {
                    JSONObject x = s.add("a_subscriptions", new JSONObject());
                    x.put("userId", uid(me));
                    x.put("authorId", r.p("subscriberId"));
                }
                return o;
            }
            case "getSubscribeAuthorWorks":
            case "getAuthorWorks": {
                List<JSONObject> works = new ArrayList<>();
                for (Object x : s.kind("a_works")) {
                    JSONObject w = (JSONObject) x;
                    boolean mine = "getAuthorWorks".equals(method) ? w.getString("authorId").equals(r.p("authorId"))
                            : u != null && !s.where("a_subscriptions", "userId", uid(u), "authorId", w.get("authorId")).isEmpty();
                    if (mine) works.add(w);
                }
                works.sort(Comparator.comparing((JSONObject w) -> w.getString("time")).reversed());
                JSONArray out = new JSONArray();
                for (JSONObject w : StandInServer.slice(works, num(r.p("start"), 0), num(r.p("pageSize"), 10))) {
                    JSONObject x = new JSONObject(true);
                    x.putAll(w);
                    x.put("commentCount", String.valueOf(s.where("a_comments", "newsId", w.get("newsId")).size()));
                    // the fields the "my subscriptions" tab shows (PandaRssWorks)
                    JSONObject a = s.first("a_authors", "authorId", w.get("authorId"));
                    x.put("authorName", a == null ? null : a.getString("authorName"));
                    x.put("authorImg", a == null ? null : a.getString("authorAvatar"));
                    x.put("chnlname", a == null ? null : a.getString("subscriberType"));
                    x.put("name", w.getString("newsFirstTitle"));
                    x.put("putTime", w.getString("time"));
                    x.put("count", x.getString("commentCount"));
                    out.add(x);
                }
                o.put("subscribes", out);
                return o;
            }
            // ---- interaction ----
            case "getSign":
            case "getQuestion":
            case "getVote": {
                boolean sign = "getSign".equals(method), vote = "getVote".equals(method);
                String id = r.p(sign ? "signId" : vote ? "voteId" : "questionId");
                JSONObject act = s.first(sign ? "a_signs" : vote ? "a_votes" : "a_surveys", "id", id);
                if (act == null) throw new Refused("活动不存在");
                o.putAll(act);
                o.put("count", s.where("a_entries", "kind", method, "id", id).size());
                o.put("isSubmit", u != null && !s.where("a_entries", "kind", method, "id", id, "userId", uid(u)).isEmpty());
                return o;
            }
            case "saveSign":
            case "saveQuestion": {
                boolean sign = "saveSign".equals(method);
                String id = r.p(sign ? "signId" : "questionId");
                JSONObject act = s.first(sign ? "a_signs" : "a_surveys", "id", id);
                if (act == null) throw new Refused("活动不存在");
                if ("0".equals(act.getString("memberOnly")) && u == null) throw new Refused("请先登录");
                if (u != null && !s.where("a_entries", "kind", sign ? "getSign" : "getQuestion", "id", id, "userId", uid(u)).isEmpty()) throw new Refused("您已经提交过了");
                JSONArray answers = JSON.parseObject(String.valueOf(r.p("option"))).getJSONArray("option");
                for (Object x : act.getJSONArray("option")) {
                    JSONObject opt = (JSONObject) x;
                    Object value = opt.get("optionValue");
                    boolean must = sign ? "0".equals(opt.getString("optionmust"))
                            : value instanceof JSONObject && "0".equals(((JSONObject) value).getString("must_yn"));
                    String given = null;
                    for (Object a : answers) if (opt.getString("optionId").equals(((JSONObject) a).getString("optionId"))) given = ((JSONObject) a).getString("optionValue");
                    if (must && (given == null || given.trim().isEmpty())) throw new Refused("请填写" + opt.getString("optionTitle"));
                }
                JSONObject e = s.add("a_entries", new JSONObject(true));
                e.put("kind", sign ? "getSign" : "getQuestion");
                e.put("id", id);
                e.put("userId", u == null ? null : uid(u));
                e.put("option", answers);
                return o;
            }
            case "addopinion": {
                if (r.p("content") == null || r.p("content").trim().isEmpty()) throw new Refused("请输入内容");
                JSONObject op = s.add("a_opinions", new JSONObject(true));
                op.put("userId", u == null ? null : uid(u));
                op.put("content", r.p("content"));
                op.put("time", StandInServer.time());
                return o;
            }
            // ---- messages ----
            case "getSysMsgs":
            case "getSubscribeMsg": {
                JSONObject me = login(r);
                List<JSONObject> msgs = mine(me, "getSysMsgs".equals(method) ? "1" : "2");
                for (JSONObject m : msgs) {
                    List<Object> readBy = m.getJSONArray("readBy") == null ? new JSONArray() : m.getJSONArray("readBy");
                    if (!readBy.contains(uid(me))) readBy.add(uid(me));
                    m.put("readBy", readBy);
                }
                o.put("msgs", StandInServer.slice(msgs, num(r.p("start"), 0), num(r.p("pageSize"), 10)));
                return o;
            }
            case "getUnreadCount": {
                JSONObject me = login(r);
                JSONArray counts = new JSONArray();
                for (String type : new String[]{"1", "2"}) {
                    int n = 0;
                    for (JSONObject m : mine(me, type)) if (m.getJSONArray("readBy") == null || !m.getJSONArray("readBy").contains(uid(me))) n++;
                    JSONObject c = new JSONObject(true);
                    c.put("msgType", type);
                    c.put("msgCout", String.valueOf(n));
                    counts.add(c);
                }
                o.put("unreadCount", counts);
                return o;
            }
            default:
                throw new Refused("unknown method " + method);
        }
    }

    private JSONObject loggedIn(JSONObject o, JSONObject n) {
        n.put("token", "a" + s.newId() + Long.toHexString(System.nanoTime()));
        JSONObject a = account(n);
        o.putAll(a);
        o.put("data", a);
        return o;
    }

    private JSONObject news(String id) {
        JSONObject n = s.first("a_news", "newsId", id);
        if (n == null) {
            if (id == null || id.isEmpty()) throw new Refused("新闻不存在");
            n = s.add("a_news", new JSONObject(true));
            n.put("newsId", id);
        }
        return n;
    }

    private int votes(JSONObject c) {
        return c.getIntValue("upCount") + s.where("a_comment_votes", "commentId", c.get("commentId")).size();
    }

    private JSONObject comment(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        JSONObject a = s.first("a_users", "userId", c.get("userId"));
        if (a != null) {
            o.put("userName", a.getString("userName"));
            o.put("userAvatar", a.getString("avatar"));
        }
        o.put("upCount", String.valueOf(votes(c)));
        JSONObject parent = c.get("parentId") == null ? null : s.first("a_comments", "commentId", c.get("parentId"));
        if (parent != null) {
            o.put("parentContent", parent.getString("commentContent"));
            JSONObject pa = s.first("a_users", "userId", parent.get("userId"));
            o.put("parentuserName", pa == null ? parent.getString("userName") : pa.getString("userName"));
        }
        return o;
    }

    private JSONObject topic(JSONObject t, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        o.putAll(t);
        o.put("replyCount", String.valueOf(s.where("a_questions", "topicId", t.get("newsId")).size()));
        o.put("upCount", t.getIntValue("upCount") + s.where("a_ups", "newsId", t.get("newsId")).size());
        boolean follows = viewer != null && !s.where("a_follows", "userId", uid(viewer), "topicId", t.get("newsId")).isEmpty();
        o.put("favorite", follows);
        o.put("isFavorite", follows);
        return o;
    }

    private JSONObject question(JSONObject q) {
        JSONObject o = new JSONObject(true);
        o.putAll(q);
        JSONObject a = s.first("a_users", "userId", q.get("userId"));
        if (a != null) {
            o.put("userName", a.getString("userName"));
            o.put("userAvatar", a.getString("avatar"));
        }
        int replies = s.where("a_comments", "type", "3", "newsId", q.get("questionsId")).size();
        o.put("replyCount", String.valueOf(replies));
        o.put("upCount", String.valueOf(q.getIntValue("questionsUpCount")));
        return o;
    }

    private JSONObject author(JSONObject a, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        o.putAll(a);
        boolean sub = viewer != null && !s.where("a_subscriptions", "userId", uid(viewer), "authorId", a.get("authorId")).isEmpty();
        o.put("isSubscribed", sub);
        o.put("subscribed", sub);
        o.put("subscriberId", a.getString("authorId"));
        o.put("SubscrCount", s.where("a_subscriptions", "authorId", a.get("authorId")).size());
        o.put("worksCount", s.where("a_works", "authorId", a.get("authorId")).size());
        return o;
    }

    /** System (msgType 1) or subscription (2) messages for everyone or for this user, newest first. */
    private List<JSONObject> mine(JSONObject me, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : s.kind("a_sysmsgs")) {
            JSONObject m = (JSONObject) x;
            if (!type.equals(m.getString("msgType") == null ? "1" : m.getString("msgType"))) continue;
            if (m.get("userId") == null || m.getString("userId").equals(uid(me))) out.add(m);
        }
        out.sort(Comparator.comparing((JSONObject m) -> m.getString("time")).reversed());
        return out;
    }
}
