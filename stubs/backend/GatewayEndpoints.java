// Stand-in of the mini-program platform's gateway (the Shark gateway cannot be had): answers the JCE commands the SDK sends.
package backend;

import Protocol.MFeedback.CSCommitLogFile;
import Protocol.MFeedback.SCCommitLogFile;
import Protocol.MMiniApp.APIConf;
import Protocol.MMiniApp.CSCheckUpdate;
import Protocol.MMiniApp.CSGetMiniAppTypeInfo;
import Protocol.MMiniApp.CSGetMiniAppVersionInfo;
import Protocol.MMiniApp.CSQueryMiniApp;
import Protocol.MMiniApp.FileInfo;
import Protocol.MMiniApp.LocalMiniApp;
import Protocol.MMiniApp.MiniAppBaseInfo;
import Protocol.MMiniApp.MiniAppTypeInfo;
import Protocol.MMiniApp.MiniAppUpdateInfo;
import Protocol.MMiniApp.SCCheckUpdate;
import Protocol.MMiniApp.SCGetMiniAppTypeInfo;
import Protocol.MMiniApp.SCGetMiniAppVersionInfo;
import Protocol.MMiniApp.SCQueryMiniApp;
import Protocol.MMiniApp.categoryItem;
import Protocol.MMiniApp.categoryList;
import Protocol.MFeedback.CSCommitFeedback;
import Protocol.MFeedback.SCCommitFeedback;
import Protocol.MLogReport.CSRealtimeLogReport;
import Protocol.MLogReport.SCRealtimeLogReport;
import Protocol.MOpenServer.CSSdkBaseReq;
import Protocol.MOpenServer.GetTempCodeResp;
import Protocol.MOpenServer.SCGetAuthCodeResp;
import Protocol.MOpenServer.SdkCheckSessionKeyResp;
import Protocol.MOpenServer.SdkGetAvatarUrlResp;
import Protocol.MOpenServer.SdkGetNicknameResp;
import Protocol.TCMPPServer.CSCheckDomain;
import Protocol.TCMPPServer.SCCheckDomain;
import Protocol.TMF.CSFragmentFinishReq;
import Protocol.TMF.CSFragmentInitReq;
import Protocol.TMF.CSFragmentUploadReq;
import Protocol.TMF.PackInfo;
import Protocol.TMF.SCFragmentFinishResp;
import Protocol.TMF.SCFragmentInitResp;
import Protocol.TMF.SCFragmentUploadResp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The mini-program gateway at POST mini/shark. The Shark channel stand-in (HttpShark) posts
 * {"cmd", "seq", "guid", "productId", "customId", "data"} with the request struct's JCE bytes in
 * Base64 and gets {"ret", "data"}: ret 0 with the response struct (its own result field telling
 * the outcome), or ret 404 for a command the gateway does not serve.
 * <p>
 * The mini programs come from store.data "miniPrograms" "apps": {appId, name, version, intro,
 * iconUrl, category, engineType, pkg {url, md5, size}, apis [..], categories [{id, name, subItems
 * [{id, name}]}], trial {version, businessId}, offShelf}; its "domains" {version, white, black}
 * and "users" {accountId: {nickname, avatarUrl}} serve the domain check and the open API.
 * <ul>
 * <li>3420 check update (CSCheckUpdate -> SCCheckUpdate): the latest version of each asked app
 *     (updateType 1), updateType 2 for an app taken off the shelf, nothing for an unknown one.</li>
 * <li>3422 app info for a code link (CSGetMiniAppVersionInfo -> SCGetMiniAppVersionInfo): type 0
 *     the released version; another type the app's trial version when businessId matches, else
 *     result 1001.</li>
 * <li>3423 search (CSQueryMiniApp -> SCQueryMiniApp): apps whose name or intro holds the words,
 *     within the first/second category and engine type when given.</li>
 * <li>3431 domain check (CSCheckDomain -> SCCheckDomain).</li>
 * <li>3435 categories (CSGetMiniAppTypeInfo -> SCGetMiniAppTypeInfo): every first category with
 *     its second-level names; existMnpOnly keeps those some app belongs to.</li>
 * <li>3437 login code (CSSdkBaseReq -> SCGetAuthCodeResp): a new one-time code for the account and
 *     mini program.</li>
 * <li>3438 phone, 3439 email (CSSdkBaseReq -> GetTempCodeResp): a new one-time code, with the
 *     account's "phone" / "email" as preValue when the store has them.</li>
 * <li>3442 check session (CSSdkBaseReq -> SdkCheckSessionKeyResp): result 0 when a login code was
 *     given to the account for that mini program, else {@link #RESULT_NO_SESSION}.</li>
 * <li>3430 feedback (CSCommitFeedback -> SCCommitFeedback), 3432 realtime log
 *     (CSRealtimeLogReport -> SCRealtimeLogReport): kept in {@link #feedbacks} and
 *     {@link #realtimeLogs}.</li>
 * <li>3440 avatar, 3441 nickname (CSSdkBaseReq -> SdkGetAvatarUrlResp / SdkGetNicknameResp): the
 *     account's, result 1002 for an unknown account.</li>
 * <li>1104 upload init (CSFragmentInitReq -> SCFragmentInitResp): a new uploadId and the file cut
 *     in chunks of {@link #CHUNK_SIZE} (no chunks when a file of that MD5 is held already).</li>
 * <li>1105 chunk (CSFragmentUploadReq -> SCFragmentUploadResp): kept when its MD5 matches its
 *     data, else ret 3; ret 1 for an unknown uploadId or chunk.</li>
 * <li>1106 finish (CSFragmentFinishReq -> SCFragmentFinishResp): the chunks joined; ret 1 while a
 *     chunk is missing, ret 2 when the joined file's MD5 is not the one announced; else the file
 *     is held in {@link #files} under its fileId, and result is {"url"} of the file.</li>
 * <li>3429 feedback log (CSCommitLogFile -> SCCommitLogFile): kept in {@link #logFiles}.</li>
 * </ul>
 * Every command received is counted in {@link #requests} (by command id).
 */
public class GatewayEndpoints {

    public static final int RESULT_INVALID_PARAM = 1001;
    public static final int RESULT_NO_USER = 1002;
    public static final int RESULT_NO_SESSION = 1003;

    /** The feedbacks and feedback logs committed and the realtime log reports received. */
    public static final List<CSCommitFeedback> feedbacks = Collections.synchronizedList(new ArrayList<CSCommitFeedback>());
    public static final List<CSCommitLogFile> logFiles = Collections.synchronizedList(new ArrayList<CSCommitLogFile>());
    public static final List<CSRealtimeLogReport> realtimeLogs = Collections.synchronizedList(new ArrayList<CSRealtimeLogReport>());

    /** How many requests of each command arrived. */
    public static final Map<Integer, Integer> requests = Collections.synchronizedMap(new HashMap<Integer, Integer>());

    /** The login codes given out: code -> {accountId, miniAppId}. */
    static final Map<String, String[]> loginCodes = Collections.synchronizedMap(new HashMap<String, String[]>());

    /** The size of the chunks an upload is cut in. */
    public static final int CHUNK_SIZE = 16 * 1024;

    /** The uploaded files, by fileId (the MD5 of the content). */
    public static final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());

    /** Uploads under way, by uploadId. */
    static final Map<String, Upload> uploads = Collections.synchronizedMap(new HashMap<String, Upload>());

    static class Upload {
        final String name;
        final String md5;
        final byte[][] chunks;

        Upload(String name, String md5, int chunkCount) {
            this.name = name;
            this.md5 = md5;
            this.chunks = new byte[chunkCount][];
        }
    }

    interface Command {
        JceStruct answer(byte[] data);
    }

    static void register(BackendServer server) {
        final Store store = server.store();
        final Map<Integer, Command> commands = new HashMap<>();
        commands.put(3420, data -> checkUpdate(store, read(new CSCheckUpdate(), data)));
        commands.put(3422, data -> appInfo(store, read(new CSGetMiniAppVersionInfo(), data)));
        commands.put(3423, data -> search(store, read(new CSQueryMiniApp(), data)));
        commands.put(3431, data -> checkDomain(store, read(new CSCheckDomain(), data)));
        commands.put(3435, data -> categories(store, read(new CSGetMiniAppTypeInfo(), data)));
        commands.put(3437, data -> loginCode(read(new CSSdkBaseReq(), data)));
        commands.put(3438, data -> tempCode(store, read(new CSSdkBaseReq(), data), "phone"));
        commands.put(3439, data -> tempCode(store, read(new CSSdkBaseReq(), data), "email"));
        commands.put(3440, data -> avatar(store, read(new CSSdkBaseReq(), data)));
        commands.put(3442, data -> checkSession(read(new CSSdkBaseReq(), data)));
        commands.put(3430, data -> {
            feedbacks.add(read(new CSCommitFeedback(), data));
            return new SCCommitFeedback(0);
        });
        commands.put(3432, data -> {
            realtimeLogs.add(read(new CSRealtimeLogReport(), data));
            return new SCRealtimeLogReport(0);
        });
        commands.put(3441, data -> nickname(store, read(new CSSdkBaseReq(), data)));
        commands.put(1104, data -> uploadInit(read(new CSFragmentInitReq(), data)));
        commands.put(1105, data -> uploadChunk(read(new CSFragmentUploadReq(), data)));
        commands.put(1106, data -> uploadFinish(server, read(new CSFragmentFinishReq(), data)));
        commands.put(3429, data -> {
            logFiles.add(read(new CSCommitLogFile(), data));
            return new SCCommitLogFile();
        });
        server.route("mini/shark", request -> {
            int cmd = request.intParam("cmd", 0);
            requests.merge(cmd, 1, Integer::sum);
            JSONObject answer = new JSONObject(true);
            Command command = commands.get(cmd);
            if (command == null) {
                answer.put("ret", 404);
                answer.put("data", "");
                return answer;
            }
            byte[] data = Base64.getDecoder().decode(request.param("data"));
            answer.put("ret", 0);
            answer.put("data", Base64.getEncoder().encodeToString(command.answer(data).toByteArray()));
            return answer;
        });
    }

    private static <T extends JceStruct> T read(T struct, byte[] data) {
        if (data.length > 0) {
            struct.readFrom(new JceInputStream(data));
        }
        return struct;
    }

    private static JSONObject section(Store store) {
        JSONObject section = store.data.getJSONObject("miniPrograms");
        return section == null ? new JSONObject() : section;
    }

    private static List<JSONObject> apps(Store store) {
        List<JSONObject> apps = new ArrayList<>();
        JSONArray array = section(store).getJSONArray("apps");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                apps.add(array.getJSONObject(i));
            }
        }
        return apps;
    }

    private static JSONObject app(Store store, String appId) {
        for (JSONObject app : apps(store)) {
            if (app.getString("appId").equals(appId)) {
                return app;
            }
        }
        return null;
    }

    private static SCCheckUpdate checkUpdate(Store store, CSCheckUpdate req) {
        SCCheckUpdate answer = new SCCheckUpdate();
        answer.result = 0;
        answer.updateList = new ArrayList<>();
        if (req.localMiniAppList != null) {
            for (LocalMiniApp local : req.localMiniAppList) {
                JSONObject app = app(store, local.appId);
                if (app != null) {
                    MiniAppUpdateInfo info = updateInfo(app, app.getString("version"));
                    info.updateType = app.getBooleanValue("offShelf") ? 2 : 1;
                    answer.updateList.add(info);
                }
            }
        }
        return answer;
    }

    private static SCGetMiniAppVersionInfo appInfo(Store store, CSGetMiniAppVersionInfo req) {
        SCGetMiniAppVersionInfo answer = new SCGetMiniAppVersionInfo();
        JSONObject app = app(store, req.appId);
        if (app == null) {
            answer.result = RESULT_INVALID_PARAM;
            return answer;
        }
        String version = app.getString("version");
        if (req.type != 0) {
            JSONObject trial = app.getJSONObject("trial");
            if (trial == null || !trial.getString("businessId").equals(req.businessId)) {
                answer.result = RESULT_INVALID_PARAM;
                return answer;
            }
            version = trial.getString("version");
        }
        answer.result = 0;
        answer.mnpInfo = updateInfo(app, version);
        answer.mnpInfo.updateType = app.getBooleanValue("offShelf") ? 2 : 1;
        return answer;
    }

    private static MiniAppUpdateInfo updateInfo(JSONObject app, String version) {
        MiniAppUpdateInfo info = new MiniAppUpdateInfo();
        info.appId = app.getString("appId");
        info.name = app.getString("name");
        info.version = version;
        info.intro = app.getString("intro");
        info.engineType = app.getIntValue("engineType");
        info.icon = new FileInfo();
        info.icon.url = app.getString("iconUrl");
        JSONObject pkg = app.getJSONObject("pkg");
        if (pkg != null) {
            info.pkg = new FileInfo();
            info.pkg.url = pkg.getString("url");
            info.pkg.md5 = pkg.getString("md5");
            info.pkg.size = pkg.getIntValue("size");
            info.miniAppMd5 = pkg.getString("md5");
        }
        JSONArray apis = app.getJSONArray("apis");
        if (apis != null) {
            info.apiConf = new APIConf();
            info.apiConf.apiList = new ArrayList<>(apis.toJavaList(String.class));
            info.apiConf.version = 1;
        }
        info.ctList = categoryLists(app.getJSONArray("categories"));
        return info;
    }

    private static ArrayList<categoryList> categoryLists(JSONArray categories) {
        ArrayList<categoryList> lists = new ArrayList<>();
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                JSONObject category = categories.getJSONObject(i);
                ArrayList<categoryItem> items = new ArrayList<>();
                JSONArray subItems = category.getJSONArray("subItems");
                if (subItems != null) {
                    for (int j = 0; j < subItems.size(); j++) {
                        JSONObject sub = subItems.getJSONObject(j);
                        items.add(new categoryItem(sub.getString("id"), sub.getString("name")));
                    }
                }
                lists.add(new categoryList(category.getString("id"), category.getString("name"), items));
            }
        }
        return lists;
    }

    private static SCQueryMiniApp search(Store store, CSQueryMiniApp req) {
        SCQueryMiniApp answer = new SCQueryMiniApp();
        answer.result = 0;
        answer.miniAppList = new ArrayList<>();
        String words = req.queryStr == null ? "" : req.queryStr.trim().toLowerCase();
        for (JSONObject app : apps(store)) {
            if (app.getBooleanValue("offShelf")) {
                continue;
            }
            String text = (app.getString("name") + " " + app.getString("intro")).toLowerCase();
            if (!words.isEmpty() && !text.contains(words)) {
                continue;
            }
            if (!isEmpty(req.engineType) && !req.engineType.equals(app.getIntValue("engineType") == 1 ? "game" : "miniprogram")) {
                continue;
            }
            if (!isEmpty(req.firstType) && !inCategory(app, req.firstType, req.secondType)) {
                continue;
            }
            answer.miniAppList.add(new MiniAppBaseInfo(app.getString("appId"), app.getString("name"), app.getString("iconUrl"),
                    app.getString("category"), app.getString("version"), app.getString("intro"),
                    categoryLists(app.getJSONArray("categories")), app.getIntValue("engineType")));
        }
        return answer;
    }

    private static boolean inCategory(JSONObject app, String firstType, String secondType) {
        for (categoryList list : categoryLists(app.getJSONArray("categories"))) {
            if (firstType.equals(list.name) || firstType.equals(list.id)) {
                if (isEmpty(secondType)) {
                    return true;
                }
                for (categoryItem item : list.subItems) {
                    if (secondType.equals(item.name) || secondType.equals(item.id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static SCCheckDomain checkDomain(Store store, CSCheckDomain req) {
        SCCheckDomain answer = new SCCheckDomain();
        JSONObject domains = section(store).getJSONObject("domains");
        answer.result = 0;
        answer.version = domains == null ? 0 : domains.getLongValue("version");
        answer.whiteDomain = new ArrayList<>();
        answer.blackDomain = new ArrayList<>();
        if (domains != null) {
            if (domains.getJSONArray("white") != null) {
                answer.whiteDomain.addAll(domains.getJSONArray("white").toJavaList(String.class));
            }
            if (domains.getJSONArray("black") != null) {
                answer.blackDomain.addAll(domains.getJSONArray("black").toJavaList(String.class));
            }
        }
        return answer;
    }

    private static SCGetMiniAppTypeInfo categories(Store store, CSGetMiniAppTypeInfo req) {
        Map<String, List<String>> firstToSeconds = new java.util.LinkedHashMap<>();
        Map<String, Boolean> used = new HashMap<>();
        JSONArray all = section(store).getJSONArray("categories");
        if (all != null) {
            for (categoryList list : categoryLists(all)) {
                List<String> names = new ArrayList<>();
                for (categoryItem item : list.subItems) {
                    names.add(item.name);
                }
                firstToSeconds.put(list.name, names);
            }
        }
        for (JSONObject app : apps(store)) {
            for (categoryList list : categoryLists(app.getJSONArray("categories"))) {
                used.put(list.name, true);
            }
        }
        SCGetMiniAppTypeInfo answer = new SCGetMiniAppTypeInfo();
        answer.result = 0;
        answer.typeInfoList = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : firstToSeconds.entrySet()) {
            if (req.existMnpOnly && !used.containsKey(entry.getKey())) {
                continue;
            }
            answer.typeInfoList.add(new MiniAppTypeInfo(entry.getKey(), new ArrayList<>(entry.getValue())));
        }
        return answer;
    }

    private static SCGetAuthCodeResp loginCode(CSSdkBaseReq req) {
        String code = UUID.randomUUID().toString().replace("-", "");
        loginCodes.put(code, new String[]{req.accountId, req.miniAppId});
        return new SCGetAuthCodeResp(0, code);
    }

    private static GetTempCodeResp tempCode(Store store, CSSdkBaseReq req, String key) {
        JSONObject user = user(store, req);
        String preValue = user == null ? null : user.getString(key);
        return new GetTempCodeResp(0, UUID.randomUUID().toString().replace("-", ""), preValue == null ? "" : preValue);
    }

    private static SdkCheckSessionKeyResp checkSession(CSSdkBaseReq req) {
        synchronized (loginCodes) {
            for (String[] owner : loginCodes.values()) {
                if (String.valueOf(owner[0]).equals(String.valueOf(req.accountId)) && String.valueOf(owner[1]).equals(String.valueOf(req.miniAppId))) {
                    return new SdkCheckSessionKeyResp(0);
                }
            }
        }
        return new SdkCheckSessionKeyResp(RESULT_NO_SESSION);
    }

    private static JSONObject user(Store store, CSSdkBaseReq req) {
        JSONObject users = section(store).getJSONObject("users");
        return users == null || req.accountId == null ? null : users.getJSONObject(req.accountId);
    }

    private static SdkGetNicknameResp nickname(Store store, CSSdkBaseReq req) {
        JSONObject user = user(store, req);
        return user == null ? new SdkGetNicknameResp(RESULT_NO_USER, "") : new SdkGetNicknameResp(0, user.getString("nickname"));
    }

    private static SdkGetAvatarUrlResp avatar(Store store, CSSdkBaseReq req) {
        JSONObject user = user(store, req);
        return user == null ? new SdkGetAvatarUrlResp(RESULT_NO_USER, "") : new SdkGetAvatarUrlResp(0, user.getString("avatarUrl"));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static SCFragmentInitResp uploadInit(CSFragmentInitReq req) {
        SCFragmentInitResp answer = new SCFragmentInitResp();
        answer.chunkInfo = new ArrayList<>();
        answer.uploadId = UUID.randomUUID().toString().replace("-", "");
        if (req.length < 0 || isEmpty(req.md5)) {
            answer.ret = 1;
            return answer;
        }
        int count = files.containsKey(req.md5) ? 0 : (int) ((req.length + CHUNK_SIZE - 1) / CHUNK_SIZE);
        for (int i = 0; i < count; i++) {
            long offset = (long) i * CHUNK_SIZE;
            PackInfo pack = new PackInfo();
            pack.offset = offset;
            pack.size = Math.min(CHUNK_SIZE, req.length - offset);
            pack.partIndex = i;
            answer.chunkInfo.add(pack);
        }
        uploads.put(answer.uploadId, new Upload(req.name, req.md5, count));
        answer.ret = 0;
        return answer;
    }

    private static SCFragmentUploadResp uploadChunk(CSFragmentUploadReq req) {
        SCFragmentUploadResp answer = new SCFragmentUploadResp();
        Upload upload = uploads.get(req.uploadId);
        if (upload == null || req.chunkIndex < 0 || req.chunkIndex >= upload.chunks.length || req.data == null) {
            answer.ret = 1;
        } else if (!md5(req.data).equalsIgnoreCase(req.md5)) {
            answer.ret = 3;
        } else {
            upload.chunks[req.chunkIndex] = req.data;
            answer.ret = 0;
        }
        return answer;
    }

    private static SCFragmentFinishResp uploadFinish(BackendServer server, CSFragmentFinishReq req) {
        SCFragmentFinishResp answer = new SCFragmentFinishResp();
        Upload upload = uploads.get(req.uploadId);
        if (upload == null) {
            answer.ret = 1;
            return answer;
        }
        java.io.ByteArrayOutputStream joined = new java.io.ByteArrayOutputStream();
        for (byte[] chunk : upload.chunks) {
            if (chunk == null) {
                answer.ret = 1;
                return answer;
            }
            joined.write(chunk, 0, chunk.length);
        }
        if (upload.chunks.length > 0) {
            byte[] content = joined.toByteArray();
            if (!md5(content).equalsIgnoreCase(upload.md5)) {
                answer.ret = 2;
                return answer;
            }
            files.put(upload.md5, content);
        }
        uploads.remove(req.uploadId);
        answer.ret = 0;
        answer.fileId = upload.md5;
        answer.url = "http://127.0.0.1:" + server.port() + "/mini/files/" + upload.md5 + "/" + upload.name;
        JSONObject result = new JSONObject(true);
        result.put("url", answer.url);
        answer.result = result.toJSONString().getBytes(StandardCharsets.UTF_8);
        return answer;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
