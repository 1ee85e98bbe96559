/*
 * Carries an int result and an Integer-to-Integer map, encoded under JCE tags 0 and 1.
 */
package Protocol.MEventReport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * SCReportEvent
 */
public final class SCReportEvent extends JceStruct {
    private static final long serialVersionUID = 0;
    /**
     * Static map whose single 0-to-0 entry shows the decoder the key and value types for tag 1; it
     * is shared across instances.
     */
    public static Map<Integer, Integer> cache_eventSwitchMap = new HashMap<Integer, Integer>();

    static {
        cache_eventSwitchMap.put(0, 0);
    }
    /**
     * Starts at -1 rather than 0, and readFrom passes this value in as the fallback, so a message
     * without tag 0 decodes to -1.
     */
    public int result = -1;
    public Map<Integer, Integer> eventSwitchMap = null;

    public SCReportEvent() {
    }

    public SCReportEvent(int result, Map<Integer, Integer> eventSwitchMap) {
        this.result = result;
        this.eventSwitchMap = eventSwitchMap;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.result = jceInputStream.read(this.result, 0, false);
        this.eventSwitchMap = (Map) jceInputStream.read(cache_eventSwitchMap, 1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        Map<Integer, Integer> eventSwitchMap = this.eventSwitchMap;
        if (eventSwitchMap != null) {
            jceOutputStream.write((Map) eventSwitchMap, 1);
        }
    }
}
