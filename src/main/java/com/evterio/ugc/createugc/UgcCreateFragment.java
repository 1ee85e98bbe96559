/*
 * Builds a screen for writing a post or comment with text, up to nine images or one video and, in
 * one mode, a phone number and a location, then hands the result to the publish service as one
 * PublishInfo. The factory arguments choose the mode. A non-empty word type shows the phone and
 * location rows, looks up a user id and starts a chain of permission requests. An empty word type
 * reads the comment fields and a numeric sub-type instead. Picker results reach mPhotoList through
 * onResult and location fixes fill locationAddress; startCreate reads both, with the mode fields,
 * when the publish icon is tapped.
 */
package com.evterio.ugc.createugc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonPermissionsDialog;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.base.utils.GlideEngine;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.MediaUtility;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.PermissionUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.network.Api;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the grid adapter's add-more callback to open the media picker, and the
 * EasyPermissions callbacks to step through the permission requests. All state lives in fields
 * filled from the arguments, the picker results and the location callback.
 */
public class UgcCreateFragment extends Fragment implements UploadImageAdapter.AddMoreListener, EasyPermissions.PermissionCallbacks {

    /**
     * Bundle keys shared by the factories and onCreateView, so a key written by one must match the
     * key read by the other; the company id uses an inline key string rather than one of these
     * constants.
     */
    private static final String WORD_TYPE = "WORD_TYPE";
    private static final String PAGE_TYPE = "PAGE_TYPE";
    private static final String COMMONT_ID = "COMMONT_ID";
    private static final String COMMONT_TITLE = "COMMONT_TITLE";
    private static final String COMMONT_PARENT_ID = "COMMONT_PARENT_ID";
    private static final String USER_ID = "USER_ID";
    private static final String COMMENT_TYPE = "COMMENT_TYPE";
    private static final String IS_CACHE = "IS_CACHE";
    private static final String NAME_PINYIN = "NAME_PINYIN";
    private static final String TYPE = "TYPE";

    /**
     * Character limits shown in the counter: OTHER_COUNT also backs the comment-mode length
     * filter, and DYNAMIC_COUNT is shown when type is 2.
     */
    public static final int OTHER_COUNT = 300;
    public static final int DYNAMIC_COUNT = 2000;

    private ImageView ivPublish;

    private RecyclerView recyclerView;
    private UploadImageAdapter adapter;
    private BottomMenuDialog bottomMenu;
    private EditText contentEdit;
    private TextView contentLength, location;
    /**
     * Address from the last successful location fix; it stays null until a fix arrives, and
     * startCreate sends whatever value it holds.
     */
    private String locationAddress;

    /**
     * Media from the latest picker round: each result replaces the list instead of appending to
     * it, and startCreate reads it to fill the publish info.
     */
    private List<LocalMedia> mPhotoList;

    /**
     * An empty wordType selects comment mode; a non-empty one selects post mode, with the phone
     * and location rows shown.
     */
    private String wordType;
    private String pageType;

    private int photoWidth = 200;
    private LinearLayout locationLayout, llPhone;

    /**
     * Comment-mode sub-type, which picks the argument fields to read, the counter limit and the
     * picker menu. In post mode it is never set from the arguments and stays 0, so the counter
     * shows OTHER_COUNT.
     */
    private int type;
    private String id;
    private String title;
    private String parentId;
    private String userId;
    private String commentType;
    private String isCache;
    private String namePinyin;
    private String companyId;
    private EditText etPhone;
    /**
     * Post-mode factory that writes only the word type and page type, so every comment field stays
     * unset when onCreateView runs.
     */
    public static UgcCreateFragment newInstance(String wordType, String pageType) {

        Bundle args = new Bundle();
        args.putString(WORD_TYPE, wordType);
        args.putString(PAGE_TYPE, pageType);
        UgcCreateFragment fragment = new UgcCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Comment-mode factory, which writes no page type; onCreateView reads these fields only when
     * wordType is empty. Type 0 uses title, parent id, user id and comment type, type 1 uses the
     * cache flag and the name pinyin, and any other type uses only the cache flag, with id and
     * company id read in every case.
     */
    public static UgcCreateFragment newInstance(String wordType, String commontId, String commontTitle, String commontParentId,
                                                int type, String userId, String commentType, String isCache, String namePinyin, String companyId) {
        Bundle args = new Bundle();
        args.putString(WORD_TYPE, wordType);
        args.putString(COMMONT_ID, commontId);
        args.putString(COMMONT_TITLE, commontTitle);
        args.putString(COMMONT_PARENT_ID, commontParentId);
        args.putString(USER_ID, userId);
        args.putString(COMMENT_TYPE, commentType);
        args.putString(IS_CACHE, isCache);
        args.putInt(TYPE, type);
        args.putString(NAME_PINYIN, namePinyin);
        args.putString("CIRCLE_COMPANYID", companyId);
        UgcCreateFragment fragment = new UgcCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound first because initTitle needs ivPublish and both mode branches below
        // hide, fill or limit these views.
        View view = inflater.inflate(R.layout.feugc_fragment_create_layout, container, false);
        intViews(view);
        initTitle(view);
        wordType = getArguments().getString(WORD_TYPE);
        pageType = getArguments().getString(PAGE_TYPE);
        // Created before the branch because the post-mode permission request and both permission
        // callbacks share this one dialog instance.
        commonPermissionsDialog = new CommonPermissionsDialog(getContext());
        // Comment mode hides the phone and location rows, and starts the counter and the length
        // filter at OTHER_COUNT unless the type branch below replaces them.
        if (TextUtils.isEmpty(wordType)) {
            llPhone.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            type = getArguments().getInt(TYPE);
            id = getArguments().getString(COMMONT_ID);
            contentLength.setText("0/" + OTHER_COUNT);
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTHER_COUNT)});
            companyId = getArguments().getString("CIRCLE_COMPANYID");
            Logger.e("====companyId111", companyId);
            if(type == 0){
                title = getArguments().getString(COMMONT_TITLE);
                parentId = getArguments().getString(COMMONT_PARENT_ID);
                userId = getArguments().getString(USER_ID);
                commentType = getArguments().getString(COMMENT_TYPE);
            }else if(type == 1){
                isCache = getArguments().getString(IS_CACHE);
                namePinyin = getArguments().getString(NAME_PINYIN);
            }else{
                // Types other than 0 and 1 overwrite the counter text and the filter set just
                // above with this type's values.
                contentLength.setText("0/" + DYNAMIC_COUNT);
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3000)});
                isCache = getArguments().getString(IS_CACHE);
            }

        } else {
            // Showing the phone row also makes startCreate require a phone number, because its
            // check depends on this visibility.
            llPhone.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);
            // Fires the user-id lookup without waiting; its result only lands in a static field
            // that nothing in this screen reads.
            queryUserId();

            // Without location permission, request code 2222 starts the chain that the permission
            // callbacks continue. The explanation dialog shows unless the stored 2222 flag records
            // that the last request was denied, and a missing flag counts as true. If the
            // permission is already held, the location is fetched at once.
            if (!EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getLocationPermission())) {
                EasyPermissions.requestPermissions(this, "获取相关权限", 2222, PermissionUtils.getLocationPermission());
                if (SpManager.getInstance().get("2222", true)) {
                    commonPermissionsDialog.setTitleAndContent("\u8bbf\u95ee\u5730\u7406\u4f4d\u7f6e\u6743\u9650\u8bf4\u660e",
                            "\u7528\u4e8e\u51c6\u786e\u5730\u53cd\u6620\u7528\u6237\u53d1\u5e03\u5185\u5bb9\u6240\u5728\u7684\u5730\u70b9\uff0c\u589e\u52a0\u4fe1\u606f\u7684\u771f\u5b9e\u6027\u548c\u53ef\u4fe1\u5ea6\u3002\u4e0d\u6388\u6743\u8be5\u6743\u9650\u4e0d\u5f71\u54cdapp\u6b63\u5e38\u4f7f\u7528\u3002");
                    commonPermissionsDialog.show();
                }
            } else {
                getLocationStr();
            }
            // Prefills the phone field from the logged-in user's data; an empty number leaves the
            // field blank for the user to type.
            String phone = IService.getService(IUserData.class).getPhoneNum();
            if(!TextUtils.isEmpty(phone)){
                etPhone.setText(phone);
            }
        }
        return view;
    }

    /**
     * Requests the home permission set under the same code 2222, so a grant takes the location
     * branch of onPermissionsGranted; if the permissions are already held, it only fetches the
     * location.
     */
    private void checkAllPermission() {
        if (!EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getHomePermission())) {
            EasyPermissions.requestPermissions(this, "获取相关权限", 2222, PermissionUtils.getHomePermission());
        } else {
            getLocationStr();
        }
    }

    /**
     * Posts the word type as actionId, with the access token and the current time, to a URL built
     * from pageType. A reply whose code is 0 has its data.userId stored in
     * OnAirConsts.UGC_USER_ID. Errors are only logged, so that field keeps its earlier value.
     */
    private void queryUserId() {
        String url = Api.queryToBUerId(pageType);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("actionId", wordType);

        // log the request without the access token
        JSONObject logParams = new JSONObject(jsonObject);
        logParams.remove("accessToken");
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + logParams.toJSONString());

        DefaultHttpManager.getInstance().postJsonStringForData(2,
                url,
                jsonObject.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d("TAG", "getActionInfo data----" + data);
                        JSONObject object = JSON.parseObject(data);
                        if(object != null && object.getInteger("code") == 0){
                            OnAirConsts.UGC_USER_ID = object.getJSONObject("data").getString("userId");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        Log.d("TAG", "接口 getActionInfo error----" + e.getMessage());
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Binds the views and sets up a three-column media grid whose adapter calls back into
     * onAddButtonClick when more media is wanted.
     */
    private void intViews(View view) {
        ivPublish = view.findViewById(R.id.iv_publish);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new UploadImageAdapter(getActivity(), UgcCreateFragment.this, "ugc");
        recyclerView.setAdapter(adapter);

        contentEdit = view.findViewById(R.id.contentEdit);
        contentLength = view.findViewById(R.id.contentLength);
        locationLayout = view.findViewById(R.id.locationLayout);
        llPhone = view.findViewById(R.id.ll_phone);
        location = view.findViewById(R.id.location);
        etPhone = view.findViewById(R.id.phone_text);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rewrites the counter after every edit from the current length and type: 12
                // characters give 12/2000 when type is 2 and 12/300 otherwise. The counter is
                // separate from the length filter and does not itself stop input.
                String content = s.toString();
                if(type == 2){
                    contentLength.setText(content.length() + "/" + DYNAMIC_COUNT);
                }else{
                    contentLength.setText(content.length() + "/" + OTHER_COUNT);
                }

            }
        });

    }

    /**
     * Publishing needs a logged-in user; otherwise the tap only opens the login screen and leaves
     * the draft in place.
     */
    private void initTitle(View view) {
        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IService.getService(IUserData.class).isLogined()) {
                    startCreate();
                } else {
                    Router.launchLoginActivity(view.getContext());
                }
            }
        });
    }

    /**
     * Checks the draft, then builds one PublishInfo from the user profile, text, phone, location,
     * mode fields and picked media. It is handed to the publish service only when a network is
     * available.
     */
    private void startCreate() {
        // The content is trimmed, so text made only of spaces counts as empty; the phone value is
        // taken untrimmed.
        String content = contentEdit.getText().toString().trim();
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("内容不能为空");
            return;
        }
        // A phone number is required only while its row is visible, which happens in post mode
        // only.
        if (TextUtils.isEmpty(phone) && llPhone.getVisibility()  == View.VISIBLE) {
            ToastUtils.show("手机号不能为空");
            return;
        }
        // Disabled before building so that repeated taps cannot start a second publish; only the
        // no-network path turns it back on, because the success path finishes the activity.
        ivPublish.setEnabled(false);
        List<String> source = new ArrayList<>();
        PublishInfo publishInfo = new PublishInfo();
        // Title and image path default to the user's nickname and avatar; comment type 0 replaces
        // the title below.
        publishInfo.setTitle(IService.getService(IUserData.class).getNickName());
        publishInfo.setImgPath(IService.getService(IUserData.class).getUserHead());
        publishInfo.setContent(content);
        publishInfo.setContentHtml(content);
        publishInfo.setPhone(phone);
        publishInfo.setLocationAddress(locationAddress);
        // Types map to publish types: 0 to 1, 1 to 2, and anything else to 3. All of them send
        // id and companyId.
        if (TextUtils.isEmpty(wordType)) {
            if(type == 0){
                publishInfo.setTitle(title);
                publishInfo.setId(id);
                publishInfo.setParentId(parentId);
                publishInfo.setPublishType(1);
                publishInfo.setUserId( userId);
                publishInfo.setCommentType(commentType);
                publishInfo.setCompanyId(companyId);

            }else if(type == 1){
                publishInfo.setModuleNamePinyin(namePinyin);
                publishInfo.setId(id);
                publishInfo.setIsCache(isCache);
                publishInfo.setCompanyId(companyId);
                publishInfo.setPublishType(2);

            } else {
                publishInfo.setId(id);
                publishInfo.setIsCache(isCache);
                publishInfo.setCompanyId(companyId);
                publishInfo.setPublishType(3);
            }

        } else {
            // Post mode tags the publish with its word type and page type instead of any comment
            // fields.
            publishInfo.setSrc(wordType);
            publishInfo.setPageType(pageType);
        }
        // Each item overwrites the publish type, so the last item decides it: two images followed
        // by a video give VIDEO. Every item's path is resolved to a file path for the source list,
        // while imgUrl keeps the first item's unresolved path and imgSize the item count.
        if (mPhotoList != null && mPhotoList.size() > 0) {
            for (LocalMedia media : mPhotoList) {
                if (!PictureMimeType.isHasImage(media.getMimeType())) {
                    publishInfo.setType(PublishInfo.PublishType.VIDEO);
                    Uri uri = Uri.parse(media.getPath());
                    // A video also stores its resolved path separately, in addition to its entry
                    // in the source list.
                    publishInfo.setVideoLocalPath(MediaUtility.getRealPathFromURI(requireContext(), uri));
                } else {
                    publishInfo.setType(PublishInfo.PublishType.IMAGES);
                }
                Uri uri = Uri.parse(media.getPath());
                source.add(MediaUtility.getRealPathFromURI(requireContext(), uri));
            }
            publishInfo.setImgUrl(mPhotoList.get(0).getPath());
            publishInfo.setImgSize(mPhotoList.size());
        }
        publishInfo.setSource(source);

        // With a network, the publish service takes over and the hosting activity finishes at once
        // without waiting for the upload; without one, the user can fix the connection and tap
        // again.
        if (NetUtils.isNetworkAvailable()) {
            IService.getService(IPublish.class).startPublish(publishInfo);
            getActivity().finish();
        } else {
            ivPublish.setEnabled(true);
            ToastUtils.show("请您检查网络是否连接");
        }

    }


    /**
     * Comment mode with type 0 offers only images, up to nine. Every other case also offers one
     * short video. Both pickers are created on the host activity with request codes 100886 for
     * images and 100887 for video, which onResult matches.
     */
    @Override
    public void onAddButtonClick() {
        if(TextUtils.isEmpty(wordType) && type == 0){
            bottomMenu = new BottomMenuDialog.Builder(getActivity()).setTitle("添加素材").addMenu("图片", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is dismissed before the picker opens, so it is not left behind the
                    // gallery.
                    bottomMenu.dismiss();
                    PictureSelector.create(UgcCreateFragment.this.getActivity())
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setMaxSelectNum(9)
                            .forResult(100886);
                }
            }).create();
            bottomMenu.show();
        }else{
            bottomMenu = new BottomMenuDialog.Builder(getActivity()).setTitle("添加素材").addMenu("图片", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomMenu.dismiss();
                    PictureSelector.create(UgcCreateFragment.this.getActivity())
                            .openGallery(SelectMimeType.ofImage())
                            .setMaxSelectNum(9)
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .forResult(100886);
                }
            }).addMenu("短视频", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomMenu.dismiss();
                    PictureSelector.create(UgcCreateFragment.this.getActivity())
                            .openGallery(SelectMimeType.ofVideo())
                            .setMaxSelectNum(1)
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .forResult(100887);
                }
            }).
                    create();
            bottomMenu.show();
        }

    }

    /**
     * Handles picker results by request code; a result other than RESULT_OK is ignored and the
     * earlier selection stays. A new result replaces both mPhotoList and the adapter data, so
     * picking a video drops earlier images and the other way round.
     */
    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100886:
                    mPhotoList = PictureSelector.obtainSelectorList(data);
                    adapter.setData((ArrayList<LocalMedia>) mPhotoList);
                    adapter.notifyDataSetChanged();
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
                case 100887:
                    mPhotoList = PictureSelector.obtainSelectorList(data);
                    if (mPhotoList != null && mPhotoList.size() > 0) {
                        for (LocalMedia media : mPhotoList) {
                            String path = media.getPath();
                        }
                    }
                    adapter.setData(mPhotoList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * Starts a location request. Only error code 0 stores and shows the address, and code 12 shows
     * a toast. Other codes and failures change nothing, which leaves locationAddress as it was.
     */
    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                //通过获取到的参数判断是否为空，或者通过aMapLocation.getErrorCode()来判断定位是否成功
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    //解析定位结果
                    locationAddress = aMapLocation.getAddress();
                    location.setText(locationAddress);
                } else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
                    ToastUtils.show("请先打开位置权限！");
                }
            }

            @Override
            public void onLocationFail(int errorCode) {

            }
        });
    }

    /**
     * One dialog reused for every permission explanation; each step dismisses it, then sets new
     * text and shows it again.
     */
    private CommonPermissionsDialog commonPermissionsDialog;

    //获得权限回调
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Each grant stores true under its request code and closes the dialog. Location (2222)
        // fetches the address and then asks for storage (3333), and storage then asks for phone
        // state (4444). Each next request happens only if that permission is missing, and its
        // explanation shows without checking the stored flag; 5555 only records its flag and
        // dismisses the dialog.
        switch (requestCode) {
            case 2222:
                getLocationStr();
                // The location fetch starts before the flag and dialog steps, and its result
                // arrives later through the location callback.
                SpManager.getInstance().set("2222", true);
                commonPermissionsDialog.dismiss();
                if (!EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getStoragePermission())) {
                    EasyPermissions.requestPermissions(this, "获取相关权限", 3333, PermissionUtils.getStoragePermission());
                    commonPermissionsDialog.setTitleAndContent("\u8bbf\u95ee\u5b58\u50a8\u6743\u9650\u8bf4\u660e",
                            "\u7528\u4e8e\u7528\u6237\u4e0a\u4f20\u81ea\u5df1\u5b58\u50a8\u7684\u7167\u7247\u6216\u89c6\u9891\uff0c\u7528\u6237\u53ef\u4ee5\u65b9\u4fbf\u5730\u5c06\u81ea\u5df1\u5b58\u50a8\u7684\u7167\u7247\u6216\u89c6\u9891\u5206\u4eab\u5230\"\u5927\u5bb6\u62cd\"\u6216\"\u7206\u6599\"\u529f\u80fd\u4e2d\u3002\u4e0d\u6388\u6743\u8be5\u6743\u9650\u4e0d\u5f71\u54cdapp\u6b63\u5e38\u4f7f\u7528\u3002");
                    commonPermissionsDialog.show();
                }
                break;
            case 3333:
                SpManager.getInstance().set("3333", true);
                commonPermissionsDialog.dismiss();
                if (!EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getPhoneStatePermission())) {
                    EasyPermissions.requestPermissions(this, "获取相关权限", 4444, PermissionUtils.getPhoneStatePermission());
                    commonPermissionsDialog.setTitleAndContent("\u8bbf\u95ee\u7535\u8bdd\u6743\u9650\u8bf4\u660e",
                            "\u7528\u4e8e\u7528\u6237\u80fd\u591f\u63a5\u6536\u4e0e\u4e0a\u4f20\u6216\u53d1\u5e03\u7684\u5185\u5bb9\u76f8\u5173\u7684\u901a\u77e5\u6216\u6d88\u606f\u3002\u4e0d\u6388\u6743\u8be5\u6743\u9650\u4e0d\u5f71\u54cdapp\u6b63\u5e38\u4f7f\u7528\u3002");
                    commonPermissionsDialog.show();
                }
                break;
            case 4444:
                SpManager.getInstance().set("4444", true);
                commonPermissionsDialog.dismiss();
                break;
            case 5555:
                SpManager.getInstance().set("5555", true);
                commonPermissionsDialog.dismiss();
                break;
        }


    }
    //拒绝权限回调
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Mirrors the grant path but stores false and skips the location fetch, so denying one
        // step still moves the chain on to the next. Here the next explanation shows only when
        // that step's stored flag is true or missing. For example, once 3333 has been denied, a
        // later denial of 2222 asks for storage without showing the dialog.
        switch (requestCode) {
            case 2222:
                SpManager.getInstance()
                        .set("2222", false);
                commonPermissionsDialog.dismiss();
                if (!EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getStoragePermission())) {
                    EasyPermissions.requestPermissions(this, "获取相关权限", 3333, PermissionUtils.getStoragePermission());
                    if (SpManager.getInstance()
                            .get("3333", true)) {
                        commonPermissionsDialog.setTitleAndContent("\u8bbf\u95ee\u5b58\u50a8\u6743\u9650\u8bf4\u660e",
                                "\u7528\u4e8e\u7528\u6237\u4e0a\u4f20\u81ea\u5df1\u5b58\u50a8\u7684\u7167\u7247\u6216\u89c6\u9891\uff0c\u7528\u6237\u53ef\u4ee5\u65b9\u4fbf\u5730\u5c06\u81ea\u5df1\u5b58\u50a8\u7684\u7167\u7247\u6216\u89c6\u9891\u5206\u4eab\u5230\"\u5927\u5bb6\u62cd\"\u6216\"\u7206\u6599\"\u529f\u80fd\u4e2d\u3002\u4e0d\u6388\u6743\u8be5\u6743\u9650\u4e0d\u5f71\u54cdapp\u6b63\u5e38\u4f7f\u7528\u3002");
                        commonPermissionsDialog.show();

                    }
                }
                break;
            case 3333:
                SpManager.getInstance()
                        .set("3333", false);
                commonPermissionsDialog.dismiss();
                if (!EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getPhoneStatePermission())) {
                    EasyPermissions.requestPermissions(this, "获取相关权限", 4444, PermissionUtils.getPhoneStatePermission());
                    if (SpManager.getInstance()
                            .get("4444", true)) {
                        commonPermissionsDialog.setTitleAndContent("\u8bbf\u95ee\u7535\u8bdd\u6743\u9650\u8bf4\u660e",
                                "\u7528\u4e8e\u7528\u6237\u80fd\u591f\u63a5\u6536\u4e0e\u4e0a\u4f20\u6216\u53d1\u5e03\u7684\u5185\u5bb9\u76f8\u5173\u7684\u901a\u77e5\u6216\u6d88\u606f\u3002\u4e0d\u6388\u6743\u8be5\u6743\u9650\u4e0d\u5f71\u54cdapp\u6b63\u5e38\u4f7f\u7528\u3002");
                        commonPermissionsDialog.show();
                    }
                }
                break;
            case 4444:
                SpManager.getInstance()
                        .set("4444", false);
                commonPermissionsDialog.dismiss();
                break;
            case 5555:
                SpManager.getInstance()
                        .set("5555", false);
                commonPermissionsDialog.dismiss();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied above; without this the permission chain would stop after the first
        // request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
