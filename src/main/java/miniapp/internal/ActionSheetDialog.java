/*
 * Builds and shows a bottom action sheet. Callers set a title, items, per-index icons and colors
 * and a cancel label through public fields and addItem, then show() inflates one row per entry
 * into contentView and slides actionView up from below. Item taps go through buttonClickListener,
 * which reports the row's list index and label to the registered listeners. Background taps and,
 * by default, the cancel button go through rootClickListener, which dismisses and notifies
 * dismissListener. dismiss() plays a slide-down animation and removes the window only when it
 * ends, using canDismiss to drop repeat requests meanwhile. Rows are built on the first show only.
 */
package miniapp.internal;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.launcher.core.manager.ThemeManager;
import com.tencent.tmfmini.sdk.launcher.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionSheetDialog extends Dialog {
    /**
     * Holds the slide animation started last; show() and dismiss() each replace it, and dismiss()
     * attaches its end listener to the new instance.
     */
    public TranslateAnimation slideAnimation;
    /**
     * Base layout passed to the window in the constructor; its first child is the background area
     * whose tap dismisses the sheet, see setRootClickEnabled.
     */
    public ViewGroup rootView;
    public Context context;
    public Resources resources;
    /**
     * Column that show() fills in order: optional title at index 0, then one row per item, then
     * the cancel view.
     */
    public LinearLayout contentView;
    // xml的reference
    public RelativeLayout actionView;
    // 是否内容构建成功
    public boolean contentBuilt;
    // title标题
    public CharSequence titleText;
    /**
     * Assigned only when show() builds a title row, so it stays null when titleText is null.
     */
    public TextView titleView;
    // item
    public ArrayList<Pair<CharSequence, Integer>> buttonItems;
    /**
     * Keyed by the item's label text, unlike the other per-item maps, which use the list index.
     */
    public HashMap<CharSequence, ActionSheetItemExtra> itemExtras = new HashMap<CharSequence, ActionSheetItemExtra>();
    /**
     * Index to drawable for the action_sheet_showIcon view; an index with no entry hides that
     * view.
     */
    public HashMap<Integer, Drawable> itemIcons = new HashMap<Integer, Drawable>();
    /**
     * Index to drawable for the action_sheet_showIcon_Left view; an index with no entry hides it.
     */
    public HashMap<Integer, Drawable> itemIconsLeft = new HashMap<Integer, Drawable>();
    /**
     * A value of 0 resizes the left icon to 28dp square, vertically centered; other values keep
     * the layout's size. Values must be non-null because show() unboxes them for the comparison.
     */
    public HashMap<Integer, Integer> leftIconStyles = new HashMap<Integer, Integer>();
    /**
     * Index to a drawable drawn 24dp square under the label; show() makes that row 24dp taller to
     * fit it.
     */
    public HashMap<Integer, Drawable> itemBottomIcons = new HashMap<Integer, Drawable>();
    /**
     * Color strings parsed with Color.parseColor, which throws IllegalArgumentException on an
     * unparsable value; they apply only to items of type 9.
     */
    public HashMap<Integer, String> itemTextColors = new HashMap<Integer, String>();
    // btnCancel
    public CharSequence cancelText;
    /**
     * Defaults to rootClickListener; it is bound to the cancel button when the rows are built, so
     * a replacement must be set before the first show().
     */
    public View.OnClickListener cancelClickListener;
    // 监听
    public ItemClickListener itemClickListener = null;
    public ItemTextClickListener itemTextClickListener = null;
    /**
     * When true, onPrepareOptionsMenu dismisses the sheet.
     */
    public boolean dismissOnPrepareMenu;
    /**
     * Called only from rootClickListener, not when dismiss() is called directly or an item is
     * tapped.
     */
    public DismissListener dismissListener = null;
    public int cancelRequestCode = -1;
    // 动画持续时间
    public int animDuration = 300;
    // 防止动画过程中重复触发dismiss
    public boolean canDismiss = true;

    public LayoutInflater inflater;
    /**
     * Bound to the main looper, so the posted animation runnables run on the UI thread.
     */
    public Handler handler;
    /**
     * When true, the first row of a sheet with no title and more than one item gets the top
     * background (type 1) instead of type 3.
     */
    public boolean topRounded = false;
    /**
     * Read once at construction; later theme changes do not restyle this instance.
     */
    public boolean darkMode = false;
    /**
     * Builds a sheet that does not dismiss on menu preparation, is not fullscreen and asks for a
     * translucent status bar. The window slide animation style is applied on every API level
     * except 23.
     */
    public static ActionSheetDialog create(Context context) {
        ActionSheetDialog acd = new ActionSheetDialog(context,
                false, false, true);
        if (Build.VERSION.SDK_INT!=23) {
            acd.getWindow().setWindowAnimations(R.style.mini_sdk_ActionSheetAnimation);
        }
        return acd;
    }
    public interface DismissListener {
        public void onDismiss();
    }

    /**
     * Configures the window (half dim, optional translucent status bar, optional fullscreen),
     * inflates the base layout and wires background taps to dismissal.
     */
    public ActionSheetDialog(Context context,
                              boolean dismissOnPrepareMenu, boolean fullScreen, final boolean transStatusBar) {
        super(context, R.style.mini_sdk_MenuDialogStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Window window = getWindow();
            window.setDimAmount(0.5F);
        }
        this.context = context;
        darkMode = ThemeManager.getInstance().isDarkMode();
        this.dismissOnPrepareMenu = dismissOnPrepareMenu;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        this.handler = new Handler(Looper.getMainLooper());
        // 添加flag来将状态栏设置成透明
        if (transStatusBar && DisplayUtil.isImmersiveSupported()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 全屏结合上面的flag将具备沉浸到状态栏的效果
        if (fullScreen) {
            // requestWindowFeature must run before content is set, which happens a few lines
            // below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        DisplayUtil.clearCoverForStatus(getWindow(), true);//透明状态栏

        // 得到parent view
        rootView = (ViewGroup) inflater.inflate(R.layout.mini_sdk_action_sheet_base, null);
        // Calls the parent directly because this class's own setContentView overloads throw. Just
        // after this, actionView gets a null click listener; setOnClickListener marks a view
        // clickable even with null, so taps on the sheet are consumed rather than reaching the
        // dismissing background.
        super.setContentView(rootView);

        actionView = (RelativeLayout) rootView.findViewById(R.id.action_sheet_actionView);
        contentView = (LinearLayout) rootView.findViewById(R.id.action_sheet_contentView);

        // 设置行为, 点击背景退出
        rootView.getChildAt(0).setOnClickListener(rootClickListener);
        // 让UI认为这是一个modal dialog, 而不让点击事件穿透
        actionView.setOnClickListener(null);

        // 得到cancel监听器
        cancelClickListener = rootClickListener;
    }

    // 改写不支持父类接口
    @Override
    public void setTitle(CharSequence value) {
        // Title text goes through the titleText field before show() instead.
        throw new UnsupportedOperationException("this method is not support");
    }

    // 改写不支持父类接口
    @Override
    public void setTitle(int resId) {
        throw new UnsupportedOperationException("this method is not support");
    }

    public interface ItemTextClickListener {
        public void onItemTextClick(View root, int idx, String text);
    }

    public interface ItemClickListener {
        public void onItemClick(View root, int idx);
    }

    /**
     * Returns the value it was given, so the call can sit inside an expression.
     */
    public static boolean setCanDismiss(ActionSheetDialog sheet,boolean canDismiss){
        sheet.canDismiss = canDismiss;
        return canDismiss;
    }

    /**
     * Shows the window, builds the rows on the first call only, then posts the slide-in. Rows are
     * never rebuilt, so items or settings changed after the first show() do not appear on later
     * shows.
     */
    @Override
    public void show() {
        rootView.setVisibility(View.VISIBLE);
        super.show();
        // Guards the one-time build; later calls skip straight to the slide-in animation.
        if (!contentBuilt) {
            // 优先增加title
            int baseIndex = 0;
            if (titleText != null) {
                View dialogView = inflater.inflate(R.layout.mini_sdk_action_sheet_title, null);
                Drawable drawable = context.getResources().getDrawable(R.drawable.mini_sdk_actionsheet_bottom_bg_normal);
                dialogView.setBackgroundDrawable(drawable);
                dialogView.setOnClickListener(new ActionSheetTitleClickListener(this));

                // get title view & reassign action
                titleView = (TextView) dialogView.findViewById(R.id.action_sheet_title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setMaxLines(Integer.MAX_VALUE);
                titleView.setText(titleText);
                titleView.setContentDescription(titleText);
                if (darkMode) {
                    // The dark background is set on contentView only when a title exists; untitled
                    // sheets rely on the row backgrounds.
                    contentView.setBackgroundResource(R.color.mini_sdk_dark_mode_181818);
                }
                // Index 0 keeps the title above any rows added later.
                contentView.addView(dialogView, 0);
                // baseIndex counts the title row so itemCount below includes it.
                baseIndex++;
            }
            if(buttonItems != null){
                // Counts item rows plus the title row. For example, a title with 3 items gives
                // itemCount 4 and size 3, so the branches below that need itemCount == size never
                // match.
                int itemCount = buttonItems.size()+baseIndex;
                Drawable itemBg = null;
                int size = buttonItems.size();
                for (int i = 0; i < size; i++) {
                    // 构造每个item
                    View dialogView = inflater.inflate(R.layout.mini_sdk_action_sheet_common_button, null);
                    TextView btnItem = (TextView) dialogView.findViewById(R.id.action_sheet_button);
                    Pair<CharSequence, Integer> item = buttonItems.get(i);
                    btnItem.setText(item.first);
                    String clsName = Button.class.getName();

                    // 只给Ice_cream_sandwich以上的版本设置类名
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        ClassNameAccessibilityDelegate delegate = new ClassNameAccessibilityDelegate(null, clsName);
                        btnItem.setAccessibilityDelegate(delegate);
                    }

                    if (itemExtras != null && itemExtras.size() > 0) {
                        ActionSheetItemExtra extra = itemExtras.get(item.first);
                    }

                    // This view shows itemIcons; its 15dp end margin is set whether or not an icon
                    // is present.
                    ImageView imgLeft = (ImageView)dialogView.findViewById(R.id.action_sheet_showIcon);
                    RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) imgLeft.getLayoutParams();
                    paramsLeft.setMarginEnd(DisplayUtil.dip2px(context, 15));//间隔
                    imgLeft.setLayoutParams(paramsLeft);
                    if (itemIcons.containsKey(i)) {
                        imgLeft.setVisibility(View.VISIBLE);
                        imgLeft.setImageDrawable(itemIcons.get(i));
                    } else {
                        imgLeft.setImageDrawable(null);
                        imgLeft.setVisibility(View.GONE);
                    }

                    // itemIconsLeft and leftIconStyles apply to this second icon view.
                    ImageView img = (ImageView)dialogView.findViewById(R.id.action_sheet_showIcon_Left);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                    if (leftIconStyles.containsKey(i)) {
                        if (leftIconStyles.get(i) == 0) {
                            params.width = DisplayUtil.dip2px(context, 28);
                            params.height = DisplayUtil.dip2px(context, 28);
                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                        }
                    }
                    // A 5dp end margin applies to every row, whether or not a style entry changed
                    // the size.
                    params.setMarginEnd(DisplayUtil.dip2px(context, 5));//间隔
                    img.setLayoutParams(params);
                    if (itemIconsLeft.containsKey(i)) {
                        img.setVisibility(View.VISIBLE);
                        img.setImageDrawable(itemIconsLeft.get(i));
                    } else {
                        img.setImageDrawable(null);
                        img.setVisibility(View.GONE);
                    }

                    if (itemBottomIcons.containsKey(i)) {
                        Drawable iconDrawable = itemBottomIcons.get(i);
                        if (iconDrawable != null) {
                            // The freshly inflated row has no parent yet, so its params may be
                            // null; the fallback uses the standard action sheet row height as the
                            // base.
                            ViewGroup.LayoutParams vlp = dialogView.getLayoutParams();
                            if (vlp == null) {
                                vlp = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        context.getResources().getDimensionPixelSize(R.dimen.mini_sdk_common_action_sheet_layout_height));
                            }
                            // The row becomes 24dp taller than its base height, matching the 24dp
                            // icon bounds set below.
                            vlp.height += DisplayUtil.dip2px(context, 24);
                            dialogView.setLayoutParams(vlp);

                            TextView btn = (TextView) dialogView.findViewById(R.id.action_sheet_button);

                            iconDrawable.setBounds(0, 0, DisplayUtil.dip2px(context, 24), DisplayUtil.dip2px(context, 24));
                            btn.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 4));
                            btn.setCompoundDrawables(null, null, null, iconDrawable);
                        }
                    }

                    // Type 9 uses itemTextColors and keeps the layout's color when no entry
                    // exists. Type 3 uses the red color, type 8 the pressed color, and any other
                    // type white in dark mode or black otherwise.
                    if(item.second == 9){
                        // 自定义的字体颜色
                        if (itemTextColors.containsKey(i)) {
                            btnItem.setTextColor(Color.parseColor(itemTextColors.get(i)));
                        }
                    }else if(item.second == 3){
                        // 设置字体颜色
                        btnItem.setTextColor(resources.getColor(R.color.mini_sdk_action_sheet_button_red));
                    }else {
                        if(item.second == 8){
                            btnItem.setTextColor(resources.getColor(R.color.mini_sdk_item_press_color));
                        }else {
                            btnItem.setTextColor(resources.getColor(darkMode?android.R.color.white:R.color.mini_sdk_action_sheet_button_black));
                        }
                    }
                    // Picks the row background by position. A lone item with no title gets type 0;
                    // the first of several untitled items gets 1 or 3, depending on topRounded;
                    // the last item gets 0 when there is more than one row and no cancel label;
                    // every other row gets 3. For example, no title, no cancel and 3 items gives 1
                    // or 3, then 3, then 0. With a title, the first item falls through to 3, and a
                    // cancel label makes every row except a lone untitled item 3.
                    if(i == 0 && itemCount == size && size == 1){
                        itemBg = getItemBackground(0);
                    }else if(i == 0 && itemCount == size && size > 1){
                        if (topRounded)
                            itemBg = getItemBackground(1);
                        else
                            itemBg = getItemBackground(3);
                    }else if(i == size-1 && itemCount > 1 && cancelText == null){
                        itemBg = getItemBackground(0);
                    }else{
                        itemBg = getItemBackground(3);
                    }
                    dialogView.setBackgroundDrawable(itemBg);
                    // The id is the list index starting at 0, without the title row;
                    // buttonClickListener passes it on as idx.
                    dialogView.setId(i);
                    dialogView.setOnClickListener(buttonClickListener);
                    // 更新到主布局
                    contentView.addView(dialogView);
                }
            }

            // 增加cancel取消按钮
            if(cancelText != null){
                // The cancel layout variant follows darkMode.
                View cancelView = inflater.inflate(darkMode ? R.layout.mini_sdk_action_sheet_cancel_button_dark :
                        R.layout.mini_sdk_action_sheet_cancel_button, null);
                // 得到取消view
                Button btnCancel = (Button) cancelView.findViewById(R.id.action_sheet_btnCancel);
                //设置点击监听器
                btnCancel.setOnClickListener(this.cancelClickListener);
                btnCancel.setText(cancelText);
                btnCancel.setContentDescription(cancelText);
                contentView.addView(cancelView);
            }

            // 测量要移动的距离
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Both specs are UNSPECIFIED, so actionView measures to its full content height before
            // layout; the slide-in uses that height as its starting offset.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            actionView.measure(widthSpec, heightSpec);

            // 设置按钮更新flag
            contentBuilt = true;
        }

        // 创建并开始slide animation
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Starts the sheet one full measured height below its resting place and moves it
                // up to 0 over animDuration milliseconds. It is posted with no delay, so it runs
                // on a later main-thread message after show() returns.
                slideAnimation = new TranslateAnimation(0, 0, actionView.getMeasuredHeight(), 0);
                slideAnimation.setFillEnabled(true);
                slideAnimation.setStartTime(200l);
                slideAnimation.setDuration(animDuration);
                // Re-enables dismissal each time the slide-in starts.
                canDismiss = true;
                actionView.startAnimation(slideAnimation);
            }
        }, 0);
    }
    /**
     * Maps a type code to a light or dark drawable pair: 0 the plain background, 1 the top
     * variant, 4 the bottom_radius variant. Codes 2 and 3 and any unlisted code resolve to the
     * same bottom variant. show() passes only 0, 1 and 3.
     */
    public Drawable getItemBackground(int type){
        switch (type){
            case 0:
                return resources.getDrawable(darkMode?R.drawable.mini_sdk_actionsheet_bg_dark:R.drawable.mini_sdk_actionsheet_bg);
            case 1:
                //顶部
                return resources.getDrawable(darkMode?R.drawable.mini_sdk_actionsheet_top_dark:R.drawable.mini_sdk_actionsheet_top);
            case 2:
                //中部
                return resources.getDrawable(darkMode?R.drawable.mini_sdk_actionsheet_bottom_dark:R.drawable.mini_sdk_actionsheet_bottom);
            case 3:
                //底部
                return resources.getDrawable(darkMode?R.drawable.mini_sdk_actionsheet_bottom_dark:R.drawable.mini_sdk_actionsheet_bottom);
            case 4:
                //底部
                return resources.getDrawable(darkMode?R.drawable.mini_sdk_actionsheet_bottom_radius_dark:R.drawable.mini_sdk_actionsheet_bottom_radius);
        }
        return resources.getDrawable(darkMode?R.drawable.mini_sdk_actionsheet_bottom_dark:R.drawable.mini_sdk_actionsheet_bottom);
    }
    /**
     * Both listeners may be set; the index listener fires first, then the text listener gets the
     * label read from the row's button text. Neither call dismisses the sheet.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, id);
            }
            if (itemTextClickListener != null) {
                TextView textView = (TextView) v.findViewById(R.id.action_sheet_button);
                if (textView != null) {
                    itemTextClickListener.onItemTextClick(v, id, textView.getText().toString());
                }
            }
        }
    };

    /**
     * Dismisses, then calls onDismiss immediately, before the slide-out has finished, since
     * dismiss() only posts the animation. onDismiss runs on every tap, even when dismiss() ignores
     * the request because an exit is already running.
     */
    public View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            // 通知取消事件
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    };
    /**
     * Wraps the framework dismiss in an exit animation. The first call clears canDismiss and posts
     * a 200ms slide-down by the sheet's current height; the window is removed in onAnimationEnd.
     * Calls made while canDismiss is false do nothing.
     */
    @Override
    public void dismiss() {
        // 防止动画过程中重复触发dismiss
        if (this.canDismiss) {
            this.canDismiss = false;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    slideAnimation = new TranslateAnimation(0, 0, 0, actionView.getHeight());
                    slideAnimation.setDuration(200);
                    // fillAfter keeps the sheet at its slid-out position until the window is
                    // removed, so it does not flash back into place.
                    slideAnimation.setFillAfter(true);
                    actionView.startAnimation(slideAnimation);
                    slideAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // 退出界面, 注意此接口是对super进行了wrap如果需要调用父类原生的dismiss则调用
                            // dismissQuietly
                            dismissQuietly();
                            // Re-armed after removal so the same instance can be shown and
                            // dismissed again.
                            canDismiss = true;
                        }
                    });
                }
            }, 0);
        }
    }

    /**
     * 内部使用的dismiss接口, 里面做了exception的捕获
     */
    public void dismissQuietly() {
        // Removes the window at once, with no animation and no canDismiss check. Any Exception
        // from the framework dismiss is dropped, so callers get no sign that removal failed.
        try {
            super.dismiss();
        } catch (Exception e) {
            // ok to ignore
        }
    }

    // 改写不支持父类接口
    @Override
    public void setContentView(int layoutResID) {
        // The content is fixed to the base layout inflated in the constructor; build rows through
        // the fields and addItem instead.
        throw new UnsupportedOperationException("this method is not support");
    }

    // 改写不支持父类接口
    @Override
    public void setContentView(View view) {
        throw new UnsupportedOperationException("this method is not support");
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exceptions from dismiss() are ignored, and the parent's result is returned either way.
        if (dismissOnPrepareMenu) {
            try {
                dismiss();
            } catch (Exception ex) {
                // ignore
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Dialog#dispatchPopulateAccessibilityEvent(android.view.accessibility
     * .AccessibilityEvent)
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // After the parent fills the event, the class name is overwritten with Dialog's, and false
        // is returned whatever the parent returned.
        super.dispatchPopulateAccessibilityEvent(event);
        event.setClassName(Dialog.class.getName());
        return false;
    }

    /**
     * 添加一条操作到action sheet
     *
     * @param title item的标题
     * @param type 3:红色字体 8:按下颜色字体 9:自定义颜色字体 其他:默认字体颜色
     */
    public void addItem(CharSequence title, int type) {
        // Null titles are ignored. Pair equality compares both label and type, so the same label
        // with a different type is added again, while an exact duplicate is skipped and takes no
        // index. Items added after the first show() are not displayed.
        if (title != null) {
            if (buttonItems == null) {
                buttonItems = new ArrayList<Pair<CharSequence, Integer>>();
            }
            Pair<CharSequence, Integer> item = new Pair<CharSequence, Integer>(title, type);
            if(!buttonItems.contains(item))
                buttonItems.add(item);
        }
    }

    /**
     * 使能或关闭点击空白区域取消
     *
     * @param enable 是否使能点击空白区域取消
     */
    public void setRootClickEnabled(boolean enable) {
        // Disabling sets a null listener; the background stays clickable, so taps are consumed
        // without dismissing.
        if (rootView == null || rootView.getChildAt(0) == null) {
            return;
        }
        if (enable) {
            rootView.getChildAt(0).setOnClickListener(rootClickListener);
        } else {
            rootView.getChildAt(0).setOnClickListener(null);
        }
    }
}
