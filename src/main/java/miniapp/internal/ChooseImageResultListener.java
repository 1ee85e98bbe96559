/*
 * Receives the result of the image-picker activity, turns each chosen Uri into a filesystem path
 * and hands the list to the IChoosePhotoListner. A multi-select result arrives as ClipData, and
 * each item goes through ImageUtil2.getPathFromUri. A single selection arrives as intent data and
 * is resolved inline by a labelled block that tries document-provider, content and file rules in
 * turn, breaking out as soon as one assigns a path. Every exit calls
 * removeActivityResultListener(this), and doOnActivityResult returns false in every case.
 */
package miniapp.internal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.tmfmini.sdk.core.manager.ActivityResultManager;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.tmfmini.sdk.launcher.shell.IActivityResultListener;

import java.io.File;
import java.util.ArrayList;

public class ChooseImageResultListener implements IActivityResultListener {
    public final Activity activity;
    public final PluginHost host;
    public final MiniAppProxy.IChoosePhotoListner listener;
    public final RequestEvent requestEvent;

    public ChooseImageResultListener(PluginHost pluginHost, MiniAppProxy.IChoosePhotoListner iChoosePhotoListner, Activity activity, RequestEvent requestEvent) {
        this.host = pluginHost;
        this.listener = iChoosePhotoListner;
        this.activity = activity;
        this.requestEvent = requestEvent;
    }

    @Override
    public boolean doOnActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than request code 1312 with RESULT_OK (-1), a user cancel included,
        // fails the request event and unregisters without calling the photo listener.
        if (requestCode != 1312 || resultCode != -1) {
            requestEvent.fail();
            ActivityResultManager.g().removeActivityResultListener(this);
            return false;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        // A null intent still reports to the listener, with an empty list, instead of failing the
        // request event.
        if (intent == null) {
            host.log("ImageJsPlugin", "empty intent ,failed getting from chooseImage");
            listener.onResult(arrayList);
            ActivityResultManager.g().removeActivityResultListener(this);
            return false;
        }
        // ClipData is checked first, so when both ClipData and data are set only the ClipData
        // items are used. For example, three picked images give three paths in pick order.
        if (intent.getClipData() != null) {
            host.log("ImageJsPlugin", "use clipdata as intent uri ");
            ClipData clipData = intent.getClipData();
            for (int index = 0; index < clipData.getItemCount(); index++) {
                arrayList.add(ImageUtil2.getPathFromUri(activity, clipData.getItemAt(index).getUri()));
            }
            host.log("ImageJsPlugin", StringBuilderFactory.create("send to mini with path ").append(arrayList.size()).toString());
        } else if (intent.getData() != null) {
            String appId = host.mApkgInfo.appId;
            Context context = activity;
            Uri data = intent.getData();
            // Document-provider Uris are handled only from API 19. Below that, only the WhatsApp,
            // content-scheme and fallback rules at the end of the block apply.
            boolean aboveKitKat = Build.VERSION.SDK_INT >= 19;
            ImageUtil2.log(appId, "ImageUtilget image path above level 19 ," + aboveKitKat);
            String path;
            // Resolves a local file path for the selected content uri
            resolve:
            {
                if (aboveKitKat) {
                    if ("com.android.externalstorage.documents".equals(data.getAuthority())) {
                        ImageUtil2.log(appId, "isExternalStorageDocument true");
                        // External-storage document ids are split at ':' and the parts are passed
                        // to getExternalStoragePath. An empty result from that call becomes null.
                        String[] split = DocumentsContract.getDocumentId(data).split(":");
                        String type = split[0];
                        path = ImageUtil2.getExternalStoragePath(split);
                        if (path == "") {
                            path = null;
                        }
                    } else {
                        if ("com.android.providers.downloads.documents".equals(data.getAuthority())) {
                            ImageUtil2.log(appId, "isDownloadsDocument true");
                            String documentId;
                            // From API 23 the display name is queried first and placed in the
                            // public Download directory. For example, the name a.jpg gives
                            // <external storage>/Download/a.jpg.
                            if (Build.VERSION.SDK_INT >= 23) {
                                String downloadPath = null;
                                Cursor cursor = null;
                                try {
                                    cursor = context.getContentResolver().query(data, new String[]{"_display_name"}, null, null, null);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        String fileName = cursor.getString(0);
                                        String storageDir = Environment.getExternalStorageDirectory().toString();
                                        String separator = File.separator;
                                        downloadPath = storageDir + separator + "Download" + separator + fileName;
                                    }
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                                if (!TextUtils.isEmpty(downloadPath)) {
                                    path = downloadPath;
                                    break resolve;
                                }
                                // When no display name was found, the document id is used. A raw:
                                // prefix means the rest of the id is already a path.
                                documentId = DocumentsContract.getDocumentId(data);
                                if (!TextUtils.isEmpty(documentId)) {
                                    if (documentId.startsWith("raw:")) {
                                        path = documentId.replaceFirst("raw:", "");
                                        break resolve;
                                    }
                                    // A numeric id is looked up under each downloads content Uri
                                    // in turn, stopping at the first one that yields a data column
                                    // value.
                                    String[] contentUriPrefixes = {"content://downloads/public_downloads",
                                            "content://downloads/my_downloads"};
                                    try {
                                        path = null;
                                        for (String prefix : contentUriPrefixes) {
                                            path = ImageUtil2.getDataColumn(context,
                                                    ContentUris.withAppendedId(Uri.parse(prefix), Long.valueOf(documentId)),
                                                    null, null);
                                            if (path != null) {
                                                break;
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                        path = data.getPath().replaceFirst("^/document/raw:", "").replaceFirst("^raw:", "");
                                    }
                                    break resolve;
                                }
                            } else {
                                // Below API 23 the id is used directly: either as a raw: path, or
                                // as a numeric id under public_downloads.
                                documentId = DocumentsContract.getDocumentId(data);
                                if (documentId.startsWith("raw:")) {
                                    path = documentId.replaceFirst("raw:", "");
                                    break resolve;
                                }
                                Uri contentUri;
                                try {
                                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                            Long.valueOf(documentId));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    contentUri = null;
                                }
                                // An id that could not be parsed leaves contentUri null. Control
                                // then falls through to the later rules instead of breaking out.
                                if (contentUri != null) {
                                    path = ImageUtil2.getDataColumn(context, contentUri, null, null);
                                    break resolve;
                                }
                            }
                        }
                        // A downloads Uri that found no path above (an empty id, or an unparsable
                        // pre-23 id) also reaches here. After failing this check, the scheme rules
                        // below handle it.
                        if ("com.android.providers.media.documents".equals(data.getAuthority())) {
                            ImageUtil2.log(appId, "isMediaDocument true");
                            // From API 29 a media document is copied into internal storage under
                            // userfiles instead of being read through the data column.
                            if (Build.VERSION.SDK_INT >= 29) {
                                path = ImageUtil2.copyFileToInternalStorage(data, context, "userfiles");
                            } else {
                                // Older levels split an id such as image:42 into a type and an
                                // _id. The type picks the MediaStore collection and the _id fills
                                // the selection. An unrecognised type leaves the collection Uri
                                // null.
                                String[] split = DocumentsContract.getDocumentId(data).split(":");
                                String type = split[0];
                                Uri contentUri = "image".equals(type) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                        : "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                        : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
                                path = ImageUtil2.getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                            }
                        } else if (ImageUtil2.isGoogleDriveUri(data)) {
                            ImageUtil2.log(appId, "ImageUtilisGoogleDriveUri true");
                            path = ImageUtil2.getDriveFilePath(data, context);
                        } else if ("com.whatsapp.provider.media".equals(data.getAuthority())) {
                            ImageUtil2.log(appId, "ImageUtilisWhatsAppFile true");
                            path = ImageUtil2.copyFileToInternalStorage(data, context, "whatsapp");
                        } else if ("content".equalsIgnoreCase(data.getScheme())) {
                            ImageUtil2.log(appId, "ImageUtilcontent uri true");
                            if ("com.google.android.apps.photos.content".equals(data.getAuthority())) {
                                ImageUtil2.log(appId, "ImageUtilisGooglePhotosUri uri true");
                                path = data.getLastPathSegment();
                            } else if (ImageUtil2.isGoogleDriveUri(data)) {
                                ImageUtil2.log(appId, "ImageUtilisGoogleDriveUri uri true");
                                path = ImageUtil2.getDriveFilePath(data, context);
                            } else if (Build.VERSION.SDK_INT >= 29) {
                                ImageUtil2.log(appId, "ImageUtilcopyFileToInternalStorage  true");
                                path = ImageUtil2.copyFileToInternalStorage(data, context, "userfiles");
                            } else {
                                path = ImageUtil2.getDataColumn(context, data, null, null);
                            }
                        } else if ("file".equalsIgnoreCase(data.getScheme())) {
                            // A file Uri already carries the path, so it is used as is.
                            ImageUtil2.log(appId, "ImageUtilfile uri true");
                            ImageUtil2.log(appId, "ImageUtilfile path " + data.getPath());
                            path = data.getPath();
                        } else {
                            path = null;
                        }
                    }
                } else if ("com.whatsapp.provider.media".equals(data.getAuthority())) {
                    path = ImageUtil2.copyFileToInternalStorage(data, context, "whatsapp");
                } else if ("content".equalsIgnoreCase(data.getScheme())) {
                    String[] projection = {"_data"};
                    Cursor cursor = null;
                    try {
                        // A null cursor or a missing _data column throws here. The catch turns
                        // either into a null path, and the finally closes any cursor that was
                        // opened.
                        cursor = context.getContentResolver().query(data, projection, null, null, null);
                        int columnIndex = cursor.getColumnIndexOrThrow("_data");
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(columnIndex);
                        } else {
                            path = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        path = null;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    path = null;
                }
            }
            host.log("ImageJsPlugin", "select picture path is  " + path);
            // The path is added even when null, so the listener then receives a one-element list
            // holding null.
            arrayList.add(path);
        }
        // Both the ClipData route and the single-Uri route report here. An intent with neither
        // gives an empty list.
        listener.onResult(arrayList);
        ActivityResultManager.g().removeActivityResultListener(this);
        return false;
    }
}
