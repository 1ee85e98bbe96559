/*
 * Holds a user id, an area, a list of Event records and a commonProps string, and converts them to
 * and from the JCE tagged binary form. writeTo emits each field under tags 0 to 3 and readFrom
 * reads them back by the same tags, so a tag number must change in both methods together. Null
 * fields are left out on write, and every tag is read as optional.
 */
package Protocol.MEventReport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * CSReportEvent
 */
public final class CSReportEvent extends JceStruct {
    private static final long serialVersionUID = 0;
    /**
     * Static one-element list whose sole Event shows the decoder what element type to build for
     * tag 2. All instances share it, and decoding relies on it keeping that sample element.
     */
    public static ArrayList<Event> cache_eventList = new ArrayList<Event>();

    static {
        cache_eventList.add(new Event());
    }
    public String userId = "";
    public String area = "";
    public ArrayList<Event> eventList = null;
    public String commonProps = "";

    public CSReportEvent() {
    }

    public CSReportEvent(String userId, String area, ArrayList<Event> eventList ,String commonProps) {
        this.userId = userId;
        this.area = area;
        this.eventList = eventList;
        this.commonProps = commonProps;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.userId = jceInputStream.readString(0, false);
        this.area = jceInputStream.readString(1, false);
        this.eventList = (ArrayList<Event>) jceInputStream.read(cache_eventList, 2, false);
        this.commonProps = jceInputStream.readString(3, false);
    }

    public String toString() {
        return "CSReportEvent{userId='" + this.userId + '\'' + ", area='" + this.area + '\'' + ", eventList=" + this.eventList + ", commonProps='"+ commonProps+  '\'' + '}';
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        String userId = this.userId;
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
        String area = this.area;
        if (area != null) {
            jceOutputStream.write(area, 1);
        }
        ArrayList<Event> eventList = this.eventList;
        if (eventList != null) {
            jceOutputStream.write(eventList, 2);
        }
        String commonProps = this.commonProps;
        if (commonProps != null) {
            jceOutputStream.write(commonProps, 3);
        }
    }
}
