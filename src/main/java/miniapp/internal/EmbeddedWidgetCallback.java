package miniapp.internal;

/**
 * What an X5 same-layer widget is told by its page. Its handlers (WidgetJsHandler) extend it; the
 * SDK calls none of its events itself.
 */
public interface EmbeddedWidgetCallback {
}
