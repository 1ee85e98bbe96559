/*
 * Keeps a horizontal strip of tab labels in step with a ViewPager. setViewPager hooks a page
 * listener and an adapter data-set observer, and onDataSetChanged rebuilds one inflated label per
 * page title. Page-scroll callbacks record the current page and its fractional offset, scroll the
 * strip and request a redraw; onDraw then places the indicator by interpolating between the
 * current and next tab bounds. Selection changes restyle the labels and notify the listeners.
 * Labels read text size, new-home style and centered gravity only while being built, so those
 * setters should be called before setViewPager.
 */
package com.evterio.base.ui.tabs;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.R;
import com.evterio.base.utils.DPUtils;

public class TabScrollView extends HorizontalScrollView {

    /**
     * Null until setTabStyle is called; LEFT selects drawLeftStyle and the nine-patch draw in
     * onDraw, and any other value, null included, goes through drawCenterStyle.
     */
    private Tab.TabStyle tabStyle;
    /**
     * One shared instance, so setViewPager can remove it before adding it and a repeated call does
     * not deliver each page event twice.
     */
    private final PageListener pageListener = new PageListener();
    /**
     * Rebuilds every tab label whenever the observed adapter reports a change.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            onDataSetChanged();
        }
    };
    /**
     * The adapter currently watched, plus a flag, so the observer is registered at most once and
     * can be removed on detach and re-added on attach.
     */
    private PagerAdapter observedAdapter;
    private boolean observerRegistered;
    private LinearLayout tabsContainer; //tab都放在其中
    private ViewPager pager;
    private int tabCount;
    private Bitmap indicator; //当前是个cursor，由他移动到指定的tab

    /**
     * Bitmap bounds of the indicator; only its width and height feed the indicator sizing. indDst
     * is recomputed on every draw.
     */
    private Rect indSrc = new Rect();
    private Rect indDst = new Rect();
    private NinePatch indPatch;

    /**
     * Set from onPageScrolled: the page left of the swipe and the fraction (0 to 1) already moved
     * toward the next page.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Values in dp until the constructor converts them to pixels; scrollOffset is how far right of
     * the left edge a non-first active tab is kept.
     */
    private int scrollOffset = 52;
    /**
     * scrollToChild skips scrollTo when the target equals this last value.
     */
    private int lastScrollX = 0;
    private int tabTextSize = 17;
    /**
     * Used directly as a pixel size: the constructor leaves this default unconverted,
     * setTabTextSize converts from dp and setHpTabTextSize stores the value as given.
     */
    private int hpTabTextSize = 20;
    private int tabPadding = 10;
    private int hpTabPadding = 10;
    /**
     * Zero means unset; a non-zero value replaces tabPadding in scroll, indicator and red-dot
     * padding math.
     */
    private int otherTabPadding;
    private int tabFirstMargin = 16;
    /**
     * Both defaults are overwritten in the constructor.
     */
    private int normalColor = 0x99999999;
    private int highLightColor = 0xFFE50013;
    private Paint tabPaint;
    private Paint linePaint;
    private Tab.TabClickListener tabClickListener = null;
    private Tab.TabSelectListener tabSelectListener = null;
    private Tab.TabScrollStateChangedListener tabScrollStateChangedListener = null;

    private boolean isHomeTab;
    /**
     * In new-home style the first layout jumps straight to the current tab; later rebuilds center
     * it with a smooth scroll instead.
     */
    private boolean isFrist = true;
    private boolean isIndPatch = true;
    private boolean isSomallLine = false;
    private boolean isShowBottomLine = false;
    /**
     * When true the selected tab keeps normalColor and stands out only by its larger text size.
     */
    public boolean isHome = true;

    public TabScrollView(Context context) {
        this(context, null);
    }

    public TabScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container to the full width when the tabs are narrower;
        // setWillNotDraw(false) is needed because a scroll view skips onDraw otherwise.
        setFillViewport(true);
        setWillNotDraw(false);

        normalColor = Color.parseColor("#333333");
        highLightColor = Color.parseColor("#18AAF5");
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // The nine-patch is built from the bitmap's own chunk so it can stretch to the indicator
        // rectangle.
        indicator = BitmapFactory.decodeResource(getResources(), R.drawable.febase_yellow_line);
        indSrc.set(0, 0, indicator.getWidth(), indicator.getHeight());
        indPatch = new NinePatch(indicator, indicator.getNinePatchChunk(), null);

        // Converted after assignment, so the defaults above are read as dp.
        scrollOffset = DPUtils.dp2px(scrollOffset);
        tabPadding = DPUtils.dp2px(tabPadding);
        hpTabPadding = DPUtils.dp2px(hpTabPadding);
        tabFirstMargin = DPUtils.dp2px(tabFirstMargin);
        tabTextSize = DPUtils.dp2px(tabTextSize);

        tabPaint = new Paint();
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#f5f5f5"));
        linePaint.setStrokeWidth(DPUtils.dp2px(2f));
    }

    /**
     * Replaces the bitmap, its bounds and the nine-patch together so the sizes stay consistent
     * with each other.
     */
    public void setIndicator(int indicatorRes) {
        indicator = BitmapFactory.decodeResource(getResources(), indicatorRes);
        indSrc.set(0, 0, indicator.getWidth(), indicator.getHeight());
        indPatch = new NinePatch(indicator, indicator.getNinePatchChunk(), null);
    }

    private void registerAdapterObserver() {
        if (observedAdapter != null && !observerRegistered) {
            observedAdapter.registerDataSetObserver(dataSetObserver);
            observerRegistered = true;
        }
    }

    private void unregisterAdapterObserver() {
        if (observedAdapter != null && observerRegistered) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
            observerRegistered = false;
        }
    }

    /**
     * Changes made while detached were not observed, so reattaching re-registers and rebuilds the
     * labels.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (observedAdapter != null && !observerRegistered) {
            registerAdapterObserver();
            onDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterAdapterObserver();
    }

    public void setTabColors(int normalColor, int selectColor) {
        this.normalColor = normalColor;
        this.highLightColor = selectColor;
    }

    public void setHpTabTextSize(int textSize) {
        this.hpTabTextSize = textSize;
    }

    public void setIsHome(boolean isHome) {
        this.isHome = isHome;
    }

    public void setTabTextSize(int textSize, int hpTabTextSize) {
        this.tabTextSize = DPUtils.dp2px(textSize);
        this.hpTabTextSize = DPUtils.dp2px(hpTabTextSize);
    }

    // 需要在调用的时候进行adapter==null的判断，否则加listener时报空指针
    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        if (pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }

        viewPager.addOnPageChangeListener(pageListener);
        unregisterAdapterObserver();
        observedAdapter = viewPager.getAdapter();
        registerAdapterObserver();

        onDataSetChanged();
    }

    /**
     * Requires pager to be set; a null page title throws a NullPointerException on toString.
     */
    private void onDataSetChanged() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
        }
        // Child positions are only valid after layout, so scrolling waits for the next global
        // layout; the listener removes itself so it runs once per rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                currentPosition = pager.getCurrentItem();
                if (!isNewHomeStyle) {
                    scrollToChild(currentPosition, 0);
                } else {
                    if (isFrist) {
                        scrollToChild(currentPosition, 0);
                        isFrist = false;
                    } else if (tabsContainer.getChildAt(pager.getCurrentItem()) != null) {
                        View currentTabView = tabsContainer.getChildAt(pager.getCurrentItem());
                        int[] location = new int[2];
                        currentTabView.getLocationOnScreen(location);
                        Context cxt = currentTabView.getContext();
                        int screenWidth = cxt.getResources().getDisplayMetrics().widthPixels;
                        // Centers the tab on screen: with width 1080 and a 200px tab at x=800 it
                        // scrolls by 800-540+100=360; with the tab at x=100 it scrolls by
                        // -(540-100-100)=-340. Either way the tab's center ends at x=540.
                        if (location[0] > (screenWidth / 2)) {
                            smoothScrollBy(location[0] - (screenWidth / 2) + currentTabView.getMeasuredWidth() / 2, 0);
                        } else
                            smoothScrollBy(-((screenWidth / 2) - location[0] - currentTabView.getMeasuredWidth() / 2), 0);
                    }
                }

                // Only the current tab is restyled here; the rest were just inflated with
                // normalColor.
                updateTabSelectState(currentPosition, true);
            }
        });
    }

    /**
     * Inflates one label, tags it "TabItem" plus its index, and sizes it with the current text
     * size, padding and margin settings.
     */
    private void addTextTab(final int position, String title) {
        View tabItemView = View.inflate(getContext(), R.layout.febase_tab_item, null);
        TextView textView = tabItemView.findViewById(R.id.tv_tab_name);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        textView.setTextColor(normalColor);
        textView.setFocusable(true);

        if (isNewHomeStyle) {
            textView.setPadding(DPUtils.dp2px(10f), DPUtils.dp2px(2.5f), DPUtils.dp2px(10f), DPUtils.dp2px(2.5f));
        }

        String tabItemTag = "TabItem" + position;
        textView.setTag(R.id.rip2_tab_item_tag, tabItemTag);

        // Notifies the click listener first, then switches page without animation, which triggers
        // onPageSelected.
        tabItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabClickListener != null) {
                    tabClickListener.onClick(position);
                }
                pager.setCurrentItem(position, false);
            }
        });

        textView.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Centered tabs get no margins because setTabContainerGravity gives each an equal share of
        // the screen width.
        if (!gravityCenter) {
            if (position == 0) {
                params.leftMargin = tabFirstMargin;
            } else {
                params.leftMargin = tabPadding;
            }
        }
        params.gravity = Gravity.CENTER;

        tabsContainer.addView(tabItemView, position, params);
        setTabContainerGravity(tabItemView);
    }

    /**
     * A computed 0 means either that there is no such tab or a real target of 0; in both cases the
     * scroll position is left unchanged.
     */
    public void scrollToChild(int position, int offset) {
        int scrollX = buildScrollpace(position, offset);
        if (scrollX == 0) {
            return;
        }
        if (scrollX != lastScrollX) {
            lastScrollX = scrollX;
            scrollTo(scrollX, 0);
        }
    }

    /**
     * Unlike scrollToChild it ignores lastScrollX and does not update it.
     */
    public void scrollToCurrentChild(int position, int offset) {
        if (buildScrollpace(position, offset) != 0) {
            scrollTo(buildScrollpace(position, offset), 0);
        }
    }

    /**
     * Target scroll is the tab's left edge plus offset, minus padding, minus scrollOffset unless
     * at the very start. Example at 3x density: left 400, tabPadding 30, scrollOffset 156 gives
     * 400-30-156=214; tab 0 with offset 0 subtracts only the padding.
     */
    public int buildScrollpace(int position, int offset) {
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return 0;
        }

        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;

        if (otherTabPadding == 0) {
            newScrollX = newScrollX - tabPadding;
        } else {
            newScrollX = newScrollX - otherTabPadding;
        }

        if (position > 0 || offset > 0) {
            newScrollX = newScrollX - scrollOffset;
        }
        return newScrollX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // buildIndDst reads the child at currentPosition, so nothing is drawn without tabs.
        if (tabCount == 0) {
            return;
        }
        buildIndDst(canvas);
        // The nine-patch is drawn only in the LEFT style; the center style draws its bar itself
        // inside drawCenterStyle.
        if (!isNewHomeStyle) {
            if (tabStyle == Tab.TabStyle.LEFT) {
                if (isIndPatch) {
                    indPatch.draw(canvas, indDst);
                }
            }
        }
    }

    private boolean isChartsTab;

    /**
     * Interpolates the indicator span during a swipe. With the current tab at 100–300, the next at
     * 300–460 and offset 0.25: left=0.25*300+0.75*100=150, right=0.25*460+0.75*300=340.
     */
    private void buildIndDst(Canvas canvas) {
        int totalHeight = getHeight();

        View tabView = tabsContainer.getChildAt(currentPosition);
        int currentTabLeft = tabView.getLeft();
        int currentTabRight = tabView.getRight();

        int left = currentTabLeft;
        int right = currentTabRight;

        //如果颜色滑动
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            int nextTabLeft = nextTab.getLeft();
            int nextTabRight = nextTab.getRight();

            left = (int) (currentPositionOffset * nextTabLeft + (1f - currentPositionOffset) * left);
            right = (int) (currentPositionOffset * nextTabRight + (1f - currentPositionOffset) * right);

        }

        if (tabStyle == Tab.TabStyle.LEFT) {
            drawLeftStyle(right, left, currentTabLeft, totalHeight);
        } else {
            drawCenterStyle(right, left, totalHeight, canvas, tabView);
        }
    }

    /**
     * Only computes indDst; onDraw does the drawing. The ratio is 0 at offsets 0 and 1 and 1 at
     * 0.5, so the extra width (left-currentTabLeft)*ratio grows mid-swipe and shrinks back. At
     * offset 0.25 the ratio is 0.5.
     */
    private void drawLeftStyle(int right, int left, int currentTabLeft, int totalHeight) {
        int originalWidth = right - left;

        int defaultWidth = originalWidth - 2 * tabPadding;
        //对于0到0.5中间还好处理，当offset趋近于1时需要反向处理，变的越来越小，接近于其实的那个的size
        float ratio = 1 - Math.abs(currentPositionOffset - 0.5f) * 2;
        float indWidth = (otherTabPadding != 0 ? originalWidth - 2 * otherTabPadding : defaultWidth)
                + (left - currentTabLeft) * ratio;

        // Both branches use 80% of the computed width; they differ only in which padding shifts
        // the bar right. The bar sits 4dp above the view's bottom.
        int indPadding;
        if (isHomeTab) {
            indDst.set(0, 0, (int) (indWidth * 0.8), indSrc.height());
            indPadding = otherTabPadding == 0 ? hpTabPadding : otherTabPadding;
        } else {
            indDst.set(0, 0, (int) (indWidth * 0.8), indSrc.height());
            indPadding = otherTabPadding == 0 ? tabPadding : otherTabPadding;
        }

        int indDstLeft = left + indPadding;
        int indDstTop = totalHeight - indDst.height() - DPUtils.dp2px(4f);
        indDst.offset(indDstLeft, indDstTop);
    }

    /**
     * Bar width is the span scaled by the ratio plus the bitmap width. At offset 0 it is just the
     * bitmap width; at 0.5 it is the full span plus that width. It is centered within the span.
     */
    private void drawCenterStyle(int right, int left, int totalHeight, Canvas canvas, View tabView) {

        int originalWidth = right - left;

        float ratio = 1 - Math.abs(currentPositionOffset - 0.5f) * 2;
        //indWidth越来越小
        int indWidth = (int) (originalWidth * ratio) + indSrc.width();

        indDst.set(0, 0, indWidth, indSrc.height());
        int indDstLeft = left + (originalWidth - indDst.width()) / 2;
        int indDstTop = totalHeight - indDst.height();
        TextView textView = tabView.findViewById(R.id.tv_tab_name);

        RectF rectF = new RectF();
        rectF.left = indDstLeft;
        rectF.right = indDstLeft + indWidth;
        // Vertical placement follows the current label's bottom: 3–6dp below it for the small
        // line, 6–10dp otherwise.
        if (isSomallLine) {
            rectF.top = textView.getBottom() + DPUtils.dp2px(3f);
            rectF.bottom = textView.getBottom() + DPUtils.dp2px(6f);
        } else {
            rectF.top = textView.getBottom() + DPUtils.dp2px(6f);
            rectF.bottom = textView.getBottom() + DPUtils.dp2px(10f);
        }

        // Both gradient stops use highLightColor, so the bar is a single solid color.
        Shader mShader = new LinearGradient(
                rectF.left, rectF.bottom - rectF.top,
                rectF.right, rectF.bottom - rectF.top,
                new int[]{highLightColor, highLightColor},
                new float[]{0, 0.9f}, Shader.TileMode.CLAMP);
        tabPaint.setShader(mShader);

        // Turning isIndPatch off hides both the bar and the optional full-width divider, which is
        // drawn 2dp above the bar's bottom across a fixed 20000px width.
        if (isIndPatch) {
            if (isShowBottomLine) {
                canvas.drawLine(0, rectF.bottom - DPUtils.dp2px(2f), 20000, rectF.bottom - DPUtils.dp2px(2f), linePaint);
            }
            canvas.drawRoundRect(rectF, DPUtils.dp2px(2f), DPUtils.dp2px(2f), tabPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        /**
         * The pixel offset is the swipe fraction times the current tab's width, so the strip
         * tracks the finger gradually; the redraw lets onDraw recompute the indicator.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (!isNewHomeStyle) {
                if (tabsContainer.getChildAt(position) != null) {
                    scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
                }
            }
            invalidate(indDst);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On idle it snaps to the settled page, and the state listener is called only for the
            // idle state.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (!isNewHomeStyle) {
                    scrollToChild(pager.getCurrentItem(), 0);
                }
                if (tabScrollStateChangedListener != null) {
                    tabScrollStateChangedListener.onTabScrollStateChanged(state);
                }
            }

        }

        @Override
        public void onPageSelected(int position) {
            // Restyles every tab, selected or not, then recenters the current tab using the same
            // screen-half math as the layout callback.
            for (int i = 0; i < tabCount; ++i) {
                updateTabSelectState(i, i == pager.getCurrentItem());
            }
            if (isNewHomeStyle) {
                View currentTabView = tabsContainer.getChildAt(pager.getCurrentItem());
                int[] location = new int[2];
                currentTabView.getLocationOnScreen(location);
                Context cxt = currentTabView.getContext();
                int screenWidth = cxt.getResources().getDisplayMetrics().widthPixels;
                if (location[0] > (screenWidth / 2)) {
                    smoothScrollBy(location[0] - (screenWidth / 2) + currentTabView.getMeasuredWidth() / 2, 0);
                } else
                    smoothScrollBy(-((screenWidth / 2) - location[0] - currentTabView.getMeasuredWidth() / 2), 0);
            }
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelect(position);
            }
        }
    }

    public void setTabClickListener(Tab.TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setTabSelectListener(Tab.TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public void setTabScrollStateChangedListener(Tab.TabScrollStateChangedListener tabScrollStateChangedListener) {
        this.tabScrollStateChangedListener = tabScrollStateChangedListener;
    }

    /**
     * The check keeps position below tabCount. The cast requires each tab layout's root to be a
     * RelativeLayout. Unselected labels always get 16dp text, whatever tabTextSize is set to.
     */
    private void updateTabSelectState(int position, boolean selected) {
        if (position + 1 <= tabCount) {
            RelativeLayout layout = (RelativeLayout) tabsContainer.getChildAt(position);
            TextView textView = layout.findViewById(R.id.tv_tab_name);
            if (null == textView) {
                return;
            }
            if (selected) {
                if (isHome) {
                    textView.setTextColor(normalColor);
                } else {
                    textView.setTextColor(highLightColor);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hpTabTextSize);

                if (isNewHomeStyle) {
                    textView.setBackgroundResource(R.drawable.febase_btn_gray);
                }
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DPUtils.dp2px(16f));
                textView.setTextColor(normalColor);
                if (isNewHomeStyle) {
                    textView.setBackgroundResource(0);
                }
            }
        }
    }

    public void setHPTabScrollViewStyle() {
        isHomeTab = true;
    }

    /**
     * Has an effect only after setHPTabScrollViewStyle. A visible dot narrows the side padding to
     * 4dp; hiding it restores otherTabPadding, which is 0 when unset.
     */
    public void setRedPot(int position, boolean isShow) {
        if (isHomeTab) {
            RelativeLayout layout = (RelativeLayout) tabsContainer.getChildAt(position);
            if (null == layout) {
                return;
            }
            ImageView redImg = layout.findViewById(R.id.tab_red_img);
            int visibility = isShow ? View.VISIBLE : View.GONE;
            redImg.setVisibility(visibility);
            if (redImg.getVisibility() == View.VISIBLE) {
                layout.setPadding(DPUtils.dp2px(4f), 0, DPUtils.dp2px(4f), 0);
                layout.requestLayout();
            } else {
                layout.setPadding(otherTabPadding, 0, otherTabPadding, 0);
                layout.requestLayout();
            }
        }
    }

    /**
     * Returns a View visibility constant; no bounds check is made on position.
     */
    public int getCurrentViewRedVisible(int position) {
        RelativeLayout layout = (RelativeLayout) tabsContainer.getChildAt(position);
        ImageView redImg = layout.findViewById(R.id.tab_red_img);
        return redImg.getVisibility();
    }

    public void setChartsTabStyle() {
        isChartsTab = true;
    }

    /**
     * Lets the container be only as wide as its tabs instead of matching the scroll view.
     */
    public void setTabsContainerLPWithWidthWRAP() {
        if (tabsContainer != null) {
            LayoutParams layoutParams = (LayoutParams) tabsContainer.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            tabsContainer.setLayoutParams(layoutParams);
        }

    }

    private boolean isNewHomeStyle;

    public void setNewHomeStyle(boolean newHomeStyle) {
        this.isNewHomeStyle = newHomeStyle;
    }

    /**
     * Taken as pixels, with no dp conversion.
     */
    public void setOtherTabPadding(int padding) {
        otherTabPadding = padding;
    }

    public void setTabStyle(Tab.TabStyle tabStyle) {
        this.tabStyle = tabStyle;
    }


    /**
     * False suppresses the nine-patch, the center-style bar and the bottom divider.
     */
    public void setIsIndPatch(boolean isIndPatch) {
        this.isIndPatch = isIndPatch;
    }


    public void setBottomLine(boolean isShowBottomLine) {
        this.isShowBottomLine = isShowBottomLine;
    }

    public void setIsSomallLine(boolean isSomallLine) {
        this.isSomallLine = isSomallLine;
    }

    private boolean gravityCenter;

    public void setTabGravityCenter(boolean gravityCenter) {
        this.gravityCenter = gravityCenter;
    }

    /**
     * Divides the screen width by tabCount, which onDataSetChanged sets before adding labels: on a
     * 1080px screen four tabs are 270px each.
     */
    private void setTabContainerGravity(View tabItemView) {
        // 居中时按屏幕宽度平分每个tab的宽度
        if (gravityCenter) {
            Context cxt = tabItemView.getContext();
            int screenWidth = cxt.getResources().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams itemViewParam = (LinearLayout.LayoutParams) (tabItemView.getLayoutParams());
            itemViewParam.width = screenWidth / tabCount;
            itemViewParam.weight = 0;
            tabItemView.setLayoutParams(itemViewParam);
        }
    }

    /**
     * Stored as pixels, unlike the default, which the constructor converts from dp.
     */
    public void setTabPadding(int padding) {
        tabPadding = padding;
    }
}
