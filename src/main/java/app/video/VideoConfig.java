package app.video;

/**
 * How a preview video is shown: its poster, its place on the page and the autoplay delay (in
 * seconds).
 */
public class VideoConfig {

    public String poster;
    public int left;
    public int top;
    public int width;
    public int height;
    public double autoPlayDelay;
}
