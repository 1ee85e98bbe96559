/*
 * One log line: a long time, an int level, content text and an optional fileterMsg string array,
 * encoded under JCE tags 0 to 3.
 */
package Protocol.MLogReport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * RealtimeLogReportLine
 */
public final class RealtimeLogReportLine extends JceStruct {
    public static int cache_level;
    /**
     * One-element prototype holding an empty string, which tells the decoder that tag 3 is a
     * String array.
     */
    public static String[] cache_fileterMsg = new String[1];

    static {
        cache_fileterMsg[0] = "";
    }
    public long time = 0;
    public int level = 0;
    public String content = "";
    public String[] fileterMsg = null;

    public RealtimeLogReportLine() {
    }

    public RealtimeLogReportLine(long time, int level, String content, String[] fileterMsg) {
        this.time = time;
        this.level = level;
        this.content = content;
        this.fileterMsg = fileterMsg;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Tags 0, 1 and 2 are required on read, so a line missing its time, level or content fails
        // to decode; only fileterMsg may be absent.
        this.time = jceInputStream.read(this.time, 0, true);
        this.level = jceInputStream.read(this.level, 1, true);
        this.content = jceInputStream.readString(2, true);
        this.fileterMsg = (String[]) jceInputStream.read((Object[]) cache_fileterMsg, 3, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.time, 0);
        jceOutputStream.write(this.level, 1);
        // content is written without a null check, matching its required read.
        jceOutputStream.write(this.content, 2);
        String[] fileterMsg = this.fileterMsg;
        if (fileterMsg != null) {
            jceOutputStream.write((Object[]) fileterMsg, 3);
        }
    }
}
