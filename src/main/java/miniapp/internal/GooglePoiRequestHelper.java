package miniapp.internal;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The map places request that the gateway forwards (command 3430): the places API's name, its
 * query and how long the gateway may wait; the answer is the API's JSON text.
 */
public class GooglePoiRequestHelper {

    public static class PlaceRequest extends JceStruct {
        public String apiName = "";
        public String apiQuery = "";
        public long timeout;

        @Override
        public void writeTo(JceOutputStream os) {
            if (apiName != null) {
                os.write(apiName, 0);
            }
            if (apiQuery != null) {
                os.write(apiQuery, 1);
            }
            os.write(timeout, 2);
        }

        @Override
        public void readFrom(JceInputStream is) {
            apiName = is.readString(0, false);
            apiQuery = is.readString(1, false);
            timeout = is.read(timeout, 2, false);
        }
    }

    /**
     * The places API's answer (JSON text).
     */
    public static class GooglePoiData extends JceStruct {
        public String json = "";

        @Override
        public void writeTo(JceOutputStream os) {
            if (json != null) {
                os.write(json, 0);
            }
        }

        @Override
        public void readFrom(JceInputStream is) {
            json = is.readString(0, false);
        }
    }

    /**
     * The struct the places answer is read into.
     */
    public static class PlaceResponse extends GooglePoiData {
    }
}
