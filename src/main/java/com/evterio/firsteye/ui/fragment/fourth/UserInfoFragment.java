/*
 * Builds each row's tap handler once in onCreateView. Each time the fragment becomes visible,
 * onSupportVisible refreshes the shown values from preferences, so a value saved in
 * UpdateInfoFragment appears when the user returns. Picked birthdays and sexes, and the head
 * photo, are sent by task objects on new threads. The head photo path goes onActivityResult, then
 * the token task, then getNewUploadTask, then UpdateHeadTask. The dialog field, set just before
 * the token request, is what uploadFailed dismisses.
 */
package com.evterio.firsteye.ui.fragment.fourth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.NetworkService;
import com.evterio.firsteye.ui.fragment.task.UpdateHeadTask;
import com.evterio.firsteye.ui.fragment.task.UpdatePickerTask;
import com.evterio.firsteye.ui.fragment.task.UploadHeadGetTokenTask;
import com.evterio.firsteye.ui.view.dialog.SpotsDialog;
import com.evterio.firsteye.utls.UtilsTools;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * "个人信息": the signed-in user's head photo, nickname, birthday, sex, email and phone (from the
 * "firsteye" preferences). A tap on the photo picks a new one, which is uploaded
 * (UploadHeadGetTokenTask, then getNewUploadTask) and set as the user's head (UpdateHeadTask);
 * birthday and sex are picked (UpdatePickerTask, flags 1 and 2); the other rows are edited in
 * UpdateInfoFragment (flags 0, 3, 4).
 */
public class UserInfoFragment extends BaseFragment {

    /**
     * KEYS, ROWS and VALUES are parallel arrays sharing one index: 0 nickname, 1 birthday, 2 sex,
     * 3 email, 4 phone. That index is also the flag sent to UpdateInfoFragment and tested in the
     * row handler, so reordering any array changes which row does what.
     */
    private static final String[] KEYS = {Consts.NICKNAME, Consts.BIRTHDAY, Consts.SEX, Consts.EMAIL, Consts.PHONE};
    private static final int[] ROWS = {R.id.nick_layout, R.id.birth_layout, R.id.sex_layout, R.id.email_layout, R.id.mobile_layout};
    private static final int[] VALUES = {R.id.nicktxt, R.id.birthtxt, R.id.sextxt, R.id.emailtxt, R.id.mobiletxt};
    /**
     * Request code that links the gallery pick to onActivityResult.
     */
    private static final int PICK_HEAD = 1;

    public SharedPreferencesHelper helper;
    /** Shown while the head photo is uploaded; UpdateHeadTask closes it. */
    public Dialog dialog;
    public ImageView userpic;
    public TextView birthtxt, sextxt;
    /**
     * The value views, filled in the KEYS order in onCreateView.
     */
    private final TextView[] values = new TextView[KEYS.length];

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Preferences file named "firsteye". Every displayed value and the user id sent with
        // requests come from it.
        helper = SharedPreferencesHelper.getInstance(this, "firsteye");
        View view = inflater.inflate(R.layout.fragment_tab_four_userinfo, null);
        userpic = (ImageView) view.findViewById(R.id.userpic);
        userpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images URI lets the user choose a picture. The
                // chosen picture comes back in onActivityResult under PICK_HEAD.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_HEAD);
            }
        });
        for (int i = 0; i < KEYS.length; i++) {
            // A final copy of i for the anonymous listener to capture.
            final int flag = i;
            values[i] = (TextView) view.findViewById(VALUES[i]);
            view.findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag 1 opens a date picker and flag 2 opens a sex list; both are sent from
                    // here. Flags 0, 3 and 4 open UpdateInfoFragment, passing the flag as text and
                    // the currently stored value.
                    if (flag == 1) {
                        pickBirthday();
                    } else if (flag == 2) {
                        pickSex();
                    } else {
                        EventBus.getDefault().post(new StartBrotherEvent(UpdateInfoFragment.newInstance(
                                String.valueOf(flag), helper.getString(KEYS[flag]))));
                    }
                }
            });
        }
        // birthtxt and sextxt are named aliases of values[1] and values[2].
        birthtxt = values[1];
        sextxt = values[2];
        return view;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs each time the fragment is shown, not only once, so values stored while it was
        // hidden are picked up.
        for (int i = 0; i < KEYS.length; i++) {
            values[i].setText(helper.getString(KEYS[i]));
        }
        // The head picture URL is read from HEADIMG. icon_user is shown while it loads and if it
        // fails.
        Glide.with(getActivity()).load(helper.getString(Consts.HEADIMG))
                .apply(new RequestOptions().placeholder(R.drawable.icon_user).error(R.drawable.icon_user)).into(userpic);
    }

    private void pickBirthday() {
        // The picker opens on today's date, not on the stored birthday.
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0, hence month + 1. For example, 5 March 1990 arrives
                // as (1990, 2, 5) and is sent as "1990-03-05". Locale.CHINA keeps the digits
                // ASCII.
                updatePicked("birthday", String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day), "1");
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void pickSex() {
        // UpdatePickerTask shows sex "1" as 男 and any other as 女.
        new AlertDialog.Builder(getActivity()).setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                updatePicked("sex", which == 0 ? "1" : "0", "2");
            }
        }).show();
    }

    /**
     * Builds the base request, adds the one picked field, and hands it to UpdatePickerTask with
     * the row flag ("1" birthday, "2" sex). The task runs on a new thread because Android forbids
     * network calls on the main thread.
     */
    private void updatePicked(String key, String value, String flag) {
        JSONObject jb = request();
        try {
            jb.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new UpdatePickerTask(this, Consts.POST, Consts.UPDATEINFOURL, jb, flag)).start();
    }

    /**
     * Common body for profile updates: access token, current time in milliseconds, and the user id
     * from preferences. A JSONException is only printed, and whatever was put so far is returned.
     */
    private JSONObject request() {
        JSONObject jb = new JSONObject();
        try {
            jb.put("accessToken", Consts.ASSTOKEN);
            jb.put("timeStamp", System.currentTimeMillis());
            jb.put("id", helper.getString(Consts.USERID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb;
    }

    /** The picked photo is copied into the cache, then a token for its upload is asked for. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick, and a result with no URI.
        if (requestCode != PICK_HEAD || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The copy always goes to one fixed name in the cache directory, so each pick overwrites
        // the last one.
        File head = new File(getActivity().getCacheDir(), "head.jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(head)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1. Try-with-resources closes both streams
            // even when the copy fails.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure to open or copy the picture ends here, before the dialog is shown or a
            // request is sent.
            UtilsTools.showShortToast(getActivity(), "读取图片失败");
            return;
        }
        // Stays on screen through the token request and the upload until uploadFailed or
        // UpdateHeadTask dismisses it.
        dialog = new SpotsDialog(getActivity(), R.style.transportDialog);
        dialog.show();
        JSONObject jb = new JSONObject();
        try {
            jb.put("accessToken", Consts.ASSTOKEN);
            jb.put("timeStamp", "" + System.currentTimeMillis());
            jb.put("resName", head.getName());
            // resSize is the copied file's length in bytes.
            jb.put("resSize", head.length());
            jb.put("companyId", Consts.COMPANYID);
            jb.put("appCode", OnAirConsts.APP_CODE);
            jb.put("versionId", "v1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cache file's path goes with the token request; the class comment says the flow
        // continues with getNewUploadTask.
        new Thread(new UploadHeadGetTokenTask(this, Consts.POST,
                Consts.UGCPUBLICURL + "cqugc/api/upload/getUploadToken/", jb, head.getPath())).start();
    }

    /** Sends the photo under its token; its url becomes the user's head (UpdateHeadTask). */
    public void getNewUploadTask(String token, String path) {
        Request<String> request = NoHttp.createStringRequest(Consts.UGCPUBLICURL + "cqugc/api/upload/uploadStream/",
                RequestMethod.POST);
        request.add("uploadToken", token);
        request.add("accessToken", Consts.ASSTOKEN);
        request.add("timeStamp", "" + System.currentTimeMillis());
        // The uploaded file name is the cache file's name, head.jpg.
        request.add("fileName", new File(path).getName());
        request.add("companyId", Consts.COMPANYID);
        request.add("versionId", "v1");
        request.add("mtype", "image");
        new NetworkService().upload(request, new File(path), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject j = new JSONObject(response.get());
                    // Code 0 means success. "data" may hold a nested object or a string of JSON;
                    // getString returns its text in both cases, which is then parsed for "url".
                    if (j.getInt("code") == 0) {
                        JSONObject jb = request();
                        jb.put("headImgUrl", new JSONObject(j.getString("data")).getString("url"));
                        new Thread(new UpdateHeadTask(UserInfoFragment.this, Consts.POST, Consts.UPDATEINFOURL, jb)).start();
                        // Returning here skips uploadFailed. A non-zero code or a parse error
                        // falls through to it.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                uploadFailed();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                                 long networkMillis) {
                uploadFailed();
            }
        });
    }

    private void uploadFailed() {
        // Closes the progress dialog opened in onActivityResult and reports the failure.
        dialog.dismiss();
        UtilsTools.showShortToast(getActivity(), "上传失败");
    }
}
