/*
 * Bottom-anchored comment entry dialog that reads the target document and reply context from its
 * arguments, lets the user type text and attach one gallery image, and posts the comment as a JSON
 * string. On send, from either the keyboard action or the button, a logged-out user is sent to
 * login. Otherwise the triggering view is disabled, and any picked image is uploaded first so its
 * returned URLs can be passed to addComment. addComment validates the input, builds the payload
 * and calls addCommentToNet, whose handler re-enables the view, reports the outcome, notifies the
 * listener, logs the action and resets the input. The pictures list is shared by the gallery
 * result, the delete button and the send path.
 */
package com.evterio.add_comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.GlideEngine;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Arguments should be attached through newInstance before showing, since handleParams reads them
 * when the view is created.
 */
public class CommentDialog extends DialogFragment implements View.OnClickListener{
    //评论输入框
    private EditText mCommentContent;
    private FrameLayout mPicLayout;
    private ImageView mCommentPics;
    private ImageView mPicDelete;
    private Button mCommentSend;
    //选择图片
    private ImageView mPicsSelect;
    /**
     * Holds at most one local image path, because onActivityResult clears it before adding; a
     * non-empty list makes sending upload before posting.
     */
    private ArrayList<String> pictures = new ArrayList<>();

    private CommentResultListener listener;
    /**
     * The reply-target fields are read only when secondComment is set; the rest go into the
     * request body or the statistics record, and any key missing from the arguments leaves its
     * field null.
     */
    private String sid,stype,commentId,beCommentedId,beCommentedName,scid,source,pageId,docUserId,docType,type,docCompanyId,userName;
    private String title,circleId,commentLink,src,companyId;
    /**
     * Read only for the old interface; it is sent unchanged and decides which success message that
     * path shows.
     */
    private String isCache;
    /**
     * secondComment turns the payload into a reply to commentId; oldInterface selects the
     * addComment endpoint and argument-driven isCache over createComment and the server's
     * publishStatus.
     */
    private boolean secondComment,oldInterface;
    private String sourceType;

    private CommonLoadingDialog commonLoadingDialog;

    /**
     * Arguments are set on the fragment rather than passed to a constructor so the framework can
     * restore them when it recreates the fragment.
     */
    public static CommentDialog newInstance(Bundle bundle) {
        CommentDialog dialog = new CommentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_comment_edit_bottom_layout, container, false);
        // Fields are filled before the views are built, so they are ready when onStart applies the
        // reply hint and when the user sends.
        handleParams();
        initViews(view);
        return view;
    }

    private void handleParams() {
        if(getArguments() != null){
            sid = getArguments().getString("sid");
            stype = getArguments().getString("stype");
            secondComment = getArguments().getBoolean("secondComment");
            oldInterface = getArguments().getBoolean("oldInterface");
            if(secondComment){
                commentId = getArguments().getString("commentId");
                beCommentedId = getArguments().getString("beCommentedId");
                beCommentedName = getArguments().getString("beCommentedName");
                scid = getArguments().getString("scid");
            }
            if(oldInterface){
                isCache = getArguments().getString("isCache");
            }
            title = getArguments().getString("title");
            circleId = getArguments().getString("circleId");
            commentLink = getArguments().getString("commentLink");
            src = getArguments().getString("src");
            companyId = getArguments().getString("companyId");
            sourceType = getArguments().getString("sourceType");
            docCompanyId = getArguments().getString("docCompanyId");
            docUserId = getArguments().getString("docUserId");
            source = getArguments().getString("source");
            pageId = getArguments().getString("pageId");
            docType = getArguments().getString("docType");
            type = getArguments().getString("type");
            userName = getArguments().getString("userName");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, with the dialog theme; onStart then sizes and positions the window.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommentDialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width, content height and bottom gravity pin the panel to the screen bottom;
            // zero decor padding and a transparent background remove the default window inset and
            // frame.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Delayed by 100 ms so the input is attached before the keyboard is requested; the reply
        // hint is set on every start while secondComment is true.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                if(secondComment){//二级评论
                    mCommentContent.setHint("回复："+beCommentedName);
                }
                KeyboardUtils.showSoftKeyboard(mCommentContent);
            }
        },100);
    }

    private void initViews(View view) {
        mCommentContent = view.findViewById(R.id.editview2);
        mPicLayout = view.findViewById(R.id.picLayout);
        mCommentPics = view.findViewById(R.id.commentPics);
        mPicDelete = view.findViewById(R.id.picDelete);
        mPicsSelect = view.findViewById(R.id.picsSelect);
        mCommentSend = view.findViewById(R.id.commentSend);
        mPicDelete.setOnClickListener(this);
        mCommentSend.setOnClickListener(this);
        mPicsSelect.setOnClickListener(this);

        mCommentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                //点击发送
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Same flow as the send button in onClick: the text view stays disabled until
                    // the request succeeds or fails, and the callbacks re-enable it.
                    if (IService.getService(IUserData.class).isLogined()) {
                        v.setEnabled(false);
                        if (pictures != null && pictures.size() > 0) {
                            uploadPic(v);
                        } else {
                            addComment(v, null);
                        }
                    }else{
                        Router.launchLoginActivity(v.getContext());
                    }
                }
                // Returning true consumes every editor action, not only send.
                return true;
            }
        });
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picDelete) {// 删除
            if (pictures != null){
                pictures.clear();
            }
            // With the list cleared the next send skips the upload; binding an empty path resets
            // the thumbnail to the placeholder.
            mPicLayout.setVisibility(View.GONE);
            ImageBinder.bindLocalFile(mCommentPics, "", R.drawable.default_img);
        } else if (id == R.id.commentSend) {
            //验证用户是否已登录
            if (IService.getService(IUserData.class).isLogined()) {
                v.setEnabled(false);
                if (pictures != null && pictures.size() > 0) {
                    uploadPic(v);
                } else {
                    addComment(v, null);
                }
            }else{
                Router.launchLoginActivity(v.getContext());
            }
        } else if (id == R.id.picsSelect) {
            // The request code must match the check in onActivityResult.
            PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    /**
     * 上传图片
     */
    private void uploadPic(final View view) {
        // A new status listener is registered on every call before the upload starts. On success
        // the returned remote URLs, not the local paths, become the comment images; on error the
        // view is re-enabled so the user can retry.
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> result) {
                addComment(view, result);
            }

            @Override
            public void onError(IUpload.SrcType srcType, String error) {
                view.setEnabled(true);
                ToastUtils.show("上传图片失败");
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, pictures);
    }

    /**
     * 添加评论
     */
    private void addComment(View view, List<String> imgUrl) {
        // The text is trimmed, so input made only of whitespace counts as empty.
        String content = mCommentContent.getText().toString().trim();//获取输入的评论内容
        //判断有没有输入内容
        if(TextUtils.isEmpty(content) && (imgUrl == null || imgUrl.size() == 0)){
            ToastUtils.show("未添加评论内容！");
            view.setEnabled(true);
            return;
        }
        //以140个字为最大字数，超过140字，评论不能发布
        if(content.length() > 140){
            ToastUtils.show("评论最大字数140,您发表的评论字数已经超过,对不起，评论不能发布，请您修改！");
            view.setEnabled(true);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());//时间戳
        jsonObject.put("sid", sid);
        jsonObject.put("stype", stype);
        // A reply points pid at the parent comment with ptype comment; a top-level comment points
        // pid at the document sid, reuses stype as ptype and sends empty target fields.
        if (secondComment){//判断是二级评论还是回复
            jsonObject.put("pid", commentId);//父级评论id
            jsonObject.put("beCommentedId", beCommentedId);//被评论人主键id
            jsonObject.put("beCommentedName", beCommentedName);//被评论人呢称
            if(!TextUtils.isEmpty(scid)){
                jsonObject.put("scid", scid);
            }
            jsonObject.put("ptype", "comment");
        }else{
            jsonObject.put("pid", sid);//父级id
            jsonObject.put("beCommentedId", "");//被评论人主键id
            jsonObject.put("beCommentedName", "");//被评论人呢称
            jsonObject.put("ptype", stype);
        }
        jsonObject.put("content", content);//评论内容
        jsonObject.put("doCommentId", IService.getService(IUserData.class).getUserId());//评论人id
        jsonObject.put("doCommentName", IService.getService(IUserData.class).getNickName());//评论人名称
        String headImg = IService.getService(IUserData.class).getUserHead();
        // Falls back to the default portrait when the user has no head image.
        if(headImg == null || headImg.equals("") || headImg.length() == 0){
            headImg = OnAirConsts.defaultHeadUrl;
        }
        jsonObject.put("doCommentPortrait", headImg);//评论人头像
        // Title and link are always sent in others; src and circleId are added only in their own
        // interface branch.
        JSONObject others = new JSONObject();
        others.put("title", title);// 标题
        others.put("commentLink", commentLink);//评论来源链接
        if(imgUrl != null && imgUrl.size() > 0){
            jsonObject.put("images", imgUrl);//评论图片
        }
        String url;
        // The old interface also sends isCache and, only when src is ugc, src; the new one adds
        // circleId when present. Both endpoint URLs are built from companyId.
        if (oldInterface){
            jsonObject.put("isCache", isCache);
            if ("ugc".equals(src)){
                others.put("src", src);
            }
            url = CommonApi.addComment(companyId);
        }else {
            if(!TextUtils.isEmpty(circleId)){//圈子ID
                others.put("circleId", circleId);
            }
            url = CommonApi.createComment(companyId);
        }
        jsonObject.put("others", others);//其他
        jsonObject.put("sourceType", sourceType);
        addCommentToNet(view, url, jsonObject.toString());
    }

    /**
     * 提交评论
     */
    private void addCommentToNet(final View view, final String url, final String jsonObject) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Re-enabled before parsing, so every server answer, error codes included, leaves
                // the control usable again.
                view.setEnabled(true);
                JSONObject json = JSON.parseObject(response);
                if(json != null){
                    int code = json.getInteger("code");
                    String message = json.getString("message");
                    if(code == 0){// 评论成功
                        JSONObject data = json.getJSONObject("data");
                        // Defaults to no, which shows the under-review message; the old interface
                        // takes the isCache argument and the new one takes publishStatus when the
                        // data has it, so yes shows the plain success message.
                        String isCache = "no";
                        if(oldInterface){
                            isCache =
                                    CommentDialog.this.isCache;
                        }else{
                            if(data.containsKey("publishStatus")){
                                isCache = data.getString("publishStatus");
                            }
                        }
                        if ("yes".equals(isCache)) {
                            Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }
                        if(listener != null){
                            listener.onSuccess();
                        }
                        commentUploadLog();
                        // After success the dialog drops back to top-level mode, with the reply
                        // flag cleared, the text and hint reset and the image removed, so a
                        // further send from the same dialog posts a top-level comment.
                        secondComment = false;
                        KeyboardUtils.hideSoftKeyboard(getActivity());
                        mCommentContent.setText("");
                        mCommentContent.setHint(R.string.comment_hint);
                        if (pictures != null){
                            pictures.clear();
                        }
                        mPicLayout.setVisibility(View.GONE);
                    }else if(code == 10103){
                        Toast.makeText(getActivity(), "您输入的内容涉及敏感词", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onResponseError(Throwable e) {
                // A network failure only re-enables the view and prints the trace; no message is
                // shown.
                view.setEnabled(true);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == PictureConfig.CHOOSE_REQUEST){//相册
                // Any earlier pick is dropped first, so only the latest selection is kept.
                if (pictures != null){
                    pictures.clear();
                }
                String path = "";
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                // Only the first selected item's path is used.
                if(selectList != null && selectList.get(0) !=null && !TextUtils.isEmpty(selectList.get(0).getPath())) {
                    path = selectList.get(0).getPath();
                }
                // The keyboard is reopened after a 100 ms delay so typing can continue next to the
                // preview.
                if(!TextUtils.isEmpty(path)){
                    HandlerUtils.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.showSoftKeyboard(mCommentContent);
                        }
                    },100);
                    mPicLayout.setVisibility(View.VISIBLE);
                    pictures.add(path);
                    ImageBinder.bindLocalFile(mCommentPics, path, R.drawable.default_img);
                }else{
                    // An empty path hides the preview and leaves pictures empty.
                    mPicLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the statistics record from the arguments plus the current user id, with sid used as
     * the document id.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = sid;
        info.source = source;
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = this.docCompanyId;
        info.docType = this.docType;
        info.type = type;
        info.pageId = pageId;
        info.docUserId = docUserId;
        info.userName = userName;
        return info;
    }

    /**
     * 评论成功，记录日志
     */
    private void commentUploadLog() {
        // Reached only after a code 0 response.
        IService.getService(ILog.class).addActionLogByComment(getInfo());
    }

    /**
     * Optional; success is still shown and logged when no listener is set.
     */
    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }
    /**
     * Fired on a successful post, before logging and the input reset.
     */
    public interface CommentResultListener{
        /**评论成功*/
        void onSuccess();
    }
}
