/*
 * One reported event with a long time, an int eventId and two strings, written and read under JCE
 * tags 0 to 3 in the same order.
 */
package Protocol.MEventReport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Event
 */
public final class Event extends JceStruct {
    private static final long serialVersionUID = 0;
    public long time = 0;
    public int eventId = 0;
    public String props = "";
    public String eventName = "";

    public Event() {
    }

    public Event(long time, int eventId, String props ,String eventName) {
        this.time = time;
        this.eventId = eventId;
        this.props = props;
        this.eventName = eventName;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Passing the current field value in makes it the result when tag 0 is absent, so a
        // missing time keeps the 0 from the initializer; tag 1 works the same way.
        this.time = jceInputStream.read(this.time, 0, false);
        this.eventId = jceInputStream.read(this.eventId, 1, false);
        this.props = jceInputStream.readString(2, false);
        this.eventName = jceInputStream.readString(3, false);
    }

    public String toString() {
        return "Event{time=" + this.time + ", eventId=" + this.eventId + ", props='" + this.props + '\'' + ", eventName='" + this.eventName + '\'' + '}';
    }

    /**
     * The two primitives are always written, while props and eventName are skipped when null and
     * then arrive as absent tags.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.time, 0);
        jceOutputStream.write(this.eventId, 1);
        String props = this.props;
        if (props != null) {
            jceOutputStream.write(props, 2);
        }
        String eventName = this.eventName;
        if (eventName != null) {
            jceOutputStream.write(eventName, 3);
        }
    }
}
