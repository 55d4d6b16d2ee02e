// Stand-in for WeChat's sign-in web service (api.weixin.qq.com sns/oauth2/access_token,
// sns/userinfo, reached over https through TlsFront) and for the hub's account calls after login:
// WeChat login and binding, logout, cancelling the account, changing the password or the phone,
// feedback, profile, points and invitation codes. Checked for real against the in-memory Store.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.okList;

public class AccountRoutes {
    private final Store store;
    private final StandInServer server;
    /** The feedback sent: userId, content, areaCode, pictures (file ids). */
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** Each user's points history, newest last: scoreSource, changeScore, changeTime. */
    public final Map<String, List<Map<String, Object>>> scores = new LinkedHashMap<>();
    /** Who invited whom: invitee userId to inviter userId. */
    public final Map<String, String> invitedBy = new LinkedHashMap<>();
    /** The points guide. */
    public final List<Map<String, Object>> scoreRules = new ArrayList<>();
    /** A page of the points details that the server fails once (500), as a server that is briefly down. */
    public int scorePageFailingOnce;
    static final int INVITE_SCORE = 10;
    /** The police branch offices a new user may name as his unit when registering: id, name. */
    public final List<Map<String, Object>> branchOffices = new ArrayList<>();

    AccountRoutes(StandInServer server) {
        this.store = server.store;
        this.server = server;
        server.account = this;
        scoreRules.add(rule("邀请好友", "好友填写您的邀请码", INVITE_SCORE));
        scoreRules.add(rule("线索举报", "举报线索被采纳", 5));
        scoreRules.add(rule("实名认证", "完成实名认证", 20));
        // feedback, points and invitation codes
        server.on("POST", "api/feedBack/save", this::saveFeedback);
        server.on("POST", "api/userScore/total", this::scoreTotal);
        server.on("POST", "api/userScore/details", this::scoreDetails);
        server.on("GET", "api/userScoreRule/listAll", req -> store.byToken(req.token) == null ? expired() : okList(scoreRules));
        server.on("GET", "api/invitationRecord/invitation", this::submitInvitation);
        branchOffices.add(office("501", "源汇分局"));
        branchOffices.add(office("502", "郾城分局"));
        server.on("GET", "api/reg/invitationRecord/branchOffice/list", req -> okList(branchOffices));
        // WeChat's own web service
        server.on("GET", "sns/oauth2/access_token", this::wxAccessToken);
        server.on("GET", "sns/userinfo", this::wxUserInfo);
        // the hub
        server.on("POST", "api/weixin/login", this::weixinLogin);
        server.on("POST", "api/reg/weixin/bind", this::weixinRegister);
        server.on("POST", "api/weixin/bindInApp", this::weixinBindInApp);
        server.on("POST", "api/changephonepassword", this::changePassword);
        server.on("GET", "api/user/logout", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return expired();
            store.logout(user);
            return ok(null);
        });
        server.on("DELETE", "api/user/cancel", req -> {
            Store.User user = store.byToken(req.token);
            if (user == null) return expired();
            store.logout(user);
            store.usersByPhone.remove(user.phone);
            return ok(null);
        });
    }

    /** Changes the logged-in account's password, given the old one. */
    private Object changePassword(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        if (user == null) return expired();
        if (!user.password.equals(req.param("password"))) {
            return fail(1002, "原密码错误");
        }
        user.password = req.param("newPassword");
        return ok(null);
    }

    /** The invitation code a user shares. */
    public static String shareCode(Store.User user) {
        return "YQ" + user.userId;
    }

    /** Points earned by a user. */
    public synchronized void addScore(Store.User user, String source, int points) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("scoreSource", source);
        entry.put("changeScore", points);
        entry.put("changeTime", System.currentTimeMillis());
        scores.computeIfAbsent(user.userId, k -> new ArrayList<>()).add(entry);
    }

    public synchronized int total(Store.User user) {
        int total = 0;
        for (Map<String, Object> entry : scores.getOrDefault(user.userId, new ArrayList<>())) {
            total += (Integer) entry.get("changeScore");
        }
        return total;
    }

    private static Map<String, Object> rule(String name, String desc, int score) {
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("moduleName", name);
        rule.put("moduleDesc", desc);
        rule.put("iconUrl", "");
        rule.put("score", score);
        return rule;
    }

    /** Feedback needs words or pictures; the pictures must be files uploaded before. */
    private Object saveFeedback(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        if (user == null) return expired();
        String content = req.param("content") == null ? "" : req.param("content");
        String pictures = req.param("pictures") == null ? "" : req.param("pictures");
        if (content.trim().isEmpty() && pictures.isEmpty()) {
            return fail(1, "请输入反馈内容");
        }
        if (!pictures.isEmpty()) {
            synchronized (server.identity.files) {
                for (String id : pictures.split(",")) {
                    if (!server.identity.files.containsKey(id)) return fail(1, "图片不存在");
                }
            }
        }
        Map<String, Object> feedback = new LinkedHashMap<>();
        feedback.put("userId", user.userId);
        feedback.put("content", content);
        feedback.put("areaCode", req.param("areaCode"));
        feedback.put("pictures", pictures);
        synchronized (this) {
            feedbacks.add(feedback);
        }
        return ok(null);
    }

    /** The total and its rank among the users of the same province, city and district. */
    private synchronized Object scoreTotal(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        if (user == null) return expired();
        int mine = total(user);
        int province = 1, city = 1, district = 1;
        for (Store.User other : store.usersByPhone.values()) {
            if (other == user || total(other) <= mine) continue;
            if (other.province.equals(user.province)) province++;
            if (other.city.equals(user.city)) city++;
            if (other.district.equals(user.district)) district++;
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("totalScore", mine);
        obj.put("provinceName", user.province);
        obj.put("cityName", user.city);
        obj.put("districtName", user.district);
        obj.put("provinceRank", String.valueOf(province));
        obj.put("cityRank", String.valueOf(city));
        obj.put("districtRank", String.valueOf(district));
        return ok(obj);
    }

    /** The points history, newest first, ten a page (page from 1). */
    private synchronized Object scoreDetails(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        if (user == null) return expired();
        List<Map<String, Object>> all = new ArrayList<>(scores.getOrDefault(user.userId, new ArrayList<>()));
        java.util.Collections.reverse(all);
        int page = Math.max(1, Integer.parseInt(req.param("page")));
        if (page == scorePageFailingOnce) {
            scorePageFailingOnce = 0;
            StandInServer.Raw down = new StandInServer.Raw(new byte[0], "text/plain");
            down.status = 500;
            return down;
        }
        int from = Math.min(all.size(), (page - 1) * 10);
        return okList(all.subList(from, Math.min(all.size(), from + 10)));
    }

    /** A user names who invited them, once; the inviter earns the invitation's points. */
    private synchronized Object submitInvitation(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        if (user == null) return expired();
        String code = req.param("shareCode") == null ? "" : req.param("shareCode").trim();
        Store.User inviter = null;
        for (Store.User other : store.usersByPhone.values()) {
            if (shareCode(other).equals(code)) inviter = other;
        }
        if (inviter == null) return fail(1201, "邀请码不存在");
        if (inviter == user) return fail(1202, "不能填写自己的邀请码");
        if (invitedBy.containsKey(user.userId)) return fail(1203, "您已提交过邀请码");
        invitedBy.put(user.userId, inviter.userId);
        addScore(inviter, "邀请好友", INVITE_SCORE);
        return ok(null);
    }

    static Object expired() {
        return fail(HubRoutes.LOGIN_EXPIRED, "登录已过期，请重新登录");
    }

    private static Map<String, Object> wxError(int code, String msg) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("errcode", code);
        error.put("errmsg", msg);
        return error;
    }

    /** Trades a one-time sign-in code for an access token. */
    private Object wxAccessToken(StandInServer.Req req) {
        Store.WxUser wx;
        synchronized (store) {
            wx = store.wxCodes.remove(String.valueOf(req.param("code")));
        }
        // Only code and grant_type are checked here: appid and secret are ignored, whereas WeChat
        // rejects the exchange when they do not match a registered app. The code is removed from
        // wxCodes on first use, so a second exchange of the same code gets 40029, as with WeChat.
        if (wx == null || !"authorization_code".equals(req.param("grant_type"))) {
            return wxError(40029, "invalid code");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (store) {
            // The token is stored with no lifetime, and this method never removes it, so
            // expires_in is not enforced here, unlike WeChat, whose access token stops working
            // after that many seconds.
            store.wxTokens.put(token, wx);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("access_token", token);
        reply.put("expires_in", 7200);
        reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        reply.put("openid", wx.openid);
        reply.put("scope", "snsapi_userinfo");
        reply.put("unionid", wx.unionid);
        return reply;
    }

    private Object wxUserInfo(StandInServer.Req req) {
        Store.WxUser wx;
        synchronized (store) {
            wx = store.wxTokens.get(String.valueOf(req.param("access_token")));
        }
        if (wx == null || !wx.openid.equals(req.param("openid"))) {
            return wxError(40001, "invalid credential, access_token is invalid or not latest");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("openid", wx.openid);
        reply.put("nickname", wx.nickname);
        reply.put("sex", wx.sex);
        reply.put("province", "");
        reply.put("city", "");
        reply.put("country", "CN");
        reply.put("headimgurl", "");
        reply.put("unionid", wx.unionid);
        return reply;
    }

    /** Logs in the account the WeChat identity is bound to; 1012 when none is. */
    private Object weixinLogin(StandInServer.Req req) {
        Store.User user = store.byUnionId(req.param("unionid"));
        if (user == null || !user.openid.equals(req.param("openid"))) {
            return fail(1012, "该微信尚未绑定手机号");
        }
        store.issueToken(user);
        return ok(HubRoutes.account(user));
    }

    /** First WeChat login: binds the identity to the phone whose SMS code is given (a new account if none). */
    private Object weixinRegister(StandInServer.Req req) {
        String phone = req.param("phone");
        String expected = store.smsCodes.get(phone);
        if (expected == null || !expected.equals(req.param("verificationCode"))) {
            return fail(1004, "短信验证码错误");
        }
        store.smsCodes.remove(phone);
        if (store.byUnionId(req.param("unionid")) != null) {
            return fail(1013, "该微信已绑定其他账号");
        }
        Store.User user = store.usersByPhone.get(phone);
        if (user == null) {
            user = store.addUser(phone, "");
            user.areaCode = String.valueOf(req.param("areaCode"));
            user.province = String.valueOf(req.param("province"));
            user.city = String.valueOf(req.param("city"));
            user.district = String.valueOf(req.param("district"));
        }
        user.unionId = req.param("unionid");
        user.openid = req.param("openid");
        user.nickName = String.valueOf(req.param("nickname"));
        store.issueToken(user);
        return ok(HubRoutes.account(user));
    }

    /** Binds WeChat to the logged-in account. */
    private Object weixinBindInApp(StandInServer.Req req) {
        Store.User user = store.byToken(req.token);
        if (user == null) return expired();
        Store.User other = store.byUnionId(req.param("unionid"));
        if (other != null && other != user) {
            return fail(1013, "该微信已绑定其他账号");
        }
        user.unionId = req.param("unionid");
        user.openid = req.param("openid");
        user.nickName = String.valueOf(req.param("nickname"));
        return ok(null);
    }

    private static Map<String, Object> office(String id, String name) {
        Map<String, Object> office = new LinkedHashMap<>();
        office.put("id", id);
        office.put("name", name);
        return office;
    }
}
