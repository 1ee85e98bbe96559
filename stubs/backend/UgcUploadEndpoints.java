// Stand-in of the app's backend: the UGC upload service's progress, transcode state and reports.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The uploads themselves (token, stream) are UgcEndpoints' "ugcUploads"; the urls are built by
 * firsteye's UgcUploadActivity.
 * <ul>
 * <li>POST cqugc/api/upload/getUploadProgress/ {uploadToken, uploadUUID} -> data {finishLength}:
 *     the bytes of the upload's file received so far (0 before its stream). An unknown upload ->
 *     code 1.
 * <li>POST cqugc/api/upload/getTranscodeState/ {uploadUUIDs [uuid]} -> data [{uploaduuid,
 *     status, mtype, _id, vslt, wanurl}] for each known upload: status 0 (ready) once its file
 *     arrived, else 2 (still being handled); mtype "0" video, "1" audio, "2" picture; _id the
 *     material id ("m" + uuid); vslt / wanurl the url of a video's cover / a picture.
 * <li>POST cqugc/api/wengao/addWengao/ {title, content, thumbnailurl, videoIds, audioIds, picIds,
 *     ...} -> data {id}: the report is added to store.data "ugcWengaos" with its new id.
 * </ul>
 */
class UgcUploadEndpoints {

    static void register(BackendServer server) {
        final Store store = server.store();

        server.route("cqugc/api/upload/getUploadProgress", request -> {
            JSONObject upload = find(store, "uploadUUID", request.param("uploadUUID"));
            if (upload == null) {
                upload = find(store, "uploadToken", request.param("uploadToken"));
            }
            if (upload == null) {
                return BackendServer.fail(1, "上传任务不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("finishLength", upload.getLongValue("finishLength"));
            return BackendServer.ok(data);
        });

        server.route("cqugc/api/upload/getTranscodeState", request -> {
            JSONArray states = new JSONArray();
            Object ids = request.params.get("uploadUUIDs");
            JSONArray uuids = ids instanceof JSONArray ? (JSONArray) ids : new JSONArray();
            for (int i = 0; i < uuids.size(); i++) {
                JSONObject upload = find(store, "uploadUUID", uuids.getString(i));
                if (upload == null) {
                    continue;
                }
                String url = "http://" + request.headers.getFirst("Host") + "/cqugc/files/"
                        + upload.getString("uploadToken") + "/" + upload.getString("resName");
                JSONObject state = new JSONObject(true);
                state.put("uploaduuid", upload.getString("uploadUUID"));
                state.put("status", upload.containsKey("file") ? 0 : 2);
                state.put("mtype", mtype(upload.getString("mtype")));
                state.put("_id", "m" + upload.getString("uploadUUID"));
                state.put("vslt", url);
                state.put("wanurl", url);
                states.add(state);
            }
            return BackendServer.ok(states);
        });

        server.route("cqugc/api/wengao/addWengao", request -> {
            JSONArray wengaos = list(store, "ugcWengaos");
            JSONObject wengao = new JSONObject(true);
            wengao.putAll(request.params);
            wengao.put("id", "wengao" + (wengaos.size() + 1));
            wengaos.add(wengao);
            JSONObject data = new JSONObject(true);
            data.put("id", wengao.getString("id"));
            return BackendServer.ok(data);
        });
    }

    /** The upload's type as the transcode answer names it. */
    private static String mtype(String type) {
        if ("video".equals(type)) {
            return "0";
        }
        return "audio".equals(type) ? "1" : "2";
    }

    private static JSONObject find(Store store, String key, String value) {
        for (Object item : list(store, "ugcUploads")) {
            JSONObject upload = (JSONObject) item;
            if (!value.isEmpty() && value.equals(upload.getString(key))) {
                return upload;
            }
        }
        return null;
    }

    /** store.data[key] as a list, made empty when absent. */
    private static JSONArray list(Store store, String key) {
        JSONArray list = store.data.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            store.data.put(key, list);
        }
        return list;
    }
}
