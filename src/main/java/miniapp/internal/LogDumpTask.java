/*
 * Sends the buffered log lines as one report under the session's app id.
 */
package miniapp.internal;

import java.util.ArrayList;

public class LogDumpTask implements Runnable {
    public final MiniAppSession session;

    public LogDumpTask(MiniAppSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        ArrayList<String> lines = LogBuffer.getLines();
        StringBuilder reportText = new StringBuilder();

        for(String line : lines) {
            // Each line is preceded by a newline, so the text starts with one; no lines give an
            // empty string.
            reportText.append("\n");
            reportText.append(line);
        }

        ReportHelper.reportLog(session.info.appId, reportText.toString());
    }
}
