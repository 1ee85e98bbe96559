package miniapp.internal;

/**
 * Marker interface.
 */
public interface MiniAppMarker {
}
