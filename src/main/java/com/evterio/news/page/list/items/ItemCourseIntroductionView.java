/*
 * Inflates the course row's layout into itself, keeps its three text views, and fills them from
 * one bean in setData; the same row can be filled again for another course.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.model.CourseSpecialIntroductionBean;

/**
 * Leading row of a course topic's list: the course title, its description and the name of the
 * lesson list below.
 */
public class ItemCourseIntroductionView extends LinearLayout {

    private TextView title;
    private TextView listName;
    private TextView description;

    public ItemCourseIntroductionView(Context context) {
        super(context);
        // Full width and as tall as its content, set in code since the only constructor takes no
        // attributes.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflating with this as the root makes the layout's views children of this row, which the
        // findViewById lookups below rely on.
        View.inflate(context, R.layout.fehome_commonlist_item_course_introduction, this);
        title = (TextView) findViewById(R.id.course_title);
        listName = (TextView) findViewById(R.id.course_list_name);
        description = (TextView) findViewById(R.id.course_description);
    }

    /**
     * data must not be null; each text is replaced, so a reused row keeps nothing of the previous
     * course.
     */
    public void setData(CourseSpecialIntroductionBean data) {
        title.setText(data.getCourseTitle());
        listName.setText(data.getCourseListName());
        description.setText(data.getCourseDescription());
    }
}
