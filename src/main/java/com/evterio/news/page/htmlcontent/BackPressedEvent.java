package com.evterio.news.page.htmlcontent;

/**
 * Back was pressed on WebViewActivity; its web fragment goes back in the page history or closes
 * the screen.
 */
public class BackPressedEvent {
}
