// Stand-in of the mini-program SDK's album picker screen (outside code not served by Maven): hands the pick to the system picker.
package com.tencent.tmfmini.sdk.media.albumpicker.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.tencent.tmfmini.sdk.media.albumpicker.models.album.entity.Photo;
import com.tencent.tmfmini.sdk.media.albumpicker.result.Result;
import com.tencent.tmfmini.sdk.media.albumpicker.setting.Setting;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Opens the system picker for images (and videos when Setting.showVideo, only videos for a video
 * filter), up to Setting.count items, and answers RESULT_OK with the picked items in
 * "keyOfEasyPhotosResult" (Photo list) and "keyOfEasyPhotosResultSelectedOriginal".
 */
public class EasyPhotosActivity extends Activity {

    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    public static final String RESULT_SELECTED_ORIGINAL = "keyOfEasyPhotosResultSelectedOriginal";
    private static final int REQUEST_PICK = 1;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // The library's screen shows its own album grid, while this stub hands the pick to the
        // system content picker and ignores the camera, GIF, puzzle and original-menu settings.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (Setting.isOnlyVideo()) {
            pick.setType("video/*");
        } else if (Setting.showVideo) {
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            pick.setType("image/*");
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, Setting.count > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Result.clear();
        for (Uri uri : uris) {
            // The system picker takes no item limit, so picks past Setting.count are dropped here;
            // a count of 0 or less keeps them all.
            if (Setting.count > 0 && Result.photos.size() >= Setting.count) {
                break;
            }
            Result.photos.add(photo(uri));
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(RESULT_PHOTOS, new ArrayList<>(Result.photos));
        // No original option is offered here, so this echoes the preset Setting.selectedOriginal,
        // not a user choice.
        result.putExtra(RESULT_SELECTED_ORIGINAL, Setting.selectedOriginal);
        setResult(RESULT_OK, result);
        finish();
    }

    private Photo photo(Uri uri) {
        ContentResolver resolver = getContentResolver();
        String name = uri.getLastPathSegment();
        long size = 0;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0 && cursor.getString(nameIndex) != null) {
                    name = cursor.getString(nameIndex);
                }
                if (sizeIndex >= 0) {
                    size = cursor.getLong(sizeIndex);
                }
            }
        } catch (RuntimeException e) {
            // a uri that cannot be queried keeps its path name
        }
        String type = resolver.getType(uri);
        if (type == null && name != null) {
            String ext = android.webkit.MimeTypeMap.getFileExtensionFromUrl(name);
            type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
            if (size == 0 && "file".equals(uri.getScheme()) && uri.getPath() != null) {
                size = new java.io.File(uri.getPath()).length();
            }
        } catch (Exception e) {
            // the size stays unknown
        }
        return new Photo(name, uri, type, size, Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0), 0);
    }
}
