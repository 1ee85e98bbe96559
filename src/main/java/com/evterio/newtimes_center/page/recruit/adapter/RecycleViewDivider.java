/*
 * Decorates a linear RecyclerView list with one divider per child. getItemOffsets reserves
 * mDividerHeight pixels after each item along the list's orientation, and onDraw paints into that
 * gap before the items are drawn. The divider comes from the theme's listDivider drawable, a
 * drawable resource, or a solid Paint fill, depending on which constructor is used. When both a
 * drawable and a paint are set, both are painted in the same bounds, with the paint last.
 */
package com.evterio.newtimes_center.page.recruit.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * For a VERTICAL list, adds spacing below each child and draws a line there; for a HORIZONTAL
 * list, adds spacing to the right of each child and draws a line there.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Set only by the color constructor; while it is null, no rectangle fill is drawn.
     */
    private Paint mPaint;
    /**
     * Null when the theme defines no listDivider; then only mPaint, if set, is drawn.
     */
    private Drawable mDivider;
    private int mDividerHeight = 1;//分割线高度，默认为1px
    private int mOrientation;//列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
    /**
     * Holds a single attribute, so index 0 of the styled attributes read from it is listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public RecycleViewDivider(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager constants is rejected here, so the draw
        // code can treat every non-VERTICAL value as HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // A TypedArray must be recycled after use; the drawable has already been taken out of it.
        a.recycle();
    }

    public RecycleViewDivider(Context context, int orientation, int dristLineId) {
        this(context, orientation);
        // Runs after the delegated constructor, so this resource replaces the theme divider that
        // constructor loaded.
        mDivider = ContextCompat.getDrawable(context, dristLineId);
        // Thickness follows the drawable: a shape 3px tall gives 3px offsets and 3px lines.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    public RecycleViewDivider(Context context, int orientation, int mDividerHeight, int dividerColor) {
        // The theme divider is still loaded here, so if the theme defines one it is drawn under
        // the color fill.
        this(context, orientation);
        this.mDividerHeight = mDividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // In a vertical list every child gets mDividerHeight px below it, in a horizontal one to
        // its right. With height 2, a child bottom of 100 and bottomMargin 4, drawHorizontal
        // paints y 104 to 106 in that space.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // The method names run opposite to the orientation: a vertical list gets horizontal lines
        // across its width, and a horizontal list gets vertical lines down its height.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }

    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        //获取recyclerView的左padding和右padding后，用画布的宽度 - 边padding，得到画布要绘制线的宽度
        //因为我们要画的是水平线,所以左边坐标就是parent的左padding,右边的坐标就是画布的宽-右边padding
        final int left = parent.getPaddingLeft();
        // With a measured width of 400 and 16px padding on each side, the line runs from x 16 to x
        // 384.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        //计算得到recyclerView的孩子数量
        final int childSize = parent.getChildCount();
        //遍历所有child
        for (int i = 0; i < childSize; i++) {
            //按顺序取得itemview
            final View child = parent.getChildAt(i);
            //需要定位，所以要得到itemView的位置
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //因为我们要画的是水平线，所有top和bottom是item.getBottom()的下面的线
            final int top = child.getBottom() + params.bottomMargin;
            //底部 = 顶部（等效于上面的顶部） + 分割线的高度
            final int bottom = top + mDividerHeight;
            // The drawable is drawn first, then the paint fill over the same rectangle, so the
            // fill covers it.
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }

        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        //竖直方向的分割线，上边是parent的上padding，下边是高度 - 下padding
        final int top = parent.getPaddingTop();
        // Lines span from the top padding down to the height minus the bottom padding, e.g. y 0 to
        // 600 for a 600px list without padding.
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            //见drawHorizontal
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // With a child right edge of 200, a rightMargin of 8 and a 2px divider, the line
            // covers x 208 to 210, the space getItemOffsets added to the right.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }

        }
    }

}
