/*
 * A settings screen that shows the current cache size and title font size, and reacts to taps on
 * four rows: clear the cache after a confirm dialog, pick one of four font sizes from a bottom
 * menu, or open the about-us and feedback screens. onCreateView inflates the layout, initView
 * binds the views and shows the size stored under "TITLE_FONT_SIZE_KEY", and addListener routes
 * every row to onClick. A chosen font size is applied through RippleApi, saved through SpManager
 * and shown again through getTextWithSize. The cache label is measured again on every onResume.
 */
package com.evterio.usercenter.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.evterio.usercenter.aboutUs.AboutUsActivity;
import com.evterio.usercenter.feedback.FeedBackActivity;
import com.evterio.usercenter.utils.FileCacheUtils;

public class SettingFragment extends Fragment implements View.OnClickListener{
    /**
     * The four sizes in menu order. The stored value is normally one of these, and getTextWithSize
     * maps each back to its label.
     */
    private static final int FONT_SMALLEST = 15;
    private static final int FONT_MIDDLE = 17;
    private static final int FONT_BIT = 19;
    private static final int FONT_BIGIST = 21;
    public SettingFragment() {

    }

    private LinearLayout clearLayout;
    private LinearLayout fontLayout;
    private LinearLayout aboutusLayout;
    private LinearLayout feedBack;
    private TextView cacheSize;
    private TextView fontSize;
    /**
     * Kept in a field so that each menu item's listener can dismiss the dialog that the builder
     * returns. It is replaced each time fontLayout is tapped.
     */
    private BottomMenuDialog bottomMenu;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.uc_fragment_settings_layout, container, false);
        // initView must run before addListener, because addListener dereferences the row fields
        // that initView assigns.
        initView(root);
        addListener();
        return root;
    }


    private void addListener() {
        clearLayout.setOnClickListener(this);
        fontLayout.setOnClickListener(this);
        aboutusLayout.setOnClickListener(this);
        feedBack.setOnClickListener(this);
    }

    private void initView(View root) {
        clearLayout = root.findViewById(R.id.clearLayout);
        fontLayout = root.findViewById(R.id.fontLayout);
        aboutusLayout = root.findViewById(R.id.aboutusLayout);
        feedBack = root.findViewById(R.id.feedback);
        cacheSize = root.findViewById(R.id.cacheSize);
        fontSize = root.findViewById(R.id.fontSize);
        // When no size has been stored, this falls back to FONT_MIDDLE, so a first launch shows 中.
        int currentFontSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY",FONT_MIDDLE);
        fontSize.setText(getTextWithSize(currentFontSize));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Measured again on each resume rather than once in onCreateView, so the label picks up
        // cache changes made while another screen was in front.
        getCurrentCacheSize();
    }

    private void getCurrentCacheSize(){
        // Any exception while measuring is printed and swallowed, which leaves the previous text
        // in cacheSize.
        try {
            String totalCacheSize = FileCacheUtils.getTotalCacheSize(getContext());
            cacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.clearLayout){
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setLeftButtonText("确定");
            dialog.setRightButtonText("取消");
            dialog.setMessage("确定要清除所有缓存嘛?");
            dialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileCacheUtils.clearAllCache(getContext());
                    dialog.dismiss();
                    // Blanked rather than measured again after clearing. The next onResume fills
                    // in the real size.
                    cacheSize.setText("");
                }
            });
            dialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else if(id == R.id.fontLayout){
            BottomMenuDialog.Builder mBuilder = new BottomMenuDialog.Builder(getActivity());
            // Every menu item follows the same three steps in the same order: apply the size at
            // runtime through RippleApi, persist it with setCommit so initView reads it next time,
            // then update the label.
            bottomMenu = mBuilder.setTitle("设置字体大小")
                    .addMenu("小", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            RippleApi.getInstance().setCurrentFontSize(FONT_SMALLEST);
                            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY",FONT_SMALLEST);
                            fontSize.setText(getTextWithSize(FONT_SMALLEST));
                        }
                    })
                    .addMenu("中", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            RippleApi.getInstance().setCurrentFontSize(FONT_MIDDLE);
                            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY",FONT_MIDDLE);
                            fontSize.setText(getTextWithSize(FONT_MIDDLE));
                        }
                    })
                    .addMenu("大", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            RippleApi.getInstance().setCurrentFontSize(FONT_BIT);
                            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY",FONT_BIT);
                            fontSize.setText(getTextWithSize(FONT_BIT));

                        }
                    })
                    .addMenu("特大", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            RippleApi.getInstance().setCurrentFontSize(FONT_BIGIST);
                            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY",FONT_BIGIST);
                            fontSize.setText(getTextWithSize(FONT_BIGIST));
                        }
                    })
                    .create();
            bottomMenu.show();
        }else if(id == R.id.aboutusLayout){
            AboutUsActivity.launch(getActivity());
        }else if(id == R.id.feedback){
            FeedBackActivity.launch(getActivity());
        }
    }

    /**
     * Turns a stored size into its label by exact match. Any other value, for example 16, falls
     * through to 中, the same label as the default size.
     */
    private String getTextWithSize(int currentFontSize) {
        if(currentFontSize == FONT_SMALLEST){
            return "小";
        }
        if(currentFontSize == FONT_MIDDLE){
            return "中";
        }
        if(currentFontSize == FONT_BIT){
            return "大";
        }
        if(currentFontSize == FONT_BIGIST){
            return "特大";
        }
        return "中";
    }
}
