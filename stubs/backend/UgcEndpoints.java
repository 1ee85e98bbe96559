// Stand-in of the app's backend: UGC contents (lists, posting, media upload, like counts).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * data-ugc.json sections: "ugcSources" [{actionId, sourceName, userId}] (a UGC source: its id,
 * the work mark its contents list under, the to-B user that receives them), "ugcContents"
 * [content] newest first, each with "workMarks" [mark]; a content's likeNum seeds its "support"
 * count. Urls are built by ugc.network.Api, OnAirConsts and firsteye's UploadImpl.
 * <ul>
 * <li>api/xy/toc/v1/queryContentList {workMark, currentPage, pageNum} -> data {results,
 *     currentPage, pageNum, totalRecord}: the contents holding the mark, newest first.
 * <li>api/xy/toc/v1/queryByUserIdUGC {workMarks "a,b", currentPage, pageNum} with the query's
 *     userId -> the same page of that user's contents holding one of the marks.
 * <li>api/statistic/v1/querySupportNumBatch {beCountIds "id1,id2"} -> data {id: likes} for every id.
 * <li>POST *&#47;v2/api4wx/getActionInfo/ {actionId} -> data {userId, sourceName} of the source;
 *     an unknown source -> code 1.
 * <li>POST api/ugc/v2/createCatalogue?userId=(to-B user)&amp;companyId=.. {content, title, imgPath,
 *     releaseId, releaseName, phone, locationAddress, src, pageType, images [{iurl}] | videos
 *     [{vurl}]} -> data {docid}: the content goes first in "ugcContents", owned by releaseId,
 *     under the marks "APPPublish" and the source's name (src itself for an unknown source).
 *     No text and no media -> code 1 "内容不能为空".
 * <li>POST cqugc/api/upload/getUploadToken/ {resName, resSize} -> data {uploadToken, uploadUUID}.
 * <li>POST cqugc/api/upload/uploadStream/ (multipart: uploadToken, mtype, the file) -> data {url}:
 *     the file's url under the server ("cqugc/files/token/name"); the upload is kept in
 *     store.data "ugcUploads" {uploadToken, uploadUUID, resName, resSize, received (bytes of the
 *     body), file (its bytes), finishLength (their count), mtype}.
 *     An unknown token -> code 1.
 * <li>GET cqugc/files/token/name -> the bytes of that upload's file; an unknown upload -> code 1.
 * </ul>
 */
class UgcEndpoints {
    private static final String SUPPORT = "support";
    private static final String APP_PUBLISH = "APPPublish";

    static void register(BackendServer server) {
        final Store store = server.store();
        for (Object item : list(store, "ugcContents")) {
            JSONObject content = (JSONObject) item;
            store.addCount(SUPPORT, content.getString("docid"), content.getIntValue("likeNum"));
        }

        server.route("api/xy/toc/v1/queryContentList", request -> {
            String mark = request.param("workMark");
            List<JSONObject> found = new ArrayList<>();
            for (Object item : list(store, "ugcContents")) {
                if (marks((JSONObject) item).contains(mark)) {
                    found.add(withLikes(store, (JSONObject) item));
                }
            }
            return BackendServer.ok(page(found, request));
        });

        server.route("api/xy/toc/v1/queryByUserIdUGC", request -> {
            String userId = request.query.get("userId");
            List<String> wanted = Arrays.asList(request.param("workMarks").split(","));
            List<JSONObject> found = new ArrayList<>();
            for (Object item : list(store, "ugcContents")) {
                JSONObject content = (JSONObject) item;
                if (userId != null && userId.equals(content.getString("userid"))
                        && !java.util.Collections.disjoint(marks(content), wanted)) {
                    found.add(withLikes(store, content));
                }
            }
            return BackendServer.ok(page(found, request));
        });

        server.route("api/statistic/v1/querySupportNumBatch", request -> {
            JSONObject data = new JSONObject(true);
            for (String id : request.param("beCountIds").split(",")) {
                if (!id.isEmpty()) {
                    data.put(id, store.count(SUPPORT, id));
                }
            }
            return BackendServer.ok(data);
        });

        server.route("*/v2/api4wx/getActionInfo", request -> {
            JSONObject source = source(store, request.param("actionId"));
            if (source == null) {
                return BackendServer.fail(1, "没有该来源");
            }
            JSONObject data = new JSONObject(true);
            data.put("userId", source.getString("userId"));
            data.put("sourceName", source.getString("sourceName"));
            return BackendServer.ok(data);
        });

        server.route("api/ugc/v2/createCatalogue", request -> {
            JSONArray images = jsonArray(request.params.get("images"));
            JSONArray videos = jsonArray(request.params.get("videos"));
            String text = request.param("content").trim();
            if (text.isEmpty() && images.isEmpty() && videos.isEmpty()) {
                return BackendServer.fail(1, "内容不能为空");
            }
            JSONArray contents = list(store, "ugcContents");
            String docid = "ugc" + (contents.size() + 1);
            JSONObject source = source(store, request.param("src"));
            JSONObject content = new JSONObject(true);
            content.put("docid", docid);
            content.put("_id", docid);
            content.put("companyid", request.query.get("companyId"));
            content.put("title", request.param("title"));
            content.put("srcontent", text);
            content.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            content.put("userid", request.param("releaseId"));
            content.put("author", request.param("releaseName"));
            content.put("ugc_name", request.param("releaseName"));
            content.put("ugc_headimgurl", request.param("imgPath"));
            content.put("ugc_userId", request.query.get("userId"));
            content.put("ugc_phone", request.param("phone"));
            content.put("locationAddress", request.param("locationAddress"));
            content.put("images", images);
            for (Object video : videos) {
                ((JSONObject) video).put("vh5url", ((JSONObject) video).getString("vurl"));
            }
            content.put("videos", videos);
            content.put("workMarks", new JSONArray(Arrays.<Object>asList(APP_PUBLISH,
                    source == null ? request.param("src") : source.getString("sourceName"))));
            contents.add(0, content);
            JSONObject data = new JSONObject(true);
            data.put("docid", docid);
            return BackendServer.ok(data);
        });

        server.route("cqugc/api/upload/getUploadToken", request -> {
            JSONArray uploads = list(store, "ugcUploads");
            JSONObject upload = new JSONObject(true);
            upload.put("uploadToken", "upload" + (uploads.size() + 1));
            upload.put("uploadUUID", "mission" + (uploads.size() + 1));
            upload.put("resName", request.param("resName"));
            upload.put("resSize", request.param("resSize"));
            uploads.add(upload);
            JSONObject data = new JSONObject(true);
            data.put("uploadToken", upload.getString("uploadToken"));
            data.put("uploadUUID", upload.getString("uploadUUID"));
            return BackendServer.ok(data);
        });

        server.route("cqugc/api/upload/uploadStream", request -> {
            String token = multipartField(request.body, "uploadToken");
            for (Object item : list(store, "ugcUploads")) {
                JSONObject upload = (JSONObject) item;
                if (upload.getString("uploadToken").equals(token)) {
                    upload.put("received", request.body.length());
                    byte[] file = multipartFile(request.raw);
                    upload.put("file", file);
                    upload.put("finishLength", file.length);
                    upload.put("mtype", multipartField(request.body, "mtype"));
                    JSONObject data = new JSONObject(true);
                    data.put("url", "http://" + request.headers.getFirst("Host") + "/cqugc/files/" + token
                            + "/" + upload.getString("resName"));
                    return BackendServer.ok(data);
                }
            }
            return BackendServer.fail(1, "上传凭证无效");
        });

        server.route("cqugc/files/*", request -> {
            String token = request.path.split("/")[2];
            for (Object item : list(store, "ugcUploads")) {
                JSONObject upload = (JSONObject) item;
                if (upload.getString("uploadToken").equals(token) && upload.get("file") instanceof byte[]) {
                    return upload.get("file");
                }
            }
            return BackendServer.fail(1, "文件不存在");
        });
    }

    /** The bytes of the first file part of a multipart body (empty when there is none). */
    static byte[] multipartFile(byte[] raw) {
        String text = new String(raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        int at = text.indexOf("filename=\"");
        if (at < 0) {
            return new byte[0];
        }
        int start = text.indexOf("\r\n\r\n", at) + 4;
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start);
        return Arrays.copyOfRange(raw, start, end);
    }

    /** The value of a form field in a multipart body, "" when absent. */
    private static String multipartField(String body, String name) {
        String head = "name=\"" + name + "\"";
        int at = body.indexOf(head);
        if (at < 0) {
            return "";
        }
        int start = body.indexOf("\r\n\r\n", at) + 4;
        int end = body.indexOf("\r\n", start);
        return start < 4 || end < 0 ? "" : body.substring(start, end);
    }

    private static JSONObject source(Store store, String actionId) {
        for (Object item : list(store, "ugcSources")) {
            if (((JSONObject) item).getString("actionId").equals(actionId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static List<String> marks(JSONObject content) {
        JSONArray marks = content.getJSONArray("workMarks");
        return marks == null ? new ArrayList<String>() : marks.toJavaList(String.class);
    }

    /** A copy of the content with its current like count. */
    private static JSONObject withLikes(Store store, JSONObject content) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(content);
        copy.put("likeNum", store.count(SUPPORT, content.getString("docid")));
        return copy;
    }

    private static JSONArray jsonArray(Object value) {
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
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

    private static JSONObject page(List<JSONObject> found, BackendServer.Request request) {
        int currentPage = Math.max(1, request.intParam("currentPage", 1));
        int pageNum = Math.max(1, request.intParam("pageNum", 10));
        int from = Math.min(found.size(), (currentPage - 1) * pageNum);
        JSONObject data = new JSONObject(true);
        data.put("results", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + pageNum)))));
        data.put("currentPage", currentPage);
        data.put("pageNum", pageNum);
        data.put("totalRecord", found.size());
        return data;
    }
}
