// Stand-in for WeChat's sign-in web service (api.weixin.qq.com sns/oauth2/access_token,
// sns/userinfo, reached over https through TlsFront) and for the hub's account calls after login:
// WeChat login and binding, logout, cancelling the account, changing the password or the phone,
// feedback, profile, points and invitation codes. Checked for real against the in-memory Store.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

public class AccountRoutes {
    private final Store store;

    AccountRoutes(StandInServer server) {
        this.store = server.store;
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
        if (wx == null || !"authorization_code".equals(req.param("grant_type"))) {
            return wxError(40029, "invalid code");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (store) {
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
}
