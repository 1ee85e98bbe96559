/*
 * Resolves the app theme color from the stored app_navigation_bar_background_color (or
 * app_bottom_bar_background_color for the bottom bar) and applies it to views. A stored value
 * counts only when it is '#' plus six characters. Anything else, and '#47acc5' itself, maps to the
 * packaged maincolor resource or the app_title_bar_bg drawable. getMainColor feeds setToolbarColor
 * and setDrawableColor.
 */
package com.evterio.base.business;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;

public class MainColorUtils {

    /**
     * 获取App的主题颜色
     */
    public static int getMainColor(Context context) {
        String color = SpManager.getInstance().get("app_navigation_bar_background_color");
        // A null or empty value first becomes '#47acc5', which the next check treats like a stored
        // '#47acc5' in any letter case: both return the resource. For example, '#FF6600' is
        // parsed, while 'FF6600' (no '#') and '#FF6600AA' (nine characters) fall back.
        if (color == null || TextUtils.isEmpty(color)) {
            color = "#47acc5";
        }
        if (TextUtils.isEmpty(color) || "#47acc5".equalsIgnoreCase(color) || color.length() < 6) {
            return context.getResources().getColor(R.color.maincolor);
        }
        //如果颜色格式错误，设为默认形式
        if (color.startsWith("#") && color.length() == 7) {
            return Color.parseColor(color);
        } else {
            return context.getResources().getColor(R.color.maincolor);
        }
    }


    /**
     * Same rules as getMainColor, but this returns the color text, with '#47acc5' where that
     * method would use the resource.
     */
    public static String getMainColorNew() {
        String color = SpManager.getInstance().get("app_navigation_bar_background_color");
        if (color == null || TextUtils.isEmpty(color)) {
            color = "#47acc5";
        }

        if (TextUtils.isEmpty(color) || "#47acc5".equalsIgnoreCase(color) || color.length() < 6) {
            return "#47acc5";
        }
        //如果颜色格式错误，设为默认形式
        if (color.startsWith("#") && color.length() == 7) {
            return color;
        } else {
            return "#47acc5";
        }
    }


    public static void setToolbarColor(View toolbar) {
        if (toolbar != null) {
            // When the resolved color equals the maincolor resource, the app_title_bar_bg drawable
            // is set instead of a flat color. The stored value is read again on each getMainColor
            // call.
            if (getMainColor(toolbar.getContext()) == toolbar.getContext().getResources().getColor(R.color.maincolor)) {
                toolbar.setBackgroundResource(R.drawable.app_title_bar_bg);
            } else {
                toolbar.setBackgroundColor(getMainColor(toolbar.getContext()));
            }
        }
    }

    public static boolean checkColor(String color) {
        boolean flag = false;
        // do-while(false) is a block that break can leave early. The result is true only for a
        // non-empty string that starts with '#' and has exactly seven characters.
        do {
            if (TextUtils.isEmpty(color) || color == null || !color.startsWith("#") || color.length() != 7) {
                break;
            }
            flag = true;
        } while (false);
        return flag;
    }

    public static void setBottomBarColor(View toolbar) {
        String color = SpManager.getInstance().get("app_bottom_bar_background_color", null);
        if (color == null || !checkColor(color)) {
            if (toolbar != null) {
                toolbar.setBackgroundResource(R.drawable.app_title_bar_bg);
            }
            return;
        } else {
            if (toolbar != null) {
                // This comparison is case-sensitive, unlike getMainColor, so '#47ACC5' is set as a
                // flat color while '#47acc5' gets the drawable.
                if ("#47acc5".equals(color)) {
                    toolbar.setBackgroundResource(R.drawable.app_title_bar_bg);
                } else {
                    toolbar.setBackgroundColor(Color.parseColor(color));
                }
            }
        }
    }

    public static void setDrawableColor(Context context, View view) {
        if (view != null) {
            // base_main_gradient_drawable must inflate to a GradientDrawable for this cast; its
            // fill is then set to the theme color.
            GradientDrawable background = (GradientDrawable) context.getResources().getDrawable(R.drawable.base_main_gradient_drawable);
            background.setColor(getMainColor(context));
            view.setBackground(background);
        }
    }

    public static void setBackTitleColor(Context context, ImageView imageView, TextView textView) {
        // context is not read; the back icon and title text are always set to white, whatever the
        // theme color.
        imageView.setImageResource(R.drawable.base_icon_back_white);
        textView.setTextColor(Color.parseColor("#ffffff"));
    }
}
