/*
 * A vertical cell that inflates its child layout into itself and shows one label's image and name.
 * The image uses a placeholder while loading or when no picture is available. setData must only be
 * called after construction, because it writes into the views looked up right after inflation.
 */
package com.evterio.seedingmaster.page.allmaster;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.seedingmaster.R;

/**
 * 全部列表界面栏目View
 */
public class MasterView extends LinearLayout {

    private LabelModel moduleModel;

    private ImageView masterImage;

    private TextView masterName;

    public MasterView(@NonNull Context context) {
        this(context, null);
    }

    public MasterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Full width and content height, so the cell fills its grid column and grows with the
        // image and text.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        //子布局
        View.inflate(context, R.layout.sm_masterview_layout, this);
        // This must follow the inflate call, because the image and name views exist only once the
        // layout has been inflated into this view.
        initViews();
    }

    private void initViews() {
        masterImage = this.findViewById(R.id.masterImage);
        masterName = this.findViewById(R.id.masterName);
    }

    public void setData(LabelModel moduleModel) {
        this.moduleModel = moduleModel;
        // R.drawable.default_img is given as the fallback image for the label's URL.
        ImageBinder.bind(masterImage, moduleModel.getLabelUrl(), R.drawable.default_img);
        masterName.setText(moduleModel.getLabelName());
    }
}
