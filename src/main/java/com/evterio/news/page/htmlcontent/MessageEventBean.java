/*
 * Holds a single public message string set through its constructor.
 */
package com.evterio.news.page.htmlcontent;

public class MessageEventBean {
    public String messgae;

    public MessageEventBean(String messgae) {
        this.messgae = messgae;
    }
}
