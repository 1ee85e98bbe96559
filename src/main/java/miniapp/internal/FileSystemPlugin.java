/*
 * Serves the mini-app file-system JavaScript API. Each @JsEvent method parses the request JSON and
 * classifies the path with fileManager.getWxFileType. It then resolves the path to a disk path,
 * performs the file operation and answers through okResult, errorResult or failResult. Events
 * whose name ends in "Sync" run inline and return the reply string; the rest run on an IO thread
 * and answer through the event. Handlers that can add data check isFolderCanWrite or
 * checkFolderSpace before writing and then pass the byte change to updateFolderSize. Descriptor
 * calls share openFiles, which open fills and close empties, and onCreate must run before
 * path-based handlers because they use fileManager.
 */
package miniapp.internal;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.core.manager.MiniAppFileManager;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.core.utils.FileUtils;
import com.tencent.tmfmini.sdk.core.utils.StringUtil;
import com.tencent.tmfmini.sdk.launcher.core.IJsService;
import com.tencent.tmfmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.utils.ApiUtil;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.launcher.utils.HexUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.brotli.dec.BrotliInputStream;
import org.json.JSONArray;
import org.json.JSONObject;

@JsPlugin
public class FileSystemPlugin extends BaseJsPlugin {
    /**
     * Set in onCreate only when mMiniAppInfo is non-null. It maps mini-app paths to disk paths,
     * classifies them with getWxFileType, and receives the size changes passed to updateFolderSize
     * and the checks made through isFolderCanWrite.
     */
    public MiniAppFileManager fileManager;
    /**
     * Descriptor table. Keys are the strings open returns as "fd", and values are the OpenFile
     * behind them. It is a ConcurrentHashMap because Sync calls run on the caller's thread while
     * async calls run through ThreadManager.runIOTask, and both read and change the map.
     */
    public ConcurrentHashMap<String, OpenFile> openFiles = new ConcurrentHashMap<>();
    /**
     * Makes 5-character keys for openFiles. open keeps drawing keys until it finds one that is not
     * already in the map.
     */
    public final FdGenerator fdGenerator = new FdGenerator(5);
    /**
     * Message templates keyed by error code and formatted by errorResult. Templates with %s take
     * the caller's path, and 1301104 takes the integer result of the unzip as %d.
     */
    public static final HashMap<Integer, String> ERROR_MESSAGES = new HashMap<Integer, String>() {
        {
            this.put(1300001, "operation not permitted");
            this.put(1300002, "no such file or directory '%s'");
            this.put(1300005, "input/output error");
            this.put(1300009, "bad file descriptor");
            this.put(1300013, "permission denied");
            this.put(1300014, "path permission denied '%s'");
            this.put(1300020, "not a directory");
            this.put(1300021, "is a directory");
            this.put(1300022, "invalid argument");
            this.put(1300036, "file name too long");
            this.put(1300066, "directory not empty");
            this.put(1300201, "system error");
            this.put(1300202, "the maximum size of the file storage limit is exceeded");
            this.put(1300203, "base64 encode error");
            this.put(1300300, "sdcard not mounted");
            this.put(1300301, "unable to open as fileType");
            this.put(1301000, "permission denied, cannot access file path '%s'");
            this.put(1301002, "data to write is empty");
            this.put(1301003, "illegal operation on a directory");
            this.put(1301004, "illegal operation on a package directory");
            this.put(1301005, "file already exists '%s'");
            this.put(1301006, "value of length is out of range");
            this.put(1301007, "value of offset is out of range");
            this.put(1301009, "value of position is out of range");
            this.put(1301100, "store directory is empty");
            this.put(1301102, "unzip open file fail");
            this.put(1301103, "unzip entry fail");
            this.put(1301104, "unzip fail, code=%d");
            this.put(1301111, "brotli decompress fail");
            this.put(1301112, "tempFilePath file not exist");
            this.put(1302001, "fail permission denied");
            this.put(1302002, "exceed max concurrent fd limit");
            this.put(1302003, "invalid flag");
            this.put(1302004, "permission denied when open using flag");
            this.put(1302005, "array buffer does not exist");
            this.put(1302100, "array buffer is readonly");
        }
    };
    /**
     * Encoding names accepted even when Charset.isSupported would reject them;
     * isUnsupportedEncoding checks this set first. "__internal__array_buffer" makes the read paths
     * return raw bytes instead of text.
     */
    public static Set<String> ENCODINGS = new HashSet<String>() {
        {
            String[] array = new String[]{
                    "ascii", "base64", "binary", "hex", "ucs2", "ucs-2", "utf16le", "utf-16le", "utf8", "utf-8", "latin1",
                    "__internal__array_buffer"};

            for (String encoding : array) {
                this.add(encoding);
            }

        }
    };

    static {
        // MIME type to extension table; built but not kept
        new HashMap<String, String>() {
            {
                this.put("application/pdf", "pdf");
                this.put("application/msword", "doc");
            }
        };
    }

    public FileSystemPlugin() {
    }

    /**
     * Formats the template for code with args and sends it as a failure. The code must be a key in
     * ERROR_MESSAGES, because a missing key gives String.format a null format and that throws a
     * NullPointerException. Templates without a placeholder ignore extra args, so passing a path
     * along with 1300005 does no harm.
     */
    public final String errorResult(RequestEvent event, int code, Object... args) {
        return this.failResult(event, String.format(ERROR_MESSAGES.get(code), args));
    }

    public final String failResult(RequestEvent event, String msg) {
        // Sync events get the wrapped failure JSON back as the return value, which runTask hands
        // to the caller. Async events are failed through the event callback, and the empty string
        // returned afterwards is discarded.
        if (event.event.endsWith("Sync")) {
            return ApiUtil.wrapCallbackFail(event.event, (JSONObject) null, msg).toString();
        }
        event.fail(null, msg);
        return "";
    }

    public final String okResult(RequestEvent event, JSONObject data) {
        // Same split as failResult: the ok JSON is returned for Sync events and sent through
        // event.ok otherwise. data is null for replies without a payload.
        if (event.event.endsWith("Sync")) {
            return ApiUtil.wrapCallbackOk(event.event, data).toString();
        }
        event.ok(data);
        return "";
    }

    /**
     * Turns a mini-app path into a disk path. Only paths of the type that isOutsidePackage also
     * tests (9999) are canonicalized first: mini games take the path as is, and others place it
     * under "/src". For example, "a/../b.txt" becomes "/src/b.txt" before getAbsolutePath sees it.
     * All other types go to getAbsolutePath unchanged.
     */
    public final String resolvePath(String wxFilePath) throws IOException {
        int type = this.fileManager.getWxFileType(wxFilePath);
        String prefixPath;
        if (type == 9999) {
            File file = this.mIsMiniGame ? new File(wxFilePath) : new File("/src", wxFilePath);
            prefixPath = file.getCanonicalPath();
        } else {
            prefixPath = wxFilePath;
        }

        return this.fileManager.getAbsolutePath(prefixPath);
    }

    // A package path that escapes the package directory once canonicalized is rejected.
    public final boolean isOutsidePackage(String path) throws IOException {
        if (this.fileManager.getWxFileType(path) == 9999) {
            // Canonicalizing with the same base as resolvePath means this check judges exactly the
            // path resolvePath will produce, with ".." segments already folded away before
            // isPackageRelativePath sees it.
            String canonicalPath = (this.mIsMiniGame ? new File(path) : new File("/src", path)).getCanonicalPath();
            return !this.fileManager.isPackageRelativePath(canonicalPath);
        }
        // Other path types are left to the per-handler checks such as isNotUsrFile and
        // isTempFilePath.
        return false;
    }

    /**
     * True for every type except 2. Handlers that create or change files call it and answer
     * 1301000 or 1300014 when it holds.
     */
    public static boolean isNotUsrFile(FileSystemPlugin plugin, String filePath) {
        int type = plugin.fileManager.getWxFileType(filePath);
        return type != 2;
    }

    /**
     * saveFile accepts a source only when this holds, that is when getWxFileType returns 0.
     */
    public static boolean isTempFilePath(FileSystemPlugin plugin, String filePath) {
        return plugin.fileManager.getWxFileType(filePath) == 0;
    }

    /**
     * Runs a handler's task. Sync events run it on the calling thread and return its reply string.
     * Other events queue it with ThreadManager.runIOTask and return "" at once. The task's own
     * return value is then dropped, since its reply goes out through event.ok or event.fail inside
     * okResult and failResult.
     */
    public final String runTask(String event, final FsTask task) {
        if (event.endsWith("Sync")) {
            return task.run();
        } else {
            ThreadManager.runIOTask(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
            return "";
        }
    }

    /**
     * An encoding passes if it is in ENCODINGS or Charset knows it, so "hex" passes only through
     * the set. Charset.isSupported throws on illegal or null names, and the catch logs that and
     * reports the name as unsupported. The unsupport flag only supplies the two return values.
     */
    public static boolean isUnsupportedEncoding(FileSystemPlugin plugin, String encoding) {
        boolean unsupport = true;

        try {
            return !ENCODINGS.contains(encoding) && !Charset.isSupported(encoding) ? unsupport : !unsupport;
        } catch (Throwable e) {
            QMLog.e("FileSysManagerJsPlugin", "unSupportEncoding exception,e:" + e.getMessage(), e);
            return true;
        }
    }

    /**
     * Throws FsException carrying the 1300202 text when writing length more bytes to area 2 is
     * refused. Callers catch FsException before IOException, which it extends, so a full store
     * reports 1300202 rather than 1300005.
     */
    public final void checkFolderSpace(int length) throws FsException {
        if (!this.fileManager.isFolderCanWrite(2, length, this.mIsMiniGame, this.mMiniAppInfo, this.mMiniAppContext.getAttachedActivity())) {
            throw new FsException(ERROR_MESSAGES.get(1300202));
        }
    }

    /**
     * Writes either the raw bytes in data or dataString converted by encoding, replacing or
     * appending, and records the real change in file size. data wins when both are given. The
     * quota check uses the bytes to write, while the recorded change is size after minus size
     * before. Overwriting a 100-byte file with 30 bytes records -70, and appending 30 to it
     * records +30. Returns FileUtils.writeFile's result, and nothing is recorded on failure.
     */
    public final boolean writeBytes(byte[] data, String dataString, String encoding, String fileFullPath, boolean append) throws IOException {
        boolean result;
        long beforeSizes;
        long afterSizes;
        int externLength;
        byte[] tempByte;
        if (data != null) {
            externLength = data.length;
            this.checkFolderSpace(externLength);
            beforeSizes = FileUtils.getFileSizes(fileFullPath);
            result = FileUtils.writeFile(fileFullPath, data, append);
            if (result) {
                afterSizes = FileUtils.getFileSizes(fileFullPath);
                this.fileManager.updateFolderSize(2, afterSizes - beforeSizes);
            }

            return result;
        } else {
            if ("base64".equals(encoding)) {
                // Base64 and hex strings become their decoded bytes. Any other encoding starts
                // from the string's bytes in the platform default charset.
                tempByte = Base64.decode(dataString, 2);
            } else if ("hex".equals(encoding)) {
                tempByte = StringUtil.hexStr2Bytes(dataString);
            } else {
                tempByte = dataString.getBytes();
            }

            externLength = tempByte.length;
            // For text encodings, the bytes are read back as UTF-8 and re-encoded with the named
            // charset. The encoder's backing array can be longer than its content, so only
            // buffer.limit() bytes are checked against quota and written. For example, "héllo" in
            // latin1 has a limit of 5, whatever the array's length.
            if (!encoding.equals("binary") && !encoding.equals("hex") && !encoding.equals("base64")) {
                ByteBuffer buffer = Charset.forName(encoding).encode(new String(tempByte, StandardCharsets.UTF_8));
                tempByte = buffer.array();
                externLength = buffer.limit();
                this.checkFolderSpace(externLength);
                beforeSizes = FileUtils.getFileSizes(fileFullPath);
                result = FileUtils.writeFile(fileFullPath, tempByte, append, buffer.limit());
                if (result) {
                    afterSizes = FileUtils.getFileSizes(fileFullPath);
                    this.fileManager.updateFolderSize(2, afterSizes - beforeSizes);
                }

                return result;
            } else {
                // binary, hex and base64 write the bytes built above unchanged, so "binary" writes
                // the string's default-charset bytes.
                this.checkFolderSpace(externLength);
                beforeSizes = FileUtils.getFileSizes(fileFullPath);
                result = FileUtils.writeFile(fileFullPath, tempByte, append);
                if (result) {
                    afterSizes = FileUtils.getFileSizes(fileFullPath);
                    this.fileManager.updateFolderSize(2, afterSizes - beforeSizes);
                }

                return result;
            }
        }
    }

    /**
     * Reads bytes [position, position+length) of the file and encodes them. A negative position
     * means 0 and a negative length means to the end, and both are clamped to the file. On a
     * 10-byte file, position 4 with length -1 gives bytes 4 to 9, and position 20 gives an empty
     * result. The whole file is loaded by fileToBytes before the slice is copied. Returns a
     * String, a CharBuffer for charset encodings, raw byte[] for __internal__array_buffer, or
     * null.
     */
    public static Object readFileRange(FileSystemPlugin fs, String encoding, String fileFullPath, long position, long lengthInt) {
        File file = new File(fileFullPath);
        long start = 0L;
        if (position >= 0L) {
            start = Math.min(file.length(), position);
        }

        long length = file.length() - start;
        if (lengthInt >= 0L) {
            length = Math.min(length, lengthInt);
        }

        byte[] srcData = FileUtils.fileToBytes(file);
        Object result = null;
        if (srcData != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(srcData, (int) start, (int) length);
            byte[] bytes = new byte[(int) length];
            byteBuffer.get(bytes);
            // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks.
            if ("base64".equals(encoding)) {
                result = Base64.encodeToString(bytes, 2);
            } else if ("binary".equals(encoding)) {
                result = StringUtil.to8BitAsciiString(bytes);
            } else if ("hex".equals(encoding)) {
                result = HexUtil.bytes2HexStrLowerCase(bytes);
            } else if ("__internal__array_buffer".equals(encoding)) {
                result = bytes;
            } else {
                // A name that passed isUnsupportedEncoding only through ENCODINGS, and that
                // Charset does not know, makes forName throw. The catch logs it and returns null,
                // which readFile reports as 1300005.
                try {
                    result = Charset.forName(encoding).decode(ByteBuffer.wrap(bytes));
                } catch (Throwable e) {
                    QMLog.e("FileSysManagerJsPlugin", "read file err", e);
                    result = null;
                }
            }
        }

        return result;
    }

    /**
     * Same slicing and encoding as readFileRange, but the bytes come from one zip entry, copied
     * fully into memory before slicing. readZipEntry passes -1 for both bounds, so each entry is
     * returned whole.
     */
    public static Object readZipEntryRange(FileSystemPlugin fs, String encoding, ZipFile zipFile, ZipEntry entry, long position, long lengthInt) throws IOException {
        InputStream is = zipFile.getInputStream(entry);
        Object result = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) entry.getSize());
        FileUtils.copyFile(is, bos);
        is.close();
        byte[] data = bos.toByteArray();
        long start = 0L;
        if (position >= 0L) {
            start = Math.min((long) data.length, position);
        }

        long length = (long) data.length - start;
        if (lengthInt >= 0L) {
            length = Math.min(length, lengthInt);
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(data, (int) start, (int) length);
        byte[] bytes = new byte[(int) length];
        result = bytes;
        byteBuffer.get(bytes);
        if ("base64".equals(encoding)) {
            result = Base64.encodeToString(bytes, 2);
        } else if ("binary".equals(encoding)) {
            result = StringUtil.to8BitAsciiString(bytes);
        } else if ("hex".equals(encoding)) {
            result = HexUtil.bytes2HexStrLowerCase(bytes);
        } else if ("__internal__array_buffer".equals(encoding)) {
            result = bytes;
        } else {
            try {
                result = Charset.forName(encoding).decode(ByteBuffer.wrap(bytes));
            } catch (Throwable e) {
                QMLog.e("FileSysManagerJsPlugin", "read file err", e);
                result = null;
            }
        }

        return result;
    }

    /**
     * Deletes a file from the saved-file store. Only type 1 paths are accepted. The bytes
     * FileUtils.delete reports are subtracted from area 1, so later saveFile quota checks see the
     * freed space. It does not use runTask, and its reply string follows the same Sync rule as the
     * others.
     */
    @JsEvent("removeSavedFile")
    public String removeSavedFile(RequestEvent event) {
        try {
            JSONObject paramObj = new JSONObject(event.jsonParams);
            String filePath = paramObj.optString("filePath");
            // The isNull check catches an explicit JSON null, which optString turns into the
            // non-empty text "null".
            if (!TextUtils.isEmpty(filePath) && !paramObj.isNull("filePath")) {
                if (this.fileManager.getWxFileType(filePath) != 1) {
                    return this.errorResult(event, 1301000, new Object[]{filePath});
                }
                String fileFullPath = this.resolvePath(filePath);
                if (!FileUtils.fileExists(fileFullPath)) {
                    return this.errorResult(event, 1300002, new Object[]{filePath});
                }
                // FileUtils.delete's return value is taken as the number of bytes freed.
                long fileLen = FileUtils.delete(fileFullPath, false);
                this.fileManager.updateFolderSize(1, -fileLen);
                return this.okResult(event, null);
            }
            return this.errorResult(event, 1300022, new Object[0]);
        } catch (Throwable e) {
            return this.failResult(event, e.getMessage());
        }
    }

    /**
     * Existence test only: answers ok when the resolved path exists and 1300002 otherwise. Package
     * paths that canonicalize outside the package get 1300014 before any lookup.
     */
    @JsEvent({"access", "accessSync"})
    public String access(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String path = paramObj.optString("path");
                    if (TextUtils.isEmpty(path)) {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    } else if (FileSystemPlugin.this.isOutsidePackage(path)) {
                        return FileSystemPlugin.this.errorResult(event, 1300014, new Object[]{path});
                    } else {
                        String fileFullPath = FileSystemPlugin.this.resolvePath(path);
                        boolean isExist = FileUtils.fileExists(fileFullPath);
                        return !isExist ? FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{path}) : FileSystemPlugin.this.okResult(event, null);
                    }
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Appends data to a user file through writeBytes with append set to true. Unlike writeFile, an
     * unsupported encoding throws IllegalArgumentException here. The last catch turns that into a
     * failure whose message is the "invalid encoding" text, not 1300022.
     */
    @JsEvent({"fs_appendFile", "fs_appendFileSync"})
    public String appendFile(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JsonParams paramObj = new JsonParams(event.jsonParams);
                    String param = paramObj.optString("filePath");
                    // A JSON null data means there is no string. Binary data may still arrive
                    // through PixelCodec under the same key, and writeBytes prefers it.
                    String dataString = paramObj.isNull("data") ? null : paramObj.optString("data");
                    String encoding = paramObj.optString("encoding", "utf8");
                    byte[] data = null;
                    PixelCodec pix = PixelCodec.fromParam(event.jsService, paramObj, "data");
                    if (pix != null) {
                        data = pix.bytes;
                    }

                    if (dataString == null && data == null) {
                        return FileSystemPlugin.this.errorResult(event, 1301002, new Object[0]);
                    } else if (FileSystemPlugin.isUnsupportedEncoding(FileSystemPlugin.this, encoding)) {
                        throw new IllegalArgumentException("invalid encoding \"" + encoding + "\"");
                    } else if (FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, param)) {
                        return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{param});
                    } else {
                        String fileFullPath = FileSystemPlugin.this.fileManager.getUsrPath(param);
                        // An empty result from getUsrPath is reported as permission denied, the
                        // same way a wrong path type is.
                        if (TextUtils.isEmpty(fileFullPath)) {
                            return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{param});
                        } else if (fileFullPath.contains("miniprogramLog")) {
                            // Any full path containing "miniprogramLog" is not written. The string
                            // data goes to ReportHelper.report with the app id, and the call
                            // answers ok.
                            ReportHelper.report(FileSystemPlugin.this.mMiniAppInfo.appId, dataString);
                            return FileSystemPlugin.this.okResult(event, null);
                        } else {
                            boolean success = FileSystemPlugin.this.writeBytes(data, dataString, encoding, fileFullPath, true);
                            return !success ? FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]) : FileSystemPlugin.this.okResult(event, null);
                        }
                    }
                } catch (FsException e) {
                    // FsException from checkFolderSpace is caught here, ahead of its superclass
                    // IOException, so storage exhaustion maps to 1300202.
                    return FileSystemPlugin.this.errorResult(event, 1300202, new Object[0]);
                } catch (IOException e) {
                    return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Closes and forgets a descriptor. An fd that is empty or not in openFiles gives 1300009. An
     * entry whose OpenFile is already closed is still removed, freeing the key.
     */
    @JsEvent({"close", "closeSync"})
    public String closeFile(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String fd = paramObj.optString("fd");
                    if (TextUtils.isEmpty(fd)) {
                        return FileSystemPlugin.this.errorResult(event, 1300009, new Object[0]);
                    } else if (!FileSystemPlugin.this.openFiles.containsKey(fd)) {
                        return FileSystemPlugin.this.errorResult(event, 1300009, new Object[0]);
                    } else {
                        OpenFile f = FileSystemPlugin.this.openFiles.get(fd);
                        if (f != null && !f.closed) {
                            // If f.close() throws, control jumps to the 1300005 catch before
                            // remove runs, so the entry stays in openFiles.
                            f.close();
                        }

                        FileSystemPlugin.this.openFiles.remove(fd);
                        return FileSystemPlugin.this.okResult(event, null);
                    }
                } catch (IOException e) {
                    return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Copies a readable path into the user area; package paths must stay inside the package. The
     * quota check uses the source size and runs before the existence check. After a successful
     * copy, the full source size is added to area 2.
     */
    @JsEvent({"fs_copyFile", "fs_copyFileSync"})
    public String copyFile(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String srcPath = paramObj.optString("srcPath");
                    String destPath = paramObj.optString("destPath");
                    String srcFullPath;
                    if (FileSystemPlugin.this.isOutsidePackage(srcPath)) {
                        return FileSystemPlugin.this.errorResult(event, 1300014, new Object[]{srcPath});
                    } else if (FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, destPath)) {
                        return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{destPath});
                    } else {
                        srcFullPath = FileSystemPlugin.this.resolvePath(srcPath);
                        String destFullPath = FileSystemPlugin.this.fileManager.getUsrPath(destPath);
                        long len = FileUtils.getFileSizes(srcFullPath);
                        if (!FileSystemPlugin.this.fileManager.isFolderCanWrite(2, len, FileSystemPlugin.this.mIsMiniGame, FileSystemPlugin.this.mMiniAppInfo, FileSystemPlugin.this.mMiniAppContext.getAttachedActivity())) {
                            return FileSystemPlugin.this.errorResult(event, 1300202, new Object[0]);
                        } else if (!FileUtils.fileExists(srcFullPath)) {
                            return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{srcPath});
                        } else if (TextUtils.isEmpty(destFullPath)) {
                            return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{destPath});
                        } else {
                            boolean copy = FileUtils.copyFile(srcFullPath, destFullPath);
                            if (!copy) {
                                return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                            } else {
                                FileSystemPlugin.this.fileManager.updateFolderSize(2, len);
                                return FileSystemPlugin.this.okResult(event, null);
                            }
                        }
                    }
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Reports stats for an open descriptor. mode is the flag string given to open, and size comes
     * from File.length. The times come from OpenFile, which uses lastModified for both before API
     * 26. fstatSync returns the stats object directly, while fstat nests it under "stats".
     */
    @JsEvent({"fstat", "fstatSync"})
    public String fStatus(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String fd = paramObj.optString("fd");
                    if (!TextUtils.isEmpty(fd) && FileSystemPlugin.this.openFiles.containsKey(fd)) {
                        OpenFile f = FileSystemPlugin.this.openFiles.get(fd);
                        if (f != null && !f.closed) {
                            JSONObject stats = new JSONObject();
                            stats.put("mode", f.flag);
                            stats.put("size", f.file != null ? f.file.length() : -1L);
                            stats.put("lastAccessedTime", f.getLastAccessTime());
                            stats.put("lastModifiedTime", f.getLastModifiedTime());
                            stats.put("isDirectory", false);
                            if ("fstatSync".equals(event.event)) {
                                return FileSystemPlugin.this.okResult(event, stats);
                            } else {
                                JSONObject ret = new JSONObject();
                                ret.put("stats", stats);
                                return FileSystemPlugin.this.okResult(event, ret);
                            }
                        } else {
                            return FileSystemPlugin.this.errorResult(event, 1300009, new Object[0]);
                        }
                    } else {
                        return FileSystemPlugin.this.errorResult(event, 1300009, new Object[0]);
                    }
                } catch (IOException e) {
                    return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Truncates an open, writable descriptor. length defaults to 0 when absent, so leaving it out
     * asks for an empty file. Quota is checked only when growing, and length - fileLength is
     * recorded either way; truncating a 100-byte file to 40 records -60.
     */
    @JsEvent({"ftruncate", "ftruncateSync"})
    public String fTruncate(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String fd = paramObj.optString("fd");
                    long length = paramObj.optLong("length");
                    if (!TextUtils.isEmpty(fd) && FileSystemPlugin.this.openFiles.containsKey(fd)) {
                        OpenFile f = FileSystemPlugin.this.openFiles.get(fd);
                        if (f != null && !f.closed) {
                            if (!f.writable) {
                                return FileSystemPlugin.this.errorResult(event, 1300013, new Object[0]);
                            } else {
                                // A null file appears only after OpenFile.close, and the closed
                                // check above already excludes that case.
                                long fileLength = f.file != null ? f.file.length() : -1L;
                                if (length > fileLength && !FileSystemPlugin.this.fileManager.isFolderCanWrite(2, length - fileLength, FileSystemPlugin.this.mIsMiniGame, FileSystemPlugin.this.mMiniAppInfo, FileSystemPlugin.this.mMiniAppContext.getAttachedActivity())) {
                                    return FileSystemPlugin.this.errorResult(event, 1300202, new Object[0]);
                                } else {
                                    f.truncate(length);
                                    FileSystemPlugin.this.fileManager.updateFolderSize(2, length - fileLength);
                                    return FileSystemPlugin.this.okResult(event, null);
                                }
                            }
                        } else {
                            return FileSystemPlugin.this.errorResult(event, 1300009, new Object[0]);
                        }
                    } else {
                        return FileSystemPlugin.this.errorResult(event, 1300009, new Object[0]);
                    }
                } catch (IOException e) {
                    return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Reports the size and digest of a readable path. It bypasses runTask and is never a Sync
     * event, so errorResult's return value is ignored and the reply goes through the event. "sha1"
     * in any letter case picks SHA-1, and any other value, including an unknown one, gives MD5.
     * digest is left out when the helper returns an empty string.
     */
    @JsEvent("getFileInfo")
    public void getFileInfo(final RequestEvent event) {
        try {
            JSONObject paramObj = new JSONObject(event.jsonParams);
            String path = paramObj.optString("filePath");
            String digestAlgorithm = paramObj.optString("digestAlgorithm", "md5");
            if (TextUtils.isEmpty(path)) {
                this.errorResult(event, 1300022, new Object[0]);
                return;
            }

            if (this.isOutsidePackage(path)) {
                this.errorResult(event, 1300014, new Object[]{path});
                return;
            }

            String fileFullPath = this.resolvePath(path);
            if (!FileUtils.fileExists(fileFullPath)) {
                this.errorResult(event, 1300002, new Object[]{path});
                return;
            }

            File file = new File(fileFullPath);
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("size", file.length());
            String digest;
            if (digestAlgorithm.equalsIgnoreCase("sha1")) {
                digest = FileUtils.getFileSHA1(file.getAbsolutePath());
                if (!TextUtils.isEmpty(digest)) {
                    jsonResult.put("digest", digest);
                }
            } else {
                digest = FileUtils.getFileMd5(file.getAbsolutePath());
                if (!TextUtils.isEmpty(digest)) {
                    jsonResult.put("digest", digest);
                }
            }

            event.ok(jsonResult);
        } catch (Exception e) {
            // Any exception, including a JSON parse error of jsonParams, fails the event with its
            // message.
            event.fail(null, e.getMessage());
        }

    }

    /**
     * Lists the saved-file store. Only existing regular files are included, each with its mini-app
     * path from getWxFilePath, its size, and createTime in whole seconds from lastModified (12345
     * ms gives 12). A null list from the manager yields an empty fileList.
     */
    @JsEvent("getSavedFileList")
    public void getSavedFileList(RequestEvent event) throws IOException {
        String error;

        try {
            File[] fileList = this.fileManager.getSaveFileList();
            JSONArray resultList = new JSONArray();
            if (fileList != null) {
                for (File item : fileList) {
                    if (item != null && item.exists() && item.isFile()) {
                        JSONObject resultItem = new JSONObject();
                        resultItem.put("filePath", this.fileManager.getWxFilePath(item.getAbsolutePath()));
                        resultItem.put("size", item.length());
                        resultItem.put("createTime", item.lastModified() / 1000L);
                        resultList.put(resultItem);
                    }
                }
            }

            JSONObject result = new JSONObject();
            result.put("fileList", resultList);
            event.ok(result);
            return;
        } catch (IOException e) {
            // IOException maps to the input/output error text; other exceptions pass on their own
            // message.
            error = ERROR_MESSAGES.get(1300005);
        } catch (Exception e) {
            error = e.getMessage();
        }

        event.fail(null, error);

    }

    /**
     * Creates a directory, with any missing parents, in the user area. An existing directory gives
     * 1301005. A failed mkdirs gives 1300013, and that includes a path that already exists as a
     * file, since mkdirs then returns false.
     */
    @JsEvent({"mkdir", "mkdirSync"})
    public String mkdir(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String dirPath = paramObj.optString("dirPath");
                    if (TextUtils.isEmpty(dirPath)) {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    }

                    if (FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, dirPath)) {
                        return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{dirPath});
                    }

                    // The existence test goes through resolvePath, while creation goes through
                    // getUsrPath. For type 2 paths, resolvePath passes the path straight to
                    // getAbsolutePath.
                    String fullDirPath = FileSystemPlugin.this.resolvePath(dirPath);
                    if (!TextUtils.isEmpty(fullDirPath) && new File(fullDirPath).isDirectory()) {
                        return FileSystemPlugin.this.errorResult(event, 1301005, new Object[]{dirPath});
                    }

                    fullDirPath = FileSystemPlugin.this.fileManager.getUsrPath(dirPath);
                    if (TextUtils.isEmpty(fullDirPath) || !(new File(fullDirPath)).mkdirs()) {
                        return FileSystemPlugin.this.errorResult(event, 1300013, new Object[0]);
                    }

                    return FileSystemPlugin.this.okResult(event, null);
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Must run before the handlers. It fetches the app's MiniAppFileManager, sets its storage
     * limit from usrFileSizeLimit and reports that limit through StatReporter. Without
     * mMiniAppInfo, fileManager stays null, and handlers that use it fail through their generic
     * catch.
     */
    @Override
    public void onCreate(IMiniAppContext miniAppContext) {
        super.onCreate(miniAppContext);
        if (this.mMiniAppInfo != null) {
            this.fileManager = this.mMiniAppContext.getManager(MiniAppFileManager.class);
            this.fileManager.setStorageLimit(this.mMiniAppInfo.usrFileSizeLimit);
            StatReporter.report(this.mMiniAppInfo, StatReporter.buildParams(this.mMiniAppInfo), null, "buffer_space", "", "", this.mMiniAppInfo.usrFileSizeLimit + "");
        }

    }


    /**
     * Opens a file and returns a new fd. Only the 12 flags in READ_FLAGS or WRITE_FLAGS are
     * accepted, and "r" is the one flag outside WRITE_FLAGS. Write-capable flags need a type 2
     * path and go through getUsrPath, while "r" may open any in-package path through resolvePath.
     */
    @JsEvent({"open", "openSync"})
    public String open(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    // New descriptors are refused once the table holds more than 1024 entries.
                    if (FileSystemPlugin.this.openFiles.size() > 1024) {
                        return FileSystemPlugin.this.errorResult(event, 1302002, new Object[0]);
                    } else {
                        String flag = paramObj.optString("flag");
                        if (!OpenFile.READ_FLAGS.contains(flag) && !OpenFile.WRITE_FLAGS.contains(flag)) {
                            return FileSystemPlugin.this.errorResult(event, 1302003, new Object[0]);
                        } else {
                            String filePath = paramObj.optString("filePath");
                            if (TextUtils.isEmpty(filePath)) {
                                return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                            } else if (FileSystemPlugin.this.isOutsidePackage(filePath)) {
                                return FileSystemPlugin.this.errorResult(event, 1300014, new Object[]{filePath});
                            } else if (OpenFile.WRITE_FLAGS.contains(flag) && FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, filePath)) {
                                return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{filePath});
                            } else {
                                String fileFullPath = OpenFile.WRITE_FLAGS.contains(flag) ? FileSystemPlugin.this.fileManager.getUsrPath(filePath) : FileSystemPlugin.this.resolvePath(filePath);
                                if (TextUtils.isEmpty(fileFullPath)) {
                                    return FileSystemPlugin.this.errorResult(event, 1300014, new Object[]{filePath});
                                } else {
                                    File file = new File(fileFullPath);
                                    // found is 1 only for an existing regular file, so a directory
                                    // counts as absent and "r" on a directory fails with 1300002.
                                    byte found = 0;
                                    if (file.exists() && !file.isDirectory()) {
                                        found = 1;
                                    }

                                    byte flagIndex = -1;
                                    // Maps the six flags that carry an existence rule to an index.
                                    // Each hash case confirms with equals, and every other flag
                                    // keeps -1.
                                    switch (flag.hashCode()) {
                                        case 114:
                                            if (flag.equals("r")) {
                                                flagIndex = 0;
                                            }
                                            break;
                                        case 3127:
                                            if (flag.equals("ax")) {
                                                flagIndex = 2;
                                            }
                                            break;
                                        case 3577:
                                            if (flag.equals("r+")) {
                                                flagIndex = 1;
                                            }
                                            break;
                                        case 3809:
                                            if (flag.equals("wx")) {
                                                flagIndex = 4;
                                            }
                                            break;
                                        case 96980:
                                            if (flag.equals("ax+")) {
                                                flagIndex = 3;
                                            }
                                            break;
                                        case 118122:
                                            if (flag.equals("wx+")) {
                                                flagIndex = 5;
                                            }
                                    }

                                    // "r" and "r+" need an existing file (1300002), and "ax",
                                    // "ax+", "wx" and "wx+" need it absent (1301005). "a", "a+",
                                    // "as", "as+", "w" and "w+" skip both checks.
                                    switch (flagIndex) {
                                        case 0:
                                        case 1:
                                            if (found == 0) {
                                                return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{filePath});
                                            }
                                            break;
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 5:
                                            if (found != 0) {
                                                return FileSystemPlugin.this.errorResult(event, 1301005, new Object[]{filePath});
                                            }
                                    }

                                    // A new file may sit in directories that do not exist yet.
                                    // They are created here so that RandomAccessFile in "rw" or
                                    // "rws" mode can create the file itself.
                                    if (found == 0) {
                                        File pFile = file.getParentFile();
                                        if (pFile != null && !pFile.exists()) {
                                            boolean mkdirsSuccess = pFile.mkdirs();
                                            if (!mkdirsSuccess) {
                                                return FileSystemPlugin.this.errorResult(event, 1300005, new Object[]{filePath});
                                            }
                                        }
                                    }

                                    // The constructor opens the RandomAccessFile, creating the
                                    // file for write flags and emptying it for "w" and "w+".
                                    // Opening a directory or a missing file for "r" throws, which
                                    // lands in the IOException catch as 1300005.
                                    OpenFile of = new OpenFile(file.getAbsolutePath(), flag);

                                    String key;
                                    // Draws keys until one is not in openFiles. With 64^5 possible
                                    // keys, a repeat draw is rare.
                                    for (key = FileSystemPlugin.this.fdGenerator.nextKey(); FileSystemPlugin.this.openFiles.containsKey(key); key = FileSystemPlugin.this.fdGenerator.nextKey()) {
                                    }

                                    FileSystemPlugin.this.openFiles.put(key, of);
                                    JSONObject jsonResult = new JSONObject();
                                    jsonResult.put("fd", key);
                                    return FileSystemPlugin.this.okResult(event, jsonResult);
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Reads from an open descriptor into the caller's ArrayBuffer. The buffer arrives through
     * PixelCodec under "arrayBuffer" and is required (1302005). offset and length must fit inside
     * it: a 16-byte buffer allows offset 10 with length 6 but not 7. position -1 continues from
     * the descriptor's read position.
     */
    @JsEvent({"read", "readSync"})
    public String read(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String fd = paramObj.optString("fd");
                    int offset = paramObj.optInt("offset", 0);
                    long position = paramObj.optLong("position", -1L);
                    int length = paramObj.optInt("length", 0);
                    if (TextUtils.isEmpty(fd)) {
                        return FileSystemPlugin.this.errorResult(event, 1300009, new Object[0]);
                    } else if (!FileSystemPlugin.this.openFiles.containsKey(fd)) {
                        return FileSystemPlugin.this.errorResult(event, 1300009, new Object[0]);
                    } else {
                        OpenFile f = FileSystemPlugin.this.openFiles.get(fd);
                        if (f != null && !f.closed) {
                            if (!f.readable) {
                                return FileSystemPlugin.this.errorResult(event, 1300013, new Object[0]);
                            } else {
                                PixelCodec pix = PixelCodec.fromParam(event.jsService, paramObj, "arrayBuffer");
                                byte[] tempBytes = null;
                                if (pix != null) {
                                    tempBytes = pix.bytes;
                                }

                                if (tempBytes == null) {
                                    return FileSystemPlugin.this.errorResult(event, 1302005, new Object[0]);
                                } else {
                                    long dstLength = (long) pix.bytes.length;
                                    if (offset >= 0 && length >= 0 && offset + length <= dstLength) {
                                        // OpenFile.read returns -1 at end of file when length is
                                        // above 0, which is reported as 1300005. A read of length
                                        // 0 returns 0 and succeeds.
                                        int read = f.read(position, tempBytes, offset, length);
                                        if (read < 0) {
                                            return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                                        } else {
                                            JSONObject jsonResult = new JSONObject();
                                            IJsService jsService = event.jsService;
                                            int jsApiAndroidMode = FileSystemPlugin.this.mMiniAppInfo.isEngineTypeMiniGame() ? 1 : 2;
                                            // The whole buffer, not just the bytes read, goes back
                                            // under "arrayBuffer", with mode 1 for mini games and
                                            // 2 otherwise.
                                            PixelCodec.putRange(jsService, tempBytes, 0, tempBytes.length, jsApiAndroidMode, "arrayBuffer", jsonResult);
                                            jsonResult.put("bytesRead", read);
                                            return FileSystemPlugin.this.okResult(event, jsonResult);
                                        }
                                    } else {
                                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                                    }
                                }
                            }
                        } else {
                            return FileSystemPlugin.this.errorResult(event, 1300009, new Object[0]);
                        }
                    }
                } catch (IOException e) {
                    return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Decompresses a whole Brotli file into memory and returns it as "data" through PixelCodec.
     * Only the "br" algorithm is accepted. Corrupt input raises an IOException that is reported as
     * 1300005.
     */
    @JsEvent({"readCompressedFile", "readCompressedFileSync"})
    public String readCompressedFile(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JsonParams paramObj = new JsonParams(event.jsonParams);
                    String filePath = paramObj.optString("filePath");
                    String algorithm = paramObj.optString("compressionAlgorithm");
                    if (TextUtils.isEmpty(filePath) || !"br".equals(algorithm)) {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    } else if (FileSystemPlugin.this.isOutsidePackage(filePath)) {
                        return FileSystemPlugin.this.errorResult(event, 1300014, new Object[]{filePath});
                    } else {
                        String fullPath = FileSystemPlugin.this.resolvePath(filePath);
                        File file = new File(fullPath);
                        if (!TextUtils.isEmpty(fullPath) && file.exists()) {
                            FileInputStream is = null;

                            String result;
                            try {
                                is = new FileInputStream(file);
                                BrotliInputStream brotliInputStream = new BrotliInputStream(is);
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                FileUtils.copyFile(brotliInputStream, bos);
                                JSONObject jo = new JSONObject();
                                PixelCodec.putData(event.jsService, bos.toByteArray(), FileSystemPlugin.this.mMiniAppInfo.isEngineTypeMiniGame() ? 1 : 2, "data", jo);
                                result = FileSystemPlugin.this.okResult(event, jo);
                            } finally {
                                // The FileInputStream is closed here on both success and failure;
                                // closing it ends the read beneath the BrotliInputStream, which is
                                // not closed separately.
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            return result;
                        } else {
                            return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{filePath});
                        }
                    }
                } catch (IOException e) {
                    return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Lists the names directly inside a directory, without recursion. File.listFiles guarantees no
     * order, so the reply has none either. A path that is missing or not a directory gives
     * 1300002.
     */
    @JsEvent({"readdir", "readdirSync"})
    public String readDir(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String dirPath = paramObj.optString("dirPath");
                    if (!TextUtils.isEmpty(dirPath) && !paramObj.isNull("dirPath")) {
                        if (FileSystemPlugin.this.isOutsidePackage(dirPath)) {
                            return FileSystemPlugin.this.errorResult(event, 1300014, new Object[]{dirPath});
                        } else {
                            String dirFullPath = FileSystemPlugin.this.resolvePath(dirPath);
                            File dir = new File(dirFullPath);
                            if (!TextUtils.isEmpty(dirFullPath) && dir.isDirectory()) {
                                File[] files = dir.listFiles();
                                JSONObject jsonResult = new JSONObject();
                                JSONArray array = new JSONArray();
                                if (files != null) {
                                    for (File file : files) {
                                        if (file != null) {
                                            array.put(file.getName());
                                        }
                                    }
                                }

                                jsonResult.put("files", array);
                                return FileSystemPlugin.this.okResult(event, jsonResult);
                            } else {
                                return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{dirPath});
                            }
                        }
                    } else {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    }
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Reads a range of a file and returns it as "data": text for string encodings, or binary
     * through PixelCodec when encoding is absent or empty. position and length are clamped here
     * and again inside readFileRange.
     */
    @JsEvent({"readFile", "readFileSync"})
    public String readFile(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JsonParams paramObj = new JsonParams(event.jsonParams);
                    String filePath = paramObj.optString("filePath");
                    long position = paramObj.optLong("position", -1L);
                    long length = paramObj.optLong("length", -1L);
                    String encoding = paramObj.optString("encoding", "__internal__array_buffer");
                    if (TextUtils.isEmpty(encoding)) {
                        encoding = "__internal__array_buffer";
                    }

                    if (TextUtils.isEmpty(filePath)) {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    } else if (FileSystemPlugin.isUnsupportedEncoding(FileSystemPlugin.this, encoding)) {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    } else if (FileSystemPlugin.this.isOutsidePackage(filePath)) {
                        return FileSystemPlugin.this.errorResult(event, 1300014, new Object[]{filePath});
                    } else {
                        String fileFullPath = FileSystemPlugin.this.resolvePath(filePath);
                        boolean isExist = FileUtils.fileExists(fileFullPath);
                        if (!isExist) {
                            return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{filePath});
                        } else {
                            long fileLength = (new File(fileFullPath)).length();
                            // Clamps the same way as readFileRange. On a 10-byte file, position -1
                            // becomes 0 and length 50 becomes 10, and position 8 with length 5
                            // gives length 2.
                            position = Math.min(Math.max(0L, position), fileLength);
                            length = length >= 0L && length <= fileLength - position ? length : fileLength - position;
                            Object result = FileSystemPlugin.readFileRange(FileSystemPlugin.this, encoding, fileFullPath, position, length);
                            // null means the file could not be loaded or the charset failed to
                            // decode.
                            if (result == null) {
                                return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                            } else {
                                JSONObject jsonResult = new JSONObject();
                                if (result instanceof byte[]) {
                                    // A byte[] comes back only for __internal__array_buffer.
                                    // PixelCodec places it under "data", with mode 1 for mini
                                    // games and 2 otherwise.
                                    PixelCodec.putRange(event.jsService, (byte[]) result, 0, ((byte[]) result).length, FileSystemPlugin.this.mMiniAppInfo.isEngineTypeMiniGame() ? 1 : 2, "data", jsonResult);
                                } else {
                                    jsonResult.put("data", result);
                                }

                                return FileSystemPlugin.this.okResult(event, jsonResult);
                            }
                        }
                    }
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Reads entries from a zip file. "entries" is either the string "all", which reads every
     * non-directory entry with the top-level encoding, or an array of {path, encoding} objects,
     * each with its own encoding. The reply lists one single-key object per entry name, holding
     * data or errMsg. It is built from a HashMap, so order is unspecified and repeated paths
     * appear once. No Sync name is registered, so it always runs on the IO thread.
     */
    @JsEvent({"readZipEntry"})
    public String readZipEntry(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JsonParams paramObj = new JsonParams(event.jsonParams);
                    String filePath = paramObj.optString("filePath");
                    Object entries = paramObj.opt("entries");
                    String encoding = paramObj.optString("encoding", "__internal__array_buffer");
                    if (TextUtils.isEmpty(encoding)) {
                        encoding = "__internal__array_buffer";
                    }

                    if (TextUtils.isEmpty(filePath)) {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    } else if (FileSystemPlugin.isUnsupportedEncoding(FileSystemPlugin.this, encoding)) {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    } else if (FileSystemPlugin.this.isOutsidePackage(filePath)) {
                        return FileSystemPlugin.this.errorResult(event, 1300014, new Object[]{filePath});
                    }

                    String fullPath = FileSystemPlugin.this.resolvePath(filePath);
                    boolean isExist = FileUtils.fileExists(fullPath);
                    if (!isExist) {
                        return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{filePath});
                    }

                    ZipFile zipFile = null;
                    try {
                        zipFile = new ZipFile(fullPath);
                        Map<String, JSONObject> dataMap = new HashMap<>();
                        // In "all" mode, an entry that decodes to null aborts the whole call with
                        // 1301103. An exception while reading an entry is stored as that entry's
                        // errMsg instead, and the loop goes on.
                        if (entries instanceof String && entries.equals("all")) {
                            Enumeration<? extends ZipEntry> entryIterator = zipFile.entries();
                            while (entryIterator.hasMoreElements()) {
                                ZipEntry zipEntry = entryIterator.nextElement();
                                if (zipEntry.isDirectory()) {
                                    continue;
                                }

                                JSONObject entryObj = new JSONObject();
                                try {
                                    // -1 for both bounds asks readZipEntryRange for the entire
                                    // entry.
                                    Object result = FileSystemPlugin.readZipEntryRange(FileSystemPlugin.this, encoding, zipFile, zipEntry, -1L, -1L);
                                    if (result == null) {
                                        return FileSystemPlugin.this.errorResult(event, 1301103, new Object[0]);
                                    }
                                    if (result instanceof byte[]) {
                                        PixelCodec.putRange(event.jsService, (byte[]) result, 0, ((byte[]) result).length, FileSystemPlugin.this.mMiniAppInfo.isEngineTypeMiniGame() ? 1 : 2, "data", entryObj);
                                    } else {
                                        entryObj.put("data", result);
                                    }
                                } catch (Throwable e) {
                                    entryObj.put("errMsg", e.getMessage());
                                }

                                dataMap.put(zipEntry.getName(), entryObj);
                            }
                        } else if (entries instanceof JSONArray) {
                            for (int i = 0; i < ((JSONArray) entries).length(); ++i) {
                                JSONObject entryObj = new JSONObject();
                                JSONObject entryInfo = ((JSONArray) entries).getJSONObject(i);
                                String filePathInZip = entryInfo.optString("path");
                                String encodingInZip = entryInfo.optString("encoding", "__internal__array_buffer");
                                entryInfo.optLong("position");
                                entryInfo.optLong("length");
                                if (TextUtils.isEmpty(encodingInZip)) {
                                    encodingInZip = "__internal__array_buffer";
                                }

                                if (TextUtils.isEmpty(filePathInZip)) {
                                    return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                                }
                                if (FileSystemPlugin.isUnsupportedEncoding(FileSystemPlugin.this, encodingInZip)) {
                                    return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                                }

                                try {
                                    // A missing or directory entry aborts the whole call with
                                    // 1301103. The early return still passes through the finally
                                    // that closes the zip.
                                    ZipEntry zipEntry = zipFile.getEntry(filePathInZip);
                                    if (zipEntry == null || zipEntry.isDirectory()) {
                                        return FileSystemPlugin.this.errorResult(event, 1301103, new Object[0]);
                                    }
                                    Object result = FileSystemPlugin.readZipEntryRange(FileSystemPlugin.this, encodingInZip, zipFile, zipEntry, -1L, -1L);
                                    if (result == null) {
                                        return FileSystemPlugin.this.errorResult(event, 1301103, new Object[0]);
                                    }
                                    if (result instanceof byte[]) {
                                        PixelCodec.putRange(event.jsService, (byte[]) result, 0, ((byte[]) result).length, FileSystemPlugin.this.mMiniAppInfo.isEngineTypeMiniGame() ? 1 : 2, "data", entryObj);
                                    } else {
                                        entryObj.put("data", result);
                                    }
                                } catch (Throwable e) {
                                    entryObj.put("errMsg", e.getMessage());
                                }

                                dataMap.put(filePathInZip, entryObj);
                            }
                        } else {
                            return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                        }

                        JSONObject jsonObject = new JSONObject();
                        JSONArray entriesArray = new JSONArray();
                        // Each result becomes its own object keyed by entry name, giving for
                        // example [{"a.txt":{"data":"..."}}].
                        for (Map.Entry<String, JSONObject> entry : dataMap.entrySet()) {
                            JSONObject entryObj = new JSONObject();
                            entryObj.put(entry.getKey(), entry.getValue());
                            entriesArray.put(entryObj);
                        }

                        jsonObject.put("entries", entriesArray);
                        return FileSystemPlugin.this.okResult(event, jsonObject);
                    } finally {
                        // Runs on every return path above, so the ZipFile is closed whether the
                        // call succeeds, aborts early or throws.
                        if (zipFile != null) {
                            try {
                                zipFile.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (IOException e) {
                    // A ZipException from opening a damaged file is an IOException and lands here
                    // as 1300005.
                    return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Renames or moves a user file. Both paths must be type 2, and the error names oldPath when it
     * is the wrong type, otherwise newPath. The old path goes through resolvePath and the new one
     * through getUsrPath. No folder-size update is made.
     */
    @JsEvent({"fs_rename", "fs_renameSync"})
    public String rename(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String oldPath = paramObj.optString("oldPath");
                    String newPath = paramObj.optString("newPath");
                    if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)) {
                        if (!FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, oldPath) && !FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, newPath)) {
                            String oldFullPath = FileSystemPlugin.this.resolvePath(oldPath);
                            String newFullPath = FileSystemPlugin.this.fileManager.getUsrPath(newPath);
                            if (!FileUtils.fileExists(oldFullPath)) {
                                return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{oldPath});
                            } else {
                                boolean renameSuccess = FileUtils.renameFile(oldFullPath, newFullPath);
                                return !renameSuccess ? FileSystemPlugin.this.errorResult(event, 1300201, new Object[0]) : FileSystemPlugin.this.okResult(event, null);
                            }
                        } else {
                            return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, oldPath) ? oldPath : newPath});
                        }
                    } else {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    }
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Removes a user directory, using FileUtils.deleteDirectory when recursive is set and
     * FileUtils.deleteFilesInDirectory otherwise. The byte count either returns is subtracted from
     * area 2.
     */
    @JsEvent({"rmdir", "rmdirSync"})
    public String rmdir(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String dirPath = paramObj.optString("dirPath");
                    // optBoolean gives false when the key is missing.
                    boolean recursive = paramObj.optBoolean("recursive");
                    if (!TextUtils.isEmpty(dirPath) && !paramObj.isNull("dirPath")) {
                        if (FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, dirPath)) {
                            return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{dirPath});
                        } else {
                            String fileFullPath = FileSystemPlugin.this.fileManager.getUsrPath(dirPath);
                            if (!TextUtils.isEmpty(fileFullPath) && (new File(fileFullPath)).exists()) {
                                long len;
                                if (recursive) {
                                    len = FileUtils.deleteDirectory(fileFullPath);
                                } else {
                                    len = FileUtils.deleteFilesInDirectory(fileFullPath);
                                }

                                FileSystemPlugin.this.fileManager.updateFolderSize(2, -len);
                                return FileSystemPlugin.this.okResult(event, null);
                            } else {
                                return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{dirPath});
                            }
                        }
                    } else {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    }
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Saves a type 0 temp file in one of two ways. Without filePath, fileManager.savePath stores
     * it against area 1 and the reply carries the returned path. With filePath, the file is copied
     * to that type 2 path against area 2 and the reply echoes filePath. Both check and record
     * afterLen - beforeLen, so replacing a 300-byte file with a 500-byte one counts +200.
     */
    @JsEvent({"saveFile", "saveFileSync"})
    public String saveFile(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String tempFilePath = paramObj.optString("tempFilePath");
                    String filePath = paramObj.optString("filePath");
                    if (TextUtils.isEmpty(tempFilePath)) {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    } else if (!FileSystemPlugin.isTempFilePath(FileSystemPlugin.this, tempFilePath)) {
                        return FileSystemPlugin.this.errorResult(event, 1300014, new Object[]{tempFilePath});
                    } else {
                        String tempFullPath = FileSystemPlugin.this.resolvePath(tempFilePath);
                        if (!FileUtils.fileExists(tempFullPath)) {
                            return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{tempFilePath});
                        } else {
                            // afterLen is the temp file's size, which is what the saved copy will
                            // occupy.
                            long afterLen = FileUtils.getFileSizes(tempFullPath);
                            long beforeLen;
                            String savedFullPath;
                            JSONObject jsonResult;
                            if (TextUtils.isEmpty(filePath)) {
                                String saveStorePath = FileSystemPlugin.this.fileManager.getSaveStorePath(tempFilePath);
                                beforeLen = 0L;
                                // Only an existing regular file at getSaveStorePath's path lowers
                                // the charge. Otherwise beforeLen stays 0 and the full temp size
                                // is charged.
                                if (!TextUtils.isEmpty(saveStorePath) && (new File(saveStorePath)).isFile()) {
                                    beforeLen = FileUtils.getFileSizes(saveStorePath);
                                }

                                if (!FileSystemPlugin.this.fileManager.isFolderCanWrite(1, afterLen - beforeLen, FileSystemPlugin.this.mIsMiniGame, FileSystemPlugin.this.mMiniAppInfo, FileSystemPlugin.this.mMiniAppContext.getAttachedActivity())) {
                                    return FileSystemPlugin.this.errorResult(event, 1300202, new Object[0]);
                                } else {
                                    savedFullPath = FileSystemPlugin.this.fileManager.savePath(tempFilePath);
                                    if (TextUtils.isEmpty(savedFullPath)) {
                                        return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                                    } else {
                                        FileSystemPlugin.this.fileManager.updateFolderSize(1, afterLen - beforeLen);
                                        jsonResult = new JSONObject();
                                        jsonResult.put("savedFilePath", savedFullPath);
                                        return FileSystemPlugin.this.okResult(event, jsonResult);
                                    }
                                }
                            } else if (FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, filePath)) {
                                return FileSystemPlugin.this.errorResult(event, 1300014, new Object[]{filePath});
                            } else {
                                savedFullPath = FileSystemPlugin.this.fileManager.getUsrPath(filePath);
                                beforeLen = 0L;
                                if (!TextUtils.isEmpty(savedFullPath) && (new File(savedFullPath)).isFile()) {
                                    beforeLen = FileUtils.getFileSizes(savedFullPath);
                                }

                                if (!FileSystemPlugin.this.fileManager.isFolderCanWrite(2, afterLen - beforeLen, FileSystemPlugin.this.mIsMiniGame, FileSystemPlugin.this.mMiniAppInfo, FileSystemPlugin.this.mMiniAppContext.getAttachedActivity())) {
                                    return FileSystemPlugin.this.errorResult(event, 1300202, new Object[0]);
                                } else if (!FileUtils.copyFile(tempFullPath, savedFullPath)) {
                                    return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                                } else {
                                    FileSystemPlugin.this.fileManager.updateFolderSize(2, afterLen - beforeLen);
                                    jsonResult = new JSONObject();
                                    jsonResult.put("savedFilePath", filePath);
                                    return FileSystemPlugin.this.okResult(event, jsonResult);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Stats a path. recursive matters only for directories, which use getStatsByDir; files always
     * use getStats. For mini games, the async "stat" nests the result under "stats", while
     * statSync and non-game calls return it flat. A null result from either helper gives 1300002.
     */
    @JsEvent({"stat", "statSync"})
    public String stat(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String path = paramObj.optString("path");
                    boolean recursive = paramObj.optBoolean("recursive", false);
                    if (FileSystemPlugin.this.isOutsidePackage(path)) {
                        return FileSystemPlugin.this.errorResult(event, 1300014, new Object[]{path});
                    } else {
                        String fileFullPath = FileSystemPlugin.this.resolvePath(path);
                        File file = new File(fileFullPath);
                        if (!TextUtils.isEmpty(fileFullPath) && file.exists()) {
                            JSONObject jsonResult;
                            if (recursive && file.isDirectory()) {
                                jsonResult = FileUtils.getStatsByDir(fileFullPath);
                                if (jsonResult != null) {
                                    // The match is on the exact event name, so only the async form
                                    // from a mini game is wrapped.
                                    if ("stat".equals(event.event) && FileSystemPlugin.this.mIsMiniGame) {
                                        JSONObject parentJSONObj = new JSONObject();
                                        parentJSONObj.put("stats", jsonResult);
                                        jsonResult = parentJSONObj;
                                    }

                                    return FileSystemPlugin.this.okResult(event, jsonResult);
                                }
                            } else {
                                jsonResult = FileUtils.getStats(fileFullPath);
                                if (jsonResult != null) {
                                    if ("stat".equals(event.event) && FileSystemPlugin.this.mIsMiniGame) {
                                        JSONObject parentJSONObj = new JSONObject();
                                        parentJSONObj.put("stats", jsonResult);
                                        jsonResult = parentJSONObj;
                                    }

                                    return FileSystemPlugin.this.okResult(event, jsonResult);
                                }
                            }

                            return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{path});
                        } else {
                            return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{path});
                        }
                    }
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Truncates a user file by path, opening it in "rw" mode just for this call. length must be 0
     * or more and defaults to 0, and a directory gives 1300001. Quota is checked only when the new
     * length exceeds the old, and len - oldLen is recorded; cutting 100 bytes to 25 records -75.
     */
    @JsEvent({"truncate", "truncateSync"})
    public String truncate(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String filePath = paramObj.optString("filePath");
                    long len = paramObj.optLong("length");
                    if (!TextUtils.isEmpty(filePath) && !paramObj.isNull("filePath")) {
                        if (len < 0L) {
                            return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                        } else if (FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, filePath)) {
                            return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{filePath});
                        } else {
                            String fileFullPath = FileSystemPlugin.this.resolvePath(filePath);
                            boolean isExist = FileUtils.fileExists(fileFullPath);
                            if (!isExist) {
                                return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{filePath});
                            } else {
                                File file = new File(fileFullPath);
                                if (file.isDirectory()) {
                                    return FileSystemPlugin.this.errorResult(event, 1300001, new Object[0]);
                                } else {
                                    long oldLen = file.length();
                                    long expand = len - oldLen;
                                    if (len > oldLen && !FileSystemPlugin.this.fileManager.isFolderCanWrite(2, expand, FileSystemPlugin.this.mIsMiniGame, FileSystemPlugin.this.mMiniAppInfo, FileSystemPlugin.this.mMiniAppContext.getAttachedActivity())) {
                                        return FileSystemPlugin.this.errorResult(event, 1300202, new Object[0]);
                                    } else {
                                        RandomAccessFile os = null;

                                        try {
                                            os = new RandomAccessFile(file, "rw");
                                            os.getChannel().truncate(len);
                                        } finally {
                                            // The RandomAccessFile is closed even if truncate
                                            // throws. The IOException then reaches the outer catch
                                            // as 1300005, and no size change is recorded.
                                            if (os != null) {
                                                try {
                                                    os.close();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }

                                        FileSystemPlugin.this.fileManager.updateFolderSize(2, len - oldLen);
                                        return FileSystemPlugin.this.okResult(event, null);
                                    }
                                }
                            }
                        }
                    } else {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    }
                } catch (IOException e) {
                    return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Deletes one user file, and a directory gives 1300001. The bytes reported by FileUtils.delete
     * are subtracted from area 2.
     */
    @JsEvent({"unlink", "unlinkSync"})
    public String unlink(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String filePath = paramObj.optString("filePath");
                    if (TextUtils.isEmpty(filePath)) {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    } else if (FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, filePath)) {
                        return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{filePath});
                    } else {
                        String fullPath = FileSystemPlugin.this.resolvePath(filePath);
                        boolean isExist = FileUtils.fileExists(fullPath);
                        if (!isExist) {
                            return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{filePath});
                        } else {
                            File file = new File(fullPath);
                            if (file.isDirectory()) {
                                return FileSystemPlugin.this.errorResult(event, 1300001, new Object[0]);
                            } else {
                                long fileLen = FileUtils.delete(fullPath, false);
                                FileSystemPlugin.this.fileManager.updateFolderSize(2, -fileLen);
                                return FileSystemPlugin.this.okResult(event, null);
                            }
                        }
                    }
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Extracts a readable zip into a user directory. A first pass sums the uncompressed entry
     * sizes for the quota check, then the zip is closed and ZipUtil.unzip does the extraction. The
     * recorded change is the target folder's size after minus before, so an entry that replaces a
     * same-sized file adds 0.
     */
    @JsEvent({"unzip"})
    public String unzip(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String zipFilePath = paramObj.optString("zipFilePath");
                    String targetPath = paramObj.optString("targetPath");
                    if (!TextUtils.isEmpty(zipFilePath) && !TextUtils.isEmpty(targetPath)) {
                        if (FileSystemPlugin.this.isOutsidePackage(zipFilePath)) {
                            return FileSystemPlugin.this.errorResult(event, 1300014, new Object[]{zipFilePath});
                        } else if (FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, targetPath)) {
                            return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{targetPath});
                        } else {
                            String zipFullPath = FileSystemPlugin.this.resolvePath(zipFilePath);
                            String targetFullPath = FileSystemPlugin.this.fileManager.getUsrPath(targetPath);
                            boolean isExist = FileUtils.fileExists(zipFullPath);
                            if (!isExist) {
                                return FileSystemPlugin.this.errorResult(event, 1300002, new Object[]{zipFilePath});
                            } else {
                                ZipFile zipFile = null;
                                long len = 0L;

                                // Sum the uncompressed entry sizes to check the storage limit first.
                                try {
                                    zipFile = new ZipFile(zipFullPath);
                                    Enumeration<? extends ZipEntry> zipEntryEnumeration = zipFile.entries();

                                    while (zipEntryEnumeration.hasMoreElements()) {
                                        ZipEntry entry = zipEntryEnumeration.nextElement();
                                        // getSize is -1 when the size is unknown, and such entries
                                        // add nothing to the estimate.
                                        if (entry.getSize() > 0L) {
                                            len += entry.getSize();
                                        }
                                    }
                                } catch (ZipException e) {
                                    return FileSystemPlugin.this.errorResult(event, 1301102, new Object[0]);
                                } finally {
                                    if (zipFile != null) {
                                        try {
                                            zipFile.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                boolean canWrite = FileSystemPlugin.this.fileManager.isFolderCanWrite(2, len, FileSystemPlugin.this.mIsMiniGame, FileSystemPlugin.this.mMiniAppInfo, FileSystemPlugin.this.mMiniAppContext.getAttachedActivity());
                                if (!canWrite) {
                                    return FileSystemPlugin.this.errorResult(event, 1300202, new Object[0]);
                                }

                                File targetDir = new File(targetFullPath);
                                // The target is created along with its parents when it is not
                                // already a directory.
                                if (!targetDir.isDirectory()) {
                                    boolean mkdrSuccess = targetDir.mkdirs();
                                    if (!mkdrSuccess) {
                                        return FileSystemPlugin.this.errorResult(event, 1300001, new Object[0]);
                                    }
                                }

                                long beforeLen = FileUtils.getFileOrFolderSize(targetFullPath);
                                // Only 0 counts as success; any other value is echoed in the
                                // 1301104 message.
                                int result = ZipUtil.unzip(zipFullPath, targetFullPath);
                                if (result != 0) {
                                    return FileSystemPlugin.this.errorResult(event, 1301104, new Object[]{result});
                                } else {
                                    long afterLen = FileUtils.getFileOrFolderSize(targetFullPath);
                                    FileSystemPlugin.this.fileManager.updateFolderSize(2, afterLen - beforeLen);
                                    return FileSystemPlugin.this.okResult(event, null);
                                }
                            }
                        }
                    } else {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    }
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Writes to an open, writable descriptor. A string in data is converted by encoding and
     * written whole, ignoring offset and length. Binary data from PixelCodec is written starting
     * at offset. position -1 continues from the descriptor's write position. bytesWritten is added
     * to area 2 and returned in the reply.
     */
    @JsEvent({"write", "writeSync"})
    public String write(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String fd = paramObj.optString("fd");
                    int offset = paramObj.optInt("offset", 0);
                    long position = paramObj.optLong("position", -1L);
                    int length = paramObj.optInt("length", 0);
                    String dataString = paramObj.isNull("data") ? null : paramObj.optString("data");
                    String encoding = paramObj.optString("encoding", "utf8");
                    byte[] data = null;
                    PixelCodec pix = PixelCodec.fromParam(event.jsService, paramObj, "data");
                    if (pix != null) {
                        data = pix.bytes;
                    }

                    if (!TextUtils.isEmpty(fd) && FileSystemPlugin.this.openFiles.containsKey(fd)) {
                        OpenFile f = FileSystemPlugin.this.openFiles.get(fd);
                        if (f != null && !f.closed) {
                            if (!f.writable) {
                                return FileSystemPlugin.this.errorResult(event, 1300013, new Object[0]);
                            } else if (dataString != null) {
                                // String data is checked first, so it takes priority when binary
                                // data also arrives under "data".
                                if (FileSystemPlugin.isUnsupportedEncoding(FileSystemPlugin.this, encoding)) {
                                    return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                                } else {
                                    if ("base64".equals(encoding)) {
                                        data = Base64.decode(dataString, 2);
                                    } else if ("hex".equals(encoding)) {
                                        data = StringUtil.hexStr2Bytes(dataString);
                                    } else {
                                        data = dataString.getBytes();
                                    }

                                    int dataLen = data.length;
                                    // Text encodings encode dataString directly with the charset.
                                    // Only buffer.limit() bytes of the array are valid, so
                                    // dataLen, not data.length, is what gets checked and written.
                                    if (!encoding.equals("binary") && !encoding.equals("hex") && !encoding.equals("base64")) {
                                        ByteBuffer buffer = Charset.forName(encoding).encode(dataString);
                                        data = buffer.array();
                                        dataLen = buffer.limit();
                                    }

                                    // Quota is checked against the full encoded length before
                                    // anything is written.
                                    FileSystemPlugin.this.checkFolderSpace(dataLen);
                                    int bytesWritten = f.write(position, data, 0, dataLen);
                                    if (bytesWritten < 0) {
                                        return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                                    } else {
                                        FileSystemPlugin.this.fileManager.updateFolderSize(2, (long) bytesWritten);
                                        JSONObject jsonResult = new JSONObject();
                                        jsonResult.put("bytesWritten", bytesWritten);
                                        return FileSystemPlugin.this.okResult(event, jsonResult);
                                    }
                                }
                            } else if (data != null) {
                                // offset and length must fit in the buffer.
                                if (offset >= 0 && length >= 0 && offset + length <= data.length) {
                                    // When the "length" key is missing, the write runs from offset
                                    // to the end, so a 10-byte buffer with offset 4 writes 6
                                    // bytes. An explicit length of 0 writes nothing.
                                    int writeLength = !paramObj.has("length") ? data.length - offset : length;
                                    FileSystemPlugin.this.checkFolderSpace(writeLength);
                                    int bytesWritten = f.write(position, data, offset, writeLength);
                                    if (bytesWritten < 0) {
                                        return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                                    } else {
                                        FileSystemPlugin.this.fileManager.updateFolderSize(2, (long) bytesWritten);
                                        JSONObject jsonResult = new JSONObject();
                                        jsonResult.put("bytesWritten", bytesWritten);
                                        return FileSystemPlugin.this.okResult(event, jsonResult);
                                    }
                                } else {
                                    return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                                }
                            } else {
                                return FileSystemPlugin.this.errorResult(event, 1301002, new Object[0]);
                            }
                        } else {
                            return FileSystemPlugin.this.errorResult(event, 1300009, new Object[0]);
                        }
                    } else {
                        return FileSystemPlugin.this.errorResult(event, 1300009, new Object[0]);
                    }
                } catch (FsException e) {
                    // FsException comes from checkFolderSpace and must be caught ahead of
                    // IOException to report 1300202.
                    return FileSystemPlugin.this.errorResult(event, 1300202, new Object[0]);
                } catch (IOException e) {
                    return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Replaces a user file's content through writeBytes with append set to false. Missing data
     * gives 1301002, and an unsupported encoding gives 1300022.
     */
    @JsEvent({"writeFile", "writeFileSync"})
    public String writeFile(final RequestEvent event) {
        return this.runTask(event.event, new FsTask() {
            @Override
            public String run() {
                try {
                    JSONObject paramObj = new JSONObject(event.jsonParams);
                    String filePath = paramObj.optString("filePath");
                    String dataString = paramObj.isNull("data") ? null : paramObj.optString("data");
                    String encoding = paramObj.optString("encoding", "utf8");
                    byte[] data = null;
                    PixelCodec pix = PixelCodec.fromParam(event.jsService, paramObj, "data");
                    if (pix != null) {
                        data = pix.bytes;
                    }

                    if (dataString == null && data == null) {
                        return FileSystemPlugin.this.errorResult(event, 1301002, new Object[0]);
                    } else if (FileSystemPlugin.isUnsupportedEncoding(FileSystemPlugin.this, encoding)) {
                        return FileSystemPlugin.this.errorResult(event, 1300022, new Object[0]);
                    } else if (FileSystemPlugin.isNotUsrFile(FileSystemPlugin.this, filePath)) {
                        return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{filePath});
                    } else {
                        String fileFullPath = FileSystemPlugin.this.fileManager.getUsrPath(filePath);
                        if (TextUtils.isEmpty(fileFullPath)) {
                            return FileSystemPlugin.this.errorResult(event, 1301000, new Object[]{filePath});
                        } else {
                            boolean success = FileSystemPlugin.this.writeBytes(data, dataString, encoding, fileFullPath, false);
                            return !success ? FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]) : FileSystemPlugin.this.okResult(event, null);
                        }
                    }
                } catch (FsException e) {
                    return FileSystemPlugin.this.errorResult(event, 1300202, new Object[0]);
                } catch (IOException e) {
                    return FileSystemPlugin.this.errorResult(event, 1300005, new Object[0]);
                } catch (Throwable e) {
                    return FileSystemPlugin.this.failResult(event, e.getMessage());
                }
            }
        });
    }

    /**
     * Unit of work for runTask. It returns the reply string, which only Sync events use.
     */
    public interface FsTask {
        String run();
    }

    /**
     * Random fd strings drawn from a 64-character alphabet. length falls back to 5 for zero or
     * negative input, and 5 characters give 64^5 = 1,073,741,824 possible keys. Seeding from the
     * clock makes sequences differ between runs. Uniqueness is left to the caller.
     */
    public static class FdGenerator {
        public final int length;
        public final Random random;

        public FdGenerator(int len) {
            this.length = len <= 0 ? 5 : len;
            this.random = new Random(System.currentTimeMillis());
        }

        public String nextKey() {
            StringBuilder buffer = new StringBuilder();

            for (int i = 0; i < this.length; ++i) {
                int number = this.random.nextInt("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-=".length());
                buffer.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-=".charAt(number));
            }

            return buffer.toString();
        }
    }

    /**
     * Signals a refused quota check from checkFolderSpace. Extending IOException lets writeBytes
     * declare only IOException, while handlers catch it first to answer 1300202.
     */
    public static class FsException extends IOException {
        public FsException(String message) {
            super(message);
        }
    }

    /**
     * State for one open descriptor over a single RandomAccessFile. readPos and writePos are kept
     * apart, so reads and writes each continue where they last stopped. Every read, write,
     * truncate and close holds a FileLock on the file while it works.
     */
    public static class OpenFile {
        public File file;
        public RandomAccessFile accessFile;
        public final String flag;
        public boolean closed;
        /**
         * Offset of the next read, used when read gets a negative position.
         */
        public long readPos;
        /**
         * Offset of the next write. It starts at 0 unless an append flag set it to the file's end.
         */
        public long writePos;
        public final boolean readable;
        public final boolean writable;
        /**
         * READ_FLAGS lists the flags that allow reading. WRITE_FLAGS lists those that allow
         * writing, and "r" is the only flag outside it. APPEND_FLAGS start writing at the current
         * end of the file.
         */
        public static Set<String> READ_FLAGS = new HashSet<>(Arrays.asList("a+", "ax+", "as+", "r", "r+", "w+", "wx+"));
        public static Set<String> WRITE_FLAGS = new HashSet<>(Arrays.asList("a", "ax", "a+", "ax+", "as", "as+", "r+", "w", "wx", "w+", "wx+"));
        public static Set<String> APPEND_FLAGS = new HashSet<>(Arrays.asList("a", "ax", "a+", "ax+", "as", "as+"));

        /**
         * Opens the file for the flag. "as" and "as+" use mode "rws", which writes content and
         * metadata synchronously. Other write flags use "rw", which creates a missing file, and
         * "r" uses "r", which throws FileNotFoundException for a missing file. Append flags set
         * writePos to the length, and "w" and "w+" empty the file. The existence rules for x flags
         * are enforced by open, not here.
         */
        public OpenFile(String filePath, String flag) throws IOException {
            this.flag = flag;
            this.readable = READ_FLAGS.contains(flag);
            this.writable = WRITE_FLAGS.contains(flag);
            boolean append = APPEND_FLAGS.contains(flag);
            this.file = new File(filePath);
            if ("as".equals(flag) || "as+".equals(flag)) {
                this.accessFile = new RandomAccessFile(this.file, "rws");
            } else if (this.writable) {
                this.accessFile = new RandomAccessFile(this.file, "rw");
            } else {
                this.accessFile = new RandomAccessFile(this.file, "r");
            }

            if (append) {
                this.writePos = this.accessFile.length();
            } else if ("w".equals(flag) || "w+".equals(flag)) {
                this.accessFile.getChannel().truncate(0L);
                this.writePos = 0L;
            }

            this.readPos = 0L;
            this.closed = false;
        }

        /**
         * Reads up to lengthInt bytes into data at offset. A position of 0 or more first moves
         * readPos there, clamped to the file length; -1 keeps reading from readPos. Returns
         * RandomAccessFile.read's count, which is -1 at end of file. The lock is shared for
         * read-only files, because FileChannel allows an exclusive lock only on a channel open for
         * writing.
         */
        public int read(long position, byte[] data, int offset, int lengthInt) throws IOException {
            if (!this.closed && this.accessFile != null) {
                if (this.readable) {
                    FileLock lock = null;

                    int bytesRead;
                    try {
                        lock = this.accessFile.getChannel().lock(0L, Long.MAX_VALUE, !this.writable);
                        if (position >= 0L) {
                            this.readPos = Math.min(position, this.accessFile.length());
                        }

                        this.accessFile.seek(this.readPos);
                        bytesRead = this.accessFile.read(data, offset, lengthInt);
                        // readPos follows the actual file pointer, so the next call resumes after
                        // a short read.
                        this.readPos = this.accessFile.getFilePointer();
                    } finally {
                        if (lock != null) {
                            try {
                                lock.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    return bytesRead;
                } else {
                    throw new IOException("file cannot be read");
                }
            } else {
                throw new IOException("file closed or invalid file");
            }
        }

        /**
         * Writes length bytes from data starting at offset. A position moves writePos, clamped to
         * the current length, so position 50 on a 20-byte file writes at 20; -1 continues at
         * writePos. Returns how far the file pointer moved.
         */
        public int write(long position, byte[] data, int offset, int length) throws IOException {
            if (!this.closed && this.accessFile != null) {
                if (this.writable) {
                    FileLock lock = null;

                    int written;
                    try {
                        lock = this.accessFile.getChannel().lock();
                        if (position >= 0L) {
                            this.writePos = Math.min(position, this.accessFile.length());
                        }

                        this.accessFile.seek(this.writePos);
                        this.accessFile.write(data, offset, length);
                        long filePointer = this.accessFile.getFilePointer();
                        written = (int) (filePointer - this.writePos);
                        this.writePos = filePointer;
                    } finally {
                        if (lock != null) {
                            try {
                                lock.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    return written;
                } else {
                    throw new IOException("file cannot be written");
                }
            } else {
                throw new IOException("file closed or invalid file");
            }
        }

        /**
         * Sets the file length under an exclusive lock and pulls readPos and writePos back if they
         * lie past the new end; writePos 80 with length 30 becomes 30.
         */
        public void truncate(long length) throws IOException {
            if (!this.closed && this.accessFile != null) {
                if (this.writable) {
                    FileLock lock = null;

                    try {
                        lock = this.accessFile.getChannel().lock();
                        this.accessFile.getChannel().truncate(length);
                        if (this.writePos > length) {
                            this.writePos = length;
                        }

                        if (this.readPos > length) {
                            this.readPos = length;
                        }
                    } finally {
                        if (lock != null) {
                            try {
                                lock.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                } else {
                    throw new IOException("file cannot be written");
                }
            } else {
                throw new IOException("file closed or invalid file");
            }
        }

        /**
         * Marks the descriptor closed and releases its RandomAccessFile. The finally block closes
         * the file even if taking the lock fails. A second call throws, which is why closeFile
         * checks closed first. Afterwards file is null, so the time getters return -1.
         */
        public void close() throws IOException {
            if (!this.closed && this.accessFile != null) {
                FileLock lock = null;

                try {
                    lock = this.accessFile.getChannel().lock(0L, Long.MAX_VALUE, !this.writable);
                    this.file = null;
                    this.closed = true;
                } finally {
                    if (lock != null) {
                        try {
                            lock.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.accessFile.close();
                    this.accessFile = null;
                }

            } else {
                throw new IOException("file closed or invalid file");
            }
        }

        public long getLastAccessTime() throws IOException {
            // On Android, the java.nio.file attribute API exists only from API 26, so older
            // versions return lastModified instead of the access time. Returns -1 once the
            // descriptor is closed.
            return this.file != null ? (Build.VERSION.SDK_INT >= 26 ? Files.readAttributes(this.file.toPath(), BasicFileAttributes.class).lastAccessTime().toMillis() : this.file.lastModified()) : -1L;
        }

        public long getLastModifiedTime() throws IOException {
            // Uses the same API split as getLastAccessTime and also returns -1 once the descriptor
            // is closed.
            return this.file != null ? (Build.VERSION.SDK_INT >= 26 ? Files.readAttributes(this.file.toPath(), BasicFileAttributes.class).lastModifiedTime().toMillis() : this.file.lastModified()) : -1L;
        }
    }

}
