/*
 * Mutable bean with three String properties, courseDescription, courseListName and courseTitle.
 * Each is read and written through a plain getter and setter with no checks, and any property left
 * unset reads as null.
 */
package com.evterio.news.model;

public class CourseSpecialIntroductionBean {

    private String courseDescription;
    private String courseListName;
    private String courseTitle;

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public String getCourseListName() {
        return courseListName;
    }

    public void setCourseListName(String courseListName) {
        this.courseListName = courseListName;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }
}
