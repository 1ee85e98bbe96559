// Plain stand-in of a part of the mini-program runtime (the log buffer its page engine fills, an engine that is not rebuilt): only what LogDumpTask calls.
package miniapp.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The log lines of the current session, oldest first. The engine writes them; here nothing does,
 * so a dump reports none.
 */
public class LogBuffer {

    private static final List<String> LINES = new ArrayList<>();

    public static synchronized ArrayList<String> getLines() {
        return new ArrayList<>(LINES);
    }
}
