/*
 * Handles the previewMedia JS call by turning its "sources" array into MediaData entries and
 * launching PreviewMediaActivity from the mini app's attached activity. The start index, the
 * showmenu flag and referrerPolicy are copied into intent extras, and the list travels as a
 * parcelable array under "mediaList", the key the activity reads back. The request succeeds once
 * the activity is started, fails with "no media data" for an empty array, and fails with "bad
 * params" on any JSON error.
 */
package com.tencent.tmfmini.sdk.media;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tmfmini.sdk.annotation.JsEvent;
import com.tencent.tmfmini.sdk.annotation.JsPlugin;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.core.plugins.BaseJsPlugin;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * a plugin that handles the previewMedia js api
 */
@JsPlugin
public class PreviewMediaJsPlugin extends BaseJsPlugin {
    @JsEvent(value = {"previewMedia"})
    public void previewMedia(RequestEvent requestEvent) {

        try {
            QMLog.d("preview-media", "with params  " + requestEvent.jsonParams);
            JSONObject jsonParams = new JSONObject(requestEvent.jsonParams);
            // getJSONArray throws when "sources" is missing or is not an array, so that case ends
            // in the "bad params" failure rather than in the empty branch.
            JSONArray sources = jsonParams.getJSONArray("sources");
            if (sources != null && sources.length() > 0) {
                // The optional fields fall back to 0, false and an empty string.
                int current = jsonParams.optInt("current");
                boolean showMenu = jsonParams.optBoolean("showmenu");
                String referrerPolicy = jsonParams.optString("referrerPolicy");

                Intent i = new Intent();
                i.setClass(mMiniAppContext.getAttachedActivity(), PreviewMediaActivity.class);
                i.putExtra("current", current);
                i.putExtra("showmenu", showMenu);
                i.putExtra("referrerPolicy", referrerPolicy);

                ArrayList<MediaData> paths = new ArrayList<>(sources.length());
                for (int index = 0; index < sources.length(); ++index) {
                    JSONObject obj = sources.getJSONObject(index);
                    // url is required: one entry without it throws and fails the whole request,
                    // while a missing type or poster becomes an empty string.
                    String url = obj.getString("url");
                    String type = obj.optString("type");
                    String poster = obj.optString("poster");
                    paths.add(new MediaData(url, type, poster));
                }
                i.putParcelableArrayListExtra("mediaList", paths);
                mMiniAppContext.getAttachedActivity().startActivity(i);
                requestEvent.ok();
            } else {
                QMLog.d("preview-media", "");
                requestEvent.fail("no media data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            requestEvent.fail("bad params");
        }
    }

    /**
     * Carries one media entry inside the intent; the parcel constructor must read fields in the
     * order writeToParcel writes them: url, type, poster.
     */
    public static class MediaData implements Parcelable {
        public String url;
        public String type;
        public String poster;

        public MediaData(Parcel parcel) {
            this.url = parcel.readString();
            this.type = parcel.readString();
            this.poster = parcel.readString();
        }

        public MediaData(String url, String type, String poster) {
            this.url = url;
            this.type = type;
            this.poster = poster;
        }

        public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
            @Override
            public MediaData createFromParcel(Parcel parcel) {
                return new MediaData(parcel);
            }

            @Override
            public MediaData[] newArray(int size) {
                return new MediaData[size];
            }
        };


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.url);
            parcel.writeString(this.type);
            parcel.writeString(this.poster);
        }
    }
}
