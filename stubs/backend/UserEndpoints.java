// Stand-in of the app's backend: the app's users (fans), their SMS codes, logins, registration, password reset and binding.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One user store shared by the endpoints below, seeded from data.json's "fans": a list of users
 * {_id, name, phone, password (plain in the seed), thumbnail, sex, ...}. A user is kept with the
 * MD5 of the password ("mmMd5", as the app sends it) and its bound platforms
 * ("thirdPartyPlatform": [{source, uid, ...}]).
 * <p>
 * Answers: {"code":0,"message":"处理成功","data":user} on success (the app checks that message);
 * a failure has a non-zero code and the message the app toasts. The user in "data" carries a new
 * login "token" and "isDel":"0", without the password. Paths end with the app's common query.
 * <ul>
 * <li>POST api/xy/fans/v3/getFansPhoneCode {phone} -> data {codeKey}. The SMS stand-in: the code
 *     is kept in the store (read it with {@link #lastCode}); a code serves one login or form.
 * <li>POST api/xy/fans/v1/loginFansByPhoneCode {phone, code, codeKey} -> user; an unknown phone
 *     gets a new account. Wrong code: "验证码错误".
 * <li>POST api/xy/fans/v5/fanLoginByApp, by type:
 *     "phoneLogin" {phone: AES(phone, mmMd5), mmMd5} -> user, or "用户名或密码错误";
 *     "thirdPartyPlatformLogin" {thirdPartyPlatform: {source, uid, ...}} -> the user bound to that
 *     account, or code 10004 "第三方用户不存在".
 * <li>POST api/xy/fans/v3/crearFansByPhone {phone: AES, mmMd5, name, thumbnail, code, codeKey}
 *     -> the new user; a registered phone: "该手机号已注册".
 * <li>POST api/xy/fans/v4/resetPasswordByPhone {phone: AES, mmMd5, code, codeKey} -> no data;
 *     an unknown phone: "用户不存在".
 * <li>POST api/xy/fans/v1/crearFansByPhone {phone, name, thumbnail, sex, thirdPartyPlatform, code,
 *     codeKey} -> the user of that phone (created when new) with the platform account bound.
 * <li>GET static/default_head.png (OnAirConsts.defaultHeadUrl, the head of a user without one) ->
 *     a plain placeholder image, default_head.png beside the data file.
 * </ul>
 * AES as the app's AESUtils33: AES/ECB/PKCS5Padding, the mmMd5 text as key, Base64.
 */
public class UserEndpoints {
    private static final String OK = "处理成功";
    private static final Map<Store, UserEndpoints> BY_STORE = new WeakHashMap<>();

    private final Store store;
    /** Users by _id. */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** codeKey -> {phone, code} of the codes sent and not used yet. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** The last code sent to each phone. */
    private final Map<String, String> lastCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private UserEndpoints(Store store) {
        this.store = store;
        JSONArray seed = store.data.getJSONArray("fans");
        if (seed != null) {
            for (int i = 0; i < seed.size(); i++) {
                JSONObject user = new JSONObject(true);
                user.putAll(seed.getJSONObject(i));
                String password = (String) user.remove("password");
                user.put("mmMd5", password == null ? "" : md5(password));
                add(user);
            }
        }
    }

    static void register(BackendServer server) {
        final UserEndpoints fans = new UserEndpoints(server.store());
        synchronized (BY_STORE) {
            BY_STORE.put(server.store(), fans);
        }
        server.route("static/default_head.png", request -> BackendServer.readFile("default_head.png"));

        server.route("api/xy/fans/v3/getFansPhoneCode", request -> {
            String phone = request.param("phone");
            String code = String.format("%06d", fans.random.nextInt(1000000));
            String codeKey = UUID.randomUUID().toString().replace("-", "");
            fans.codes.put(codeKey, new String[]{phone, code});
            fans.lastCodes.put(phone, code);
            JSONObject data = new JSONObject(true);
            data.put("codeKey", codeKey);
            return done(data);
        });

        server.route("api/xy/fans/v1/loginFansByPhoneCode", request -> {
            String phone = request.param("phone");
            if (!fans.useCode(request, phone)) {
                return wrongCode();
            }
            JSONObject user = fans.byPhone(phone);
            if (user == null) {
                user = fans.newUser(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)), "", "");
            }
            return fans.loggedIn(user);
        });

        server.route("api/xy/fans/v5/fanLoginByApp", request -> {
            if ("thirdPartyPlatformLogin".equals(request.param("type"))) {
                JSONObject user = fans.byPlatform(platform(request));
                return user == null ? BackendServer.fail(10004, "第三方用户不存在") : fans.loggedIn(user);
            }
            String mmMd5 = request.param("mmMd5");
            JSONObject user = fans.byPhone(decrypt(request.param("phone"), mmMd5));
            if (user == null || !mmMd5.equals(user.getString("mmMd5"))) {
                return BackendServer.fail(10002, "用户名或密码错误");
            }
            return fans.loggedIn(user);
        });

        server.route("api/xy/fans/v3/crearFansByPhone", request -> {
            String mmMd5 = request.param("mmMd5");
            String phone = decrypt(request.param("phone"), mmMd5);
            if (!fans.useCode(request, phone)) {
                return wrongCode();
            }
            if (fans.byPhone(phone) != null) {
                return BackendServer.fail(10003, "该手机号已注册");
            }
            JSONObject user = fans.newUser(phone, request.param("name"), request.param("thumbnail"), "");
            user.put("mmMd5", mmMd5);
            return fans.loggedIn(user);
        });

        server.route("api/xy/fans/v4/resetPasswordByPhone", request -> {
            String mmMd5 = request.param("mmMd5");
            String phone = decrypt(request.param("phone"), mmMd5);
            if (!fans.useCode(request, phone)) {
                return wrongCode();
            }
            JSONObject user = fans.byPhone(phone);
            if (user == null) {
                return BackendServer.fail(10005, "用户不存在");
            }
            user.put("mmMd5", mmMd5);
            return done(null);
        });

        server.route("api/xy/fans/v1/crearFansByPhone", request -> {
            String phone = request.param("phone");
            if (!fans.useCode(request, phone)) {
                return wrongCode();
            }
            JSONObject user = fans.byPhone(phone);
            if (user == null) {
                user = fans.newUser(phone, request.param("name"), request.param("thumbnail"), request.param("sex"));
            }
            JSONObject account = platform(request);
            if (account != null && fans.byPlatform(account) == null) {
                user.getJSONArray("thirdPartyPlatform").add(account);
            }
            return fans.loggedIn(user);
        });
    }

    /** The store's user endpoints (those of the server that holds the store). */
    public static UserEndpoints of(Store store) {
        synchronized (BY_STORE) {
            return BY_STORE.get(store);
        }
    }

    /** The stored user with this _id (the live record: change it only under the store's lock), null when none. */
    public JSONObject user(String id) {
        return users.get(id);
    }

    /** All stored users (live records, as {@link #user}). */
    public Collection<JSONObject> users() {
        return users.values();
    }

    /** The last SMS code sent to phone, null when none was sent. */
    public String lastCode(String phone) {
        synchronized (store) {
            return lastCodes.get(phone);
        }
    }

    private void add(JSONObject user) {
        if (!user.containsKey("_id")) {
            user.put("_id", "fan" + nextId++);
        }
        if (!user.containsKey("thirdPartyPlatform")) {
            user.put("thirdPartyPlatform", new JSONArray());
        }
        user.put("isDel", "0");
        users.put(user.getString("_id"), user);
    }

    private JSONObject newUser(String phone, String name, String thumbnail, String sex) {
        JSONObject user = new JSONObject(true);
        user.put("name", name);
        user.put("phone", phone);
        user.put("thumbnail", thumbnail);
        user.put("sex", sex);
        user.put("mmMd5", "");
        add(user);
        return user;
    }

    private JSONObject byPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (JSONObject user : users.values()) {
            if (phone.equals(user.getString("phone"))) {
                return user;
            }
        }
        return null;
    }

    /** The user that has the platform account (same source and uid) bound. */
    private JSONObject byPlatform(JSONObject account) {
        if (account == null) {
            return null;
        }
        for (JSONObject user : users.values()) {
            JSONArray platforms = user.getJSONArray("thirdPartyPlatform");
            for (int i = 0; i < platforms.size(); i++) {
                JSONObject bound = platforms.getJSONObject(i);
                if (account.getString("source") != null && account.getString("source").equals(bound.getString("source"))
                        && account.getString("uid") != null && account.getString("uid").equals(bound.getString("uid"))) {
                    return user;
                }
            }
        }
        return null;
    }

    /** Whether the request's code is the one sent to phone under its codeKey; a good code is used up. */
    private boolean useCode(BackendServer.Request request, String phone) {
        String[] sent = codes.get(request.param("codeKey"));
        if (sent == null || !sent[0].equals(phone) || !sent[1].equals(request.param("code"))) {
            return false;
        }
        codes.remove(request.param("codeKey"));
        return true;
    }

    /** The success answer with the user and a new login token. */
    private JSONObject loggedIn(JSONObject user) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject data = new JSONObject(true);
        data.putAll(user);
        data.remove("mmMd5");
        return done(data);
    }

    private static JSONObject done(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", 0);
        answer.put("message", OK);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static JSONObject wrongCode() {
        return BackendServer.fail(10001, "验证码错误");
    }

    /** The thirdPartyPlatform object of the request (sent nested or as text), null when absent. */
    private static JSONObject platform(BackendServer.Request request) {
        Object value = request.params.get("thirdPartyPlatform");
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        return value instanceof String ? JSONObject.parseObject((String) value) : null;
    }

    /** The phone the app encrypted with the password's MD5; null when it does not decrypt. */
    private static String decrypt(String data, String mmMd5) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(mmMd5.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
