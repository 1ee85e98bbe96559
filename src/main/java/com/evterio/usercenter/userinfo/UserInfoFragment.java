/*
 * Shows the signed-in user's profile, opens an edit page for each field, picks and uploads a new
 * avatar, signs the user out, and submits name, avatar and description edits to the server.
 * onCreateView binds the views and fills them from the IUserData service through refreshUI. It
 * then calls checkStatus, whose answer can replace the shown name, description and avatar with
 * values under review and lock those rows. onResult is public and is not a framework override, so
 * edit and gallery results reach it only when a caller forwards them. New values wait in
 * modifyName, modifyDesc and modifyHead until saveUserInfo passes them to modifyInfo.
 */
package com.evterio.usercenter.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.UseAppReport;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.quciklogin.QuickLoginUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.dialog.CommonPermissionsDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.RoundImageView;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.GlideEngine;
import com.evterio.base.utils.MediaUtility;
import com.evterio.base.utils.PermissionUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.modify.ModifyType;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.regist.RegistActivity;
import com.evterio.usercenter.regist.RegistFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the click listener for every tappable row and the EasyPermissions callbacks used for
 * the storage request that comes before the gallery opens.
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private TextView email, phone, sex, birthday, nickName, userDesc;
    private RoundImageView head;
    private Button loginOff;
    private String TAG = "UserInfoFragment";

    private LinearLayout nickLayout, sexLayout, phoneLayout, emailLayout, bindLayout, birthdayLayout, userDescLayout, passwordLayout;
    /**
     * Request codes for the edit page. Birthday, sex, phone, bind and email all share
     * MODIFY_OTHER_CODE, so onResult cannot tell them apart and reloads those fields from the data
     * service instead.
     */
    private static final int MODIFY_USERNAME_CODE = 0x1111;
    private static final int MODIFY_USERDESC_CODE = 0x2222;
    private static final int MODIFY_OTHER_CODE = 0x3333;
    private int photoWidth = 200;
    /**
     * Avatar URL from the last successful upload. An empty value means no new avatar, and an
     * upload error resets it to empty, so saveUserInfo then keeps the stored avatar.
     */
    private String modifyHead = "";
    /**
     * Values returned by the edit pages. saveUserInfo treats an empty string as "unchanged", so it
     * never sends an empty name or description.
     */
    private String modifyName = "";
    private String modifyDesc = "";

    private CommonLoadingDialog loadingDialog;
    /**
     * Labels shown only while updateStatus(true) is in effect, that is, while an edit is waiting
     * for review.
     */
    private TextView headStatus, nameStatus, descStatus;
    private TextView tvLogout;
    private CommonPermissionsDialog commonPermissionsDialog;

    public UserInfoFragment() {
    }

    /**
     * The bundle is empty; nothing in this class reads the arguments.
     */
    public static UserInfoFragment newInstance() {
        Bundle bundle = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_userinfo, container, false);
        loginOff = view.findViewById(R.id.loginoff);
        head = view.findViewById(R.id.head);
        nickName = view.findViewById(R.id.nickname);
        birthday = view.findViewById(R.id.birthday);
        sex = view.findViewById(R.id.sex);
        phone = view.findViewById(R.id.phone);
        email = view.findViewById(R.id.email);
        userDesc = view.findViewById(R.id.userdesc);
        headStatus = view.findViewById(R.id.headStatus);
        nameStatus = view.findViewById(R.id.nameStatus);
        descStatus = view.findViewById(R.id.descStatus);
        tvLogout = view.findViewById(R.id.tv_logout);

        nickLayout = view.findViewById(R.id.nickname_layout);
        sexLayout = view.findViewById(R.id.sex_layout);
        phoneLayout = view.findViewById(R.id.phone_layout);
        emailLayout = view.findViewById(R.id.email_layout);
        bindLayout = view.findViewById(R.id.bind_layout);
        birthdayLayout = view.findViewById(R.id.birthday_layout);
        userDescLayout = view.findViewById(R.id.userdesc_layout);
        passwordLayout = view.findViewById(R.id.password_layout);

        tvLogout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        head.setOnClickListener(this);
        loginOff.setOnClickListener(this);
        userDescLayout.setOnClickListener(this);

        // refreshUI(false) fills every field from local data first. checkStatus may then overwrite
        // name, description and avatar when the server answers later.
        MainColorUtils.setDrawableColor(getActivity(), loginOff);
        refreshUI(false);
        checkStatus();
        initDialog();
        commonPermissionsDialog = new CommonPermissionsDialog(getActivity());
        return view;
    }

    /**
     * The dialog cannot be dismissed by the user; only the modifyInfo callbacks dismiss it.
     */
    private void initDialog() {
        loadingDialog = new CommonLoadingDialog(getActivity());
        loadingDialog.setMessage("正在保存...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * With refresh true, only birthday, sex, email and phone are reloaded. Name, description and
     * avatar keep whatever is on screen, which may be values under review or unsaved edits.
     */
    private void refreshUI(boolean refresh) {
        birthday.setText(IService.getService(IUserData.class).getBirthday());
        sex.setText(IService.getService(IUserData.class).getSexy());
        email.setText(IService.getService(IUserData.class).getEmail());
        String phoneNumber = IService.getService(IUserData.class).getPhoneNum();
        String maskedPhoneNumber = maskPhoneNumber(phoneNumber);
        phone.setText(maskedPhoneNumber);
        if (!refresh) {
            nickName.setText(IService.getService(IUserData.class).getNickName());
            // An empty description shows placeholder text. onClick later passes the shown text,
            // placeholder included, to the description edit page.
            if (TextUtils.isEmpty(IService.getService(IUserData.class).getUserDesc())) {
                userDesc.setText("暂无简介");
            } else {
                userDesc.setText(IService.getService(IUserData.class).getUserDesc());
            }
            ImageBinder.bind(head, IService.getService(IUserData.class).getUserHead(), R.drawable.tx);
        }
    }

    /**
     * Only an 11-character value is masked: "13812345678" gives "138" + "****" + "5678" =
     * "138****5678". A null value or any other length comes back unchanged.
     */
    public String maskPhoneNumber(String phoneNumber) {
        if (phoneNumber != null && phoneNumber.length() == 11) {
            return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        } else {
            return phoneNumber;
        }
    }

    /**
     * 预取本机号码，并记录是否可用一键登录。
     */
    private void prefetchNumber() {
        // Only the outcome is kept, as the IS_ONE_KEY_LOGIN flag in SpManager: true on success,
        // false on error. The number itself is only logged.
        QuickLoginUtils.quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                Log.d("TAG", "[onGetMobileNumberSuccess]callback YDToken received");
                Log.d("TAG", "[onGetMobileNumberSuccess]callback mobileNumber is:" + mobileNumber);
                SpManager.getInstance().set("IS_ONE_KEY_LOGIN", true);

            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                Log.e("TAG", "[onGetMobileNumberError]callback error msg is:" + msg);
                SpManager.getInstance().set("IS_ONE_KEY_LOGIN", false);
            }

        });

    }

    @Override
    public void onClick(View view) {
        // Each row sends its own edit type and request code. The sign-out and avatar branches do
        // extra work before leaving the screen or opening the gallery.
        int id = view.getId();
        if (id == R.id.loginoff) {
            // The access token is read into the request map here, before loginOut runs further
            // down. The request itself finishes asynchronously.
            loginOffFormShop();
            //退出时，上报时长
            UseAppReport.getInstance().reportAppTime();
            FocusChangeApi.getInstance().setRefreshItem(true);
            UMengAnalyticsApi.onProfileSignOff();
            IService.getService(IUserData.class).loginOut();
            // The prefetch runs only if phone-state permission is already held; this branch never
            // requests it.
            if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                prefetchNumber();
            }
            //退出登录后,去除登录极光推送的别名，恢复默认别名user_jpush
            IService.getService(IPush.class).setAlias(getActivity(), "user_jpush");
            UseAppReport.getInstance().checkIsReportTimeData();
            // The activity finishes right away, so the shop-logout and prefetch callbacks may
            // arrive after it is gone. Those callbacks only log or write SpManager.
            getActivity().finish();

        } else if (id == R.id.birthday_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYBIRTHDAY, IService.getService(IUserData.class).getBirthday(), MODIFY_OTHER_CODE);

        } else if (id == R.id.nickname_layout) {
            // Passes the text on screen, which may be a name under review rather than the stored
            // one.
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYNICKNAME, nickName.getText().toString(), MODIFY_USERNAME_CODE);

        }  else if (id == R.id.userdesc_layout) {
            // Passes the shown text, which can be the placeholder set by refreshUI when no
            // description exists.
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYUSERDESC, userDesc.getText().toString(), MODIFY_USERDESC_CODE);
        } else if (id == R.id.sex_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYSEX, IService.getService(IUserData.class).getSexy(), MODIFY_OTHER_CODE);

        } else if (id == R.id.phone_layout) {
            // The modify page receives the stored number, not the masked one shown.
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYPHONE, IService.getService(IUserData.class).getPhoneNum(), MODIFY_OTHER_CODE);

        } else if (id == R.id.bind_layout) {
            // The bind page starts with an empty value rather than a stored one.
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYLOGINNAME, "", MODIFY_OTHER_CODE);

        } else if (id == R.id.email_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYEMAIL, IService.getService(IUserData.class).getEmail(), MODIFY_OTHER_CODE);

        } else if (id == R.id.password_layout) {
            RegistActivity.launch(getActivity(), RegistFragment.UPDATEPASSWORDTYPE);
        } else if (id == R.id.head) {
            //打开相册
            if (!EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getStoragePermission())) {
                // Request code 3333 is matched in onPermissionsGranted and onPermissionsDenied.
                // The same number is used as the SpManager key that decides whether the
                // explanation dialog appears.
                EasyPermissions.requestPermissions(this, "获取相关权限", 3333, PermissionUtils.getStoragePermission());
                // The explanation is shown alongside the system request only while the saved flag
                // is false. A grant sets the flag to true and a denial resets it to false, and
                // both dismiss the dialog.
                if (!SpManager.getInstance().get("3333", false)) {
                    commonPermissionsDialog.setTitleAndContent("访问存储权限说明", "用于用户上传自己存储的照片，以便用户设置自己账号的头像。不授权该权限不影响app正常使用。");
                    commonPermissionsDialog.show();
                }
            } else {
                openGallery();
            }
        }else if (id == R.id.tv_logout) {
            Bundle bundle = new Bundle();
            // The value 3 is passed as the page argument unchanged; its meaning is set by the
            // agreement screen.
            bundle.putInt("page",3);
            Router.launchUserAgreementActivity(view.getContext(),bundle);
        }

    }

    /**
     * Allows a single image. Result code 188 is handled in onResult, where index 0 is read safely
     * because at most one item is selected. The selector is created on the activity, so the result
     * arrives there.
     */
    private void openGallery() {
        PictureSelector.create(UserInfoFragment.this.getActivity())
                .openGallery(SelectMimeType.ofImage())// 只选图片
                .setImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .setMaxSelectNum(1)
                .forResult(188);
    }

    /**
     * Fire-and-forget request: success (code 0) and failure are only logged, and sign-out
     * continues either way.
     */
    private void loginOffFormShop() {

        String url = Api.loginOffShop();
        Map<String, String> map = new HashMap<>();
        map.put("token", SpManager.getInstance().get("access_token"));
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (response != null && !TextUtils.isEmpty(response)) {
                    JSONObject responseJson = JSON.parseObject(response);
                    if (responseJson != null) {
                        if (responseJson.getInteger("code") == 0) {
                            Log.d(TAG, "handleResponse: ===退出商城登录成功");
                        } else {
                            Log.d(TAG, "handleResponse: ===退出商城登录失败");
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                Log.d(TAG, "onResponseError: ===退出商城登录失败");
            }
        });
    }

    /**
     * Results other than RESULT_OK are ignored, so backing out of an edit page leaves both the
     * screen and the pending fields untouched.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
         if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MODIFY_USERNAME_CODE:

                    // The name is shown at once and kept for saveUserInfo; nothing reaches the
                    // server here.
                    modifyName = data.getStringExtra("modifyName");
                    nickName.setText(modifyName);
                    break;
                case MODIFY_USERDESC_CODE:
                    modifyDesc = data.getStringExtra("modifyDesc");
                    userDesc.setText(modifyDesc);
                    break;
                case 188:
                    // The first selected item's path is parsed as a Uri and resolved to a file
                    // path before upload.
                    List<LocalMedia> selectedMediaList = PictureSelector.obtainSelectorList(data);
                    String path = selectedMediaList.get(0).getPath();
                    final Uri uri = Uri.parse(path);
                    String filePath = MediaUtility.getRealPathFromURI(requireContext(),uri);

                    uploadImage(filePath);
                    break;
                case MODIFY_OTHER_CODE:
                    // When the refresh extra is missing, it defaults to false. refreshUI(false)
                    // then also resets name, description and avatar from local data, while
                    // modifyName, modifyDesc and modifyHead keep their values.
                    boolean refresh = data.getBooleanExtra("refresh", false);
                    refreshUI(refresh);
                    break;
            }
        }
    }

    /**
     * The status listener is registered before the upload starts, so it is in place when the
     * result comes back.
     */
    private void uploadImage(String path) {
        List<String> filePaths = new ArrayList<>();
        filePaths.add(path);
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> list) {
                // The first returned URL becomes the new avatar. It is shown right away but saved
                // on the server only through saveUserInfo.
                if (list != null && list.size() > 0) {
                    String headpic = list.get(0);
                    modifyHead = headpic;
                    ImageBinder.bind(head, modifyHead, R.drawable.tx);
                }
            }

            @Override
            public void onError(IUpload.SrcType srcType, String errMsg) {
                Log.e(TAG, "upload head pic error, msg:  " + errMsg);
                modifyHead = "";
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, filePaths);
    }

    /**
     * Public entry point. Each field falls back to the stored value when its new value is empty or
     * equal to the stored one. Example: modifyName "Lee" with stored name "Li" sets isNameChanged
     * and endName to "Lee", while an empty modifyHead sends the stored avatar. All three values
     * are always sent together.
     */
    public void saveUserInfo() {

        String endHead = "";
        String endName = "";
        String endDesc = "";
        boolean isHeadChanged = false;
        boolean isNameChanged = false;
        boolean isDescChanged = false;

        if (TextUtils.isEmpty(modifyHead) || modifyHead.equals(IService.getService(IUserData.class).getUserHead())) {
            endHead = IService.getService(IUserData.class).getUserHead();

        } else {
            isHeadChanged = true;

            endHead = modifyHead;
        }

        if (TextUtils.isEmpty(modifyName) || modifyName.equals(IService.getService(IUserData.class).getNickName())) {
            endName = IService.getService(IUserData.class).getNickName();
        } else {
            isNameChanged = true;

            endName = modifyName;
        }

        if (TextUtils.isEmpty(modifyDesc) || modifyDesc.equals(IService.getService(IUserData.class).getUserDesc())) {
            endDesc = IService.getService(IUserData.class).getUserDesc();

        } else {
            isDescChanged = true;

            endDesc = modifyDesc;
        }

        // The double negative means "at least one field changed". With no change, no request is
        // made and the dialog stays hidden.
        if (!(!isHeadChanged && !isNameChanged && !isDescChanged)) {
            //有修改
            loadingDialog.show();
            modifyInfo(endHead, endName, endDesc);
        }

    }

    /**
     * Posts name, thumbnail and userDesc as a single JSON body, so the values that did not change
     * are resent too.
     */
    private void modifyInfo(final String endHead, final String endName, final String endDesc) {
        String url = Api.updateInfo();
        JSONObject jsonReqObject = new JSONObject();
        jsonReqObject.put("name", endName);
        jsonReqObject.put("thumbnail", endHead);
        jsonReqObject.put("userDesc", endDesc);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonReqObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The dialog is dismissed before the response is parsed, so every outcome below
                // hides it.
                loadingDialog.dismiss();

                JSONObject json = JSON.parseObject(response);
                if (json != null && json.containsKey("code")) {
                    if (json.getIntValue("code") == 0) {
                        // On success all three values are saved locally. The modify fields are not
                        // cleared, so a later saveUserInfo compares them with these saved values
                        // and finds them equal.
                        UserInfoManager.saveNickName(endName);
                        UserInfoManager.saveHeadpic(endHead);
                        UserInfoManager.saveUserDesc(endDesc);

                    } else if (json.getIntValue("code") == 10025) {
                        updateStatus(true);
                    } else if (json.getIntValue("code") == 10028) {
                        updateStatus(true);
                        checkStatus();
                    } else {
                        // Any other code shows the server's message. A missing or unreadable body
                        // falls to the generic failure toast below.
                        ToastUtils.show(json.getString("message"));
                    }
                } else {
                    ToastUtils.show("修改失败");
                }


            }

            @Override
            public void onResponseError(Throwable e) {
                loadingDialog.dismiss();
                ToastUtils.show("修改失败");
            }
        });
    }

    /**
     * While the markers are visible, the avatar, name and description rows stop responding to
     * taps, so these three fields cannot be edited during review.
     */
    private void updateStatus(boolean visible) {
        if (visible) {
            headStatus.setVisibility(View.VISIBLE);
            nameStatus.setVisibility(View.VISIBLE);
            descStatus.setVisibility(View.VISIBLE);
            head.setClickable(false);
            nickLayout.setClickable(false);
            userDescLayout.setClickable(false);
        } else {
            headStatus.setVisibility(View.GONE);
            nameStatus.setVisibility(View.GONE);
            descStatus.setVisibility(View.GONE);
            head.setClickable(true);
            nickLayout.setClickable(true);
            userDescLayout.setClickable(true);
        }
    }

    /**
     * Queries review state by user id. State 0 shows the values under review and locks the rows.
     * State -1 unlocks the rows and keeps the current display. Any other state unlocks the rows,
     * saves the returned profile and reloads every field.
     */
    private void checkStatus() {
        String url = Api.queryFansById();
        Map<String, String> map = new HashMap<>();

        map.put("id", IService.getService(IUserData.class).getUserId());

        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryFansById success: " + data);
                UserInfo userInfo = JSON.parseObject(data, UserInfo.class);
                if (userInfo != null && userInfo.getCode() == 0 && userInfo.getData() != null) {
                    if (userInfo.getData().getCheckState() == 0) {
                        updateStatus(true);
                        //待审核
                        ImageBinder.bind(head, userInfo.getData().getCheckThumbnail(), R.drawable.tx);
                        nickName.setText(userInfo.getData().getCheckName());
                        userDesc.setText(userInfo.getData().getCheckUserDesc());
                    } else if (userInfo.getData().getCheckState() == -1) {
                        //审核不通过
                        updateStatus(false);
                    } else {
                        //通过
                        updateStatus(false);
                        // The profile is saved first, and refreshUI(false) then rereads all fields
                        // from the data service.
                        SaveUserInfoUtils.saveUserInfo(userInfo);
                        refreshUI(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                Log.d("TAG", "/queryFansById error: " + ex.getMessage());
            }
        });
    }


    /**
     * A grant opens the gallery right away, so the user does not have to tap the avatar again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 3333) {
            SpManager.getInstance().set("3333", true);
            commonPermissionsDialog.dismiss();
            openGallery();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 3333) {
            SpManager.getInstance().set("3333", false);
            commonPermissionsDialog.dismiss();
        }
    }

    /**
     * Forwarding to EasyPermissions is what triggers onPermissionsGranted and onPermissionsDenied
     * above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
