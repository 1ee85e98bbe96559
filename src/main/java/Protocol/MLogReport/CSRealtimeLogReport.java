/*
 * Groups an array of RealtimeLogReportLine entries with logName, mnpId, page and two version
 * strings, encoded as JCE tags 0 to 5. Each line is itself a JceStruct, so writing tag 5 writes
 * every element as a nested struct, and reading it builds each element through
 * RealtimeLogReportLine.readFrom.
 */
package Protocol.MLogReport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * CSRealtimeLogReport
 */
public final class CSRealtimeLogReport extends JceStruct {
    /**
     * Static one-element prototype array. The decoder uses its sample RealtimeLogReportLine to
     * learn the element type of tag 5, which is why the static block fills slot 0.
     */
    public static RealtimeLogReportLine[] cache_lines = new RealtimeLogReportLine[1];

    static {
        cache_lines[0] = new RealtimeLogReportLine();
    }
    public String logName = "";
    public String mnpId = "";
    public String page = "";
    public String jsLibVer = "";
    public String sdkVer = "";
    public RealtimeLogReportLine[] lines = null;

    public CSRealtimeLogReport() {
    }

    public CSRealtimeLogReport(String logName, String mnpId, String page, String jsLibVer, String sdkVer, RealtimeLogReportLine[] lines) {
        this.logName = logName;
        this.mnpId = mnpId;
        this.page = page;
        this.jsLibVer = jsLibVer;
        this.sdkVer = sdkVer;
        this.lines = lines;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // logName and mnpId are required tags, so a message missing either fails to decode; tags 2
        // to 5 are optional.
        this.logName = jceInputStream.readString(0, true);
        this.mnpId = jceInputStream.readString(1, true);
        this.page = jceInputStream.readString(2, false);
        this.jsLibVer = jceInputStream.readString(3, false);
        this.sdkVer = jceInputStream.readString(4, false);
        this.lines = (RealtimeLogReportLine[]) jceInputStream.read((Object[]) cache_lines, 5, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.logName, 0);
        jceOutputStream.write(this.mnpId, 1);
        String page = this.page;
        if (page != null) {
            jceOutputStream.write(page, 2);
        }
        String jsLibVer = this.jsLibVer;
        if (jsLibVer != null) {
            jceOutputStream.write(jsLibVer, 3);
        }
        String sdkVer = this.sdkVer;
        if (sdkVer != null) {
            jceOutputStream.write(sdkVer, 4);
        }
        RealtimeLogReportLine[] lines = this.lines;
        if (lines != null) {
            // The cast selects the Object[] overload, so each element is encoded as a struct.
            jceOutputStream.write((Object[]) lines, 5);
        }
    }
}
