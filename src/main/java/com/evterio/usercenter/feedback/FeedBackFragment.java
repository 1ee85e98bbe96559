/*
 * Collects a feedback submission (a category from three tags, text, a phone number and up to three
 * images) and hands it to the publish service. Text watchers and the tag click keep content, phone
 * and type current. The submit button checks login, and then startCreate validates those fields
 * and builds a PublishInfo. Adding images goes through a storage-permission check, a bottom menu
 * and the picture selector, and the result comes back through the host activity into onResult,
 * which fills mPhotoList and the image adapter.
 */
package com.evterio.usercenter.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonPermissionsDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.GlideEngine;
import com.evterio.base.utils.MediaUtility;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.PermissionUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.ugc.createugc.UploadImageAdapter;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.TagInfoModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p>意见反馈Fragment</p>
 */
public class FeedBackFragment extends Fragment implements UploadImageAdapter.AddMoreListener, EasyPermissions.PermissionCallbacks {

    private RecyclerView tagRecyclerView;
    private RecyclerView ivRecyclerView;
    private EditText etContent;
    private EditText etPhone;
    private UploadImageAdapter imageAdapter;
    private FeedBackTagAdapter tagAdapter;
    private TextView tvPublish;
    /**
     * Matches the tag that starts out selected, so a submission with no tag click still carries a
     * category.
     */
    private String type = "advice";
    /**
     * Null until the picker first returns, and each pick replaces the whole list.
     */
    private List<LocalMedia> mPhotoList;
    private int photoWidth = 200;
    /**
     * content and phone mirror their fields and stay null until first typed. The checks use
     * TextUtils.isEmpty, which treats null as empty.
     */
    private String content;
    private String phone;
    private BottomMenuDialog bottomMenu;
    private CommonPermissionsDialog commonPermissionsDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.uc_fragment_feedback, container, false);
        initView(rootView);
        setTagData();
        setListener();
        return rootView;
    }

    private void initView(View rootView) {
        tagRecyclerView = rootView.findViewById(R.id.tag_recyclerView);
        etContent = rootView.findViewById(R.id.et_feed);
        ivRecyclerView = rootView.findViewById(R.id.image_recyclerView);
        etPhone = rootView.findViewById(R.id.et_feed_phone);
        tvPublish = rootView.findViewById(R.id.tv_submit);
        MainColorUtils.setDrawableColor(getActivity(), tvPublish);
        GridLayoutManager tagLayoutManager = new GridLayoutManager(getActivity(), 3);
        tagRecyclerView.setLayoutManager(tagLayoutManager);
        tagRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Positions run left to right in three columns. Every column but the third gets
                // 18dp right spacing, and every row after the first gets 18dp top spacing. For
                // example, position 4 is the second column of row two and gets both, while
                // position 5 gets only the top spacing.
                if (parent.getChildAdapterPosition(view) % 3 != 2) {
                    outRect.right = DPUtils.dp2px(18);
                }
                if (parent.getChildAdapterPosition(view) > 2) {
                    outRect.top = DPUtils.dp2px(18);
                }
                outRect.left = 0;
                outRect.bottom = 0;
            }
        });
        GridLayoutManager ivLayoutManager = new GridLayoutManager(getActivity(), 3);
        ivRecyclerView.setLayoutManager(ivLayoutManager);
        imageAdapter = new UploadImageAdapter(getActivity(), this, "feedback");
        ivRecyclerView.setAdapter(imageAdapter);
        commonPermissionsDialog = new CommonPermissionsDialog(getActivity());
    }

    private void setTagData() {
        List<TagInfoModel> tempList = new ArrayList<>();
        tagAdapter = new FeedBackTagAdapter(getActivity());
        tagRecyclerView.setAdapter(tagAdapter);
        // Three fixed tags, with the first one selected. The third value of each is what ends up
        // in type and on the PublishInfo.
        tempList.add(new TagInfoModel("功能建议", true, "advice"));
        tempList.add(new TagInfoModel("问题反馈", false, "problem"));
        tempList.add(new TagInfoModel("其他", false, "others"));
        tagAdapter.setDataList(tempList);
    }

    private void setListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the change arguments, so content always holds
                // the full text. The notice fires only when the length is exactly 300; this
                // watcher doesn't cut anything itself.
                content = etContent.getText().toString();
                if (!TextUtils.isEmpty(content) && content.length() == 300) {
                    ToastUtils.show("最多可输入300个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = etPhone.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tagAdapter.setClickItem(new FeedBackTagAdapter.ClickItem() {
            @Override
            public void onClickItem(TagInfoModel data) {
                // Single choice: every tag is cleared before the clicked one is marked, and then
                // the grid is redrawn.
                for (int i = 0; i < tagAdapter.getDataList().size(); i++) {
                    tagAdapter.getDataList().get(i).setSelect(false);
                }
                data.setSelect(true);
                type = data.getType();
                tagAdapter.notifyDataSetChanged();
            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the form isn't submitted; the login screen opens instead.
                if (IService.getService(IUserData.class).isLogined()) {
                    startCreate();
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });
    }

    private void startCreate() {

        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入内容");
            return;
        }
        // Only the length is checked, so null, empty or under 11 characters is refused. Ten
        // characters fail, while any 11 or more pass.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        List<String> list = new ArrayList<>();
        PublishInfo info = new PublishInfo();
        // The author fields come from the logged-in user's avatar and nickname. Publish type 4 and
        // the chosen tag go along with the text and phone.
        info.setImgPath(IService.getService(IUserData.class).getUserHead());
        info.setTitle(IService.getService(IUserData.class).getNickName());
        info.setContent(content);
        info.setFeedbackPhone(phone);
        info.setFeedbackTag(type);
        info.setPublishType(4);

        // With images, the info is typed IMAGES and each picked path is resolved through
        // MediaUtility.getRealPathFromURI. The first path becomes imgUrl and the count becomes
        // imgSize, e.g. two photos give imgSize 2. Without images, source is an empty list.
        if (mPhotoList != null && mPhotoList.size() > 0) {
            for (LocalMedia media : mPhotoList) {
                info.setType(PublishInfo.PublishType.IMAGES);
                Uri uri = Uri.parse(media.getPath());
                String sourcePath = MediaUtility.getRealPathFromURI(requireContext(), uri);
                list.add(sourcePath);
            }
            info.setImgUrl(mPhotoList.get(0).getPath());
            info.setImgSize(mPhotoList.size());
        }

        info.setSource(list);
        // Offline, the form stays open and shows a notice. Online, the info goes to the publish
        // service and the activity is finished right after startPublish returns.
        if (NetUtils.isNetworkAvailable()) {
            IPublish mPublishService = IService.getService(IPublish.class);
            mPublishService.startPublish(info);
            getActivity().finish();
        } else {
            ToastUtils.show("请您检查网络是否连接");
        }
    }

    private void showSubmitStatus() {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(content)) {
            tvPublish.setEnabled(false);
        } else {
            tvPublish.setEnabled(true);

        }
    }

    @Override
    public void onAddButtonClick() {
        // When storage access is missing, the system request uses code 3333, which both permission
        // callbacks match. The explanation dialog appears with it unless the stored "3333" flag is
        // true. The flag is set on grant and reset on denial, so after a refusal the explanation
        // shows again the next time.
        if (EasyPermissions.hasPermissions(getActivity(), PermissionUtils.getStoragePermission())) {
            showBottomDialog();
        } else {
            EasyPermissions.requestPermissions(this, "获取相关权限", 3333, PermissionUtils.getStoragePermission());
            if (!SpManager.getInstance().get("3333", false)) {
                commonPermissionsDialog.setTitleAndContent("访问存储权限说明", "用于用户上传自己存储的照片，通过图片更准确地进行意见反馈，平台可更好地理解反馈内容。不授权该权限不影响app正常使用。");
                commonPermissionsDialog.show();
            }

        }
    }

    private void showBottomDialog() {
        // bottomMenu is a field so that the menu's own click handler can dismiss it before opening
        // the gallery.
        bottomMenu = new BottomMenuDialog.Builder(getActivity())
                .setTitle("添加素材")
                .addMenu("图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomMenu.dismiss();
                        // Opens an image-only gallery that allows up to three picks, loaded with
                        // Glide. Code 100886 is what onResult matches.
                        PictureSelector.create(getActivity())
                                .openGallery(SelectMimeType.ofImage())
                                .setMaxSelectNum(3)
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .forResult(100886);
                    }
                })
                .create();
        bottomMenu.show();
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick changes nothing. Both codes replace mPhotoList with the new
        // selection rather than adding to it, and then refresh the image grid.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100886:
                    ArrayList<LocalMedia> photoList = PictureSelector.obtainSelectorList(data);
                    mPhotoList = photoList;
                    imageAdapter.setData(mPhotoList);
                    imageAdapter.notifyDataSetChanged();
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
                case 100887:
                    mPhotoList = PictureSelector.obtainSelectorList(data);
                    if (mPhotoList != null && mPhotoList.size() > 0) {
                        for (LocalMedia media : mPhotoList) {
                            media.getPath();
                        }
                    }
                    imageAdapter.setData(mPhotoList);
                    imageAdapter.notifyDataSetChanged();
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Remembers the grant, closes the explanation dialog and goes straight on to the add-image
        // menu.
        if (requestCode == 3333) {
            SpManager.getInstance().set("3333", true);
            commonPermissionsDialog.dismiss();
            showBottomDialog();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 3333) {
            // Clears the remembered flag so the explanation dialog shows on the next attempt.
            SpManager.getInstance().set("3333", false);
            commonPermissionsDialog.dismiss();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions needs the raw result in order to call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
