package app.video;

/**
 * The controls of a preview video.
 */
public interface VideoUiController {
}
