// Stand-in of the app's back end, login part: one-click sign-in (its token would come from the
// operator's SDK, which is not here, so no token is known and every one is refused) and setting
// the password with a code sent to the phone (type=pwd).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static server.StubServer.*;

public final class LoginRoutes {

    /** Passwords set, by phone. */
    public static final Map<String, String> passwords = new HashMap<>();

    static void add() {
        route("/login/quick", false, LoginRoutes::quickLogin);
        route("/user/password", false, LoginRoutes::password);
    }

    private static JsonElement quickLogin(Call c) {
        throw new Refused("一键登录失败，请使用验证码登录");
    }

    /** Sets the password of the phone's user, with the code last sent to that phone. */
    private static JsonElement password(Call c) {
        String phone = c.p("phone");
        if (c.p("code").isEmpty() || !c.p("code").equals(codes.get(phone))) {
            throw new Refused("验证码错误");
        }
        JsonObject user = users.get(phone);
        if (user == null) {
            throw new Refused("该手机号未注册");
        }
        codes.remove(phone);
        passwords.put(phone, c.p("password"));
        return new JsonObject();
    }
}
