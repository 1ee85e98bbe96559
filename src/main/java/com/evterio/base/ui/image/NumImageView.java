/*
 * Draws a small badge in the top-right corner of an image view: a plain dot when the text is
 * empty, a circle around a single character, or a rounded pill around longer text. The init method
 * reads the colours, text size, margin, dot radius, starting text and visibility from XML
 * attributes. The setters only change fields and call invalidate. Each onDraw then reloads both
 * paints from the current fields and picks the shape by text length, so every change shows on the
 * next frame.
 */
package com.evterio.base.ui.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evterio.base.R;

/**
 * 一个图片上的数据标签控件
 */
public class NumImageView extends AppCompatImageView {
    /*标签的颜色*/
    private int bgColor;
    /*里面数字或者文本的颜色*/
    private int textColor;
    /*里面文字的大小*/
    private int textSize;
    /*画笔*/
    private Paint bgPaint = new Paint();
    /**
     * Both paints are reused on every draw and reconfigured each time by initPaint.
     */
    private Paint textPaint = new Paint();
    /**
     * Badge centre, rewritten on each circle draw; the pill path uses a local cy instead.
     */
    private float cx, cy;
    //view的宽度
    private int width;
    /**
     * Never null after init, since every draw branch reads its length.
     */
    private String text = "";
    /**
     * Reused to hold the measured text bounds, so no Rect is allocated per frame.
     */
    private Rect textRect;
    /**
     * Written by the two circle paths; drawOvalWithText declares its own local radius.
     */
    private int radius = 0;
    private int textMargin;
    private int baseY;
    /**
     * Dot radius for the no-text case; 0 means derive it from the view width.
     */
    private int noNumRadius = 0;
    private boolean showPoint = false;

    public NumImageView(Context context) {
        super(context);
        textRect = new Rect();
        init(context, null);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textRect = new Rect();
        init(context, attrs);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textRect = new Rect();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumImageView);
        // Defaults are raw pixel values, so without attributes the text is 8px with a 4px margin.
        textSize = (int) typedArray.getDimension(R.styleable.NumImageView_textSize, 8);
        textMargin = (int) typedArray.getDimension(R.styleable.NumImageView_textMargin, 4);
        bgColor = typedArray.getColor(R.styleable.NumImageView_pointColor, Color.parseColor("#EA3B3B"));
        textColor = typedArray.getColor(R.styleable.NumImageView_textColor, Color.parseColor("#ffffff"));
        showPoint = typedArray.getBoolean(R.styleable.NumImageView_show, false);
        // A missing attribute returns null, which is replaced by an empty string so the badge
        // starts as a plain dot.
        text = typedArray.getString(R.styleable.NumImageView_pointText);
        if (text == null)
            text = "";
        noNumRadius = (int) typedArray.getDimension(R.styleable.NumImageView_noNumRadius, 0);
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showPoint)
            return;
        initPaint();
        // The text length alone picks the shape; showPoint has already shortened long counts, so
        // most texts drawn here are at most three characters.
        if (text.length() == 0)  //不显示数字
            drawCircle(canvas);
        else if (text.length() == 1) //只有一个数字 画圆
            drawCircleWithText(canvas);
        else  //两个以及两个以上的数字
            drawOvalWithText(canvas);
    }

    private void drawCircle(Canvas canvas) {
        width = getMeasuredWidth();
        if (noNumRadius != 0) {
            radius = noNumRadius;
        } else {
            // With no fixed radius, the dot scales with the view: a 100px-wide view gets radius
            // 20, centred at (80, 20), so it touches the top and right edges.
            radius = width / 5;

        }
        cx = width - radius;
        cy = radius;
        canvas.drawCircle(cx, cy, radius, bgPaint);
    }

    private void drawCircleWithText(Canvas canvas) {
        //获取text 长宽只是画椭圆需要
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        width = getMeasuredWidth();
        // The circle hugs the text: for a text height of 10 and a margin of 4, the radius is 9 and
        // the centre is (width - 9, 9).
        radius = textRect.height() / 2 + textMargin;
        cx = width - radius;
        cy = radius;
        canvas.drawCircle(cx, cy, radius, bgPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline below the centre and centres the glyphs vertically.
        baseY = (int) (radius - (textPaint.descent() + textPaint.ascent()) / 2);
        canvas.drawText(text, cx, baseY, textPaint);
    }

    private void drawOvalWithText(Canvas canvas) {
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        //textRect.width即为text字符串的宽度
        width = getMeasuredWidth();
        int radius = textRect.height() / 2 + textMargin;
        int height = textRect.height() / 2 + textMargin;
        // Here cy holds the left x of the pill: for width 100, text width 30 and margin 4 it is
        // 100 - 30 - 8 = 62.
        int cy = width - textRect.width() - textMargin * 2;
        // With the example numbers the rectangle is (62, 0, 100, 18), and corner radii of 9 equal
        // to half its height give rounded ends.
        RectF rectF = new RectF(cy, 0, width, 0 + height * 2);
        canvas.drawRoundRect(rectF, radius, height, bgPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        //计算offset基准
        baseY = (int) (height - (textPaint.descent() + textPaint.ascent()) / 2);
        //需要加上字符串宽度的一半才能让text居中
        int textCenter = cy + (textMargin) + textRect.width() / 2;
        canvas.drawText(text + "", textCenter, baseY, textPaint);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    @Override
    public void setBackgroundColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * The text must not be null, because its length is read. A four-character count such as "1234"
     * becomes "1千+", a longer one such as "12345" becomes "1万+", and up to three characters are
     * kept as given.
     */
    public void showPoint(String text) {
        showPoint = true;
        //数量过多时显示×千+或×万+
        if (text.length() == 4) {
            //取第一个字符
            text = text.substring(0, 1) + "千+";
        } else if (text.length() > 4) {
            //取第一个字符
            text = text.substring(0, 1) + "万+";
        }
        this.text = text;
        invalidate();
    }

    public void hidePoint() {
        showPoint = false;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, and then the
     * colour stays unchanged.
     */
    public void setTextColor(String color) {
        this.textColor = Color.parseColor(color);
        invalidate();
    }

    public void settTextMargin(int textMargin) {
        this.textMargin = textMargin;
        invalidate();
    }

    public void setNomRadius(int noNumRadius) {
        this.noNumRadius = noNumRadius;
        invalidate();
    }

    /**
     * 外部调用不要数字的小圆点
     */
    public void showNoNumPoint() {
        showPoint = true;
        text = "";
        invalidate();
    }
}
