/*
 * Builds a gateway HTTP call from an API name, headers, cookies, query and body, and defines the
 * JCE Packet that carries that header and body as tags 0 and 1. Builder.build fills a
 * SashimiHeader and a SharkHttpEntity and wraps them with flags 0 and a 60-second timeout.
 * SharkRequestManager then turns the entity back into a Packet for sending.
 */
package miniapp.internal;

import Protocol.MShark.SashimiHeader;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.SharkHttpEntity;

import java.util.HashMap;

/**
 * An HTTP API call of the gateway ("Sashimi"), carried over the Shark channel as command
 * CMD_SASHIMI: the header struct and the body go out together in a Packet, and the answer comes
 * back as one (its header holding the answer's headers).
 */
public class SharkHttpRequest {

    public static final int CMD_SASHIMI = 3400;

    public final SharkHttpEntity entity;
    public final int flags;
    public final long timeoutMs;

    public SharkHttpRequest(SharkHttpEntity entity, int flags, long timeoutMs) {
        this.entity = entity;
        this.flags = flags;
        this.timeoutMs = timeoutMs;
    }

    public static class Builder {
        private final String apiName;
        /**
         * The three maps are handed to the header by reference in build, so entries added after
         * build still show up in that header.
         */
        private final HashMap<String, String> headers = new HashMap<>();
        private final HashMap<String, String> cookies = new HashMap<>();
        private final HashMap<String, String> query = new HashMap<>();
        /**
         * Set directly, since there is no setter; left null, the body is omitted from the Packet
         * because tag 1 is not written.
         */
        public byte[] body;

        public Builder(String apiName) {
            if (apiName == null || apiName.length() == 0) {
                throw new IllegalArgumentException("Request API name must not be null or empty");
            }
            this.apiName = apiName;
        }

        public Builder addCookie(String name, String value) {
            cookies.put(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder addQuery(String name, String value) {
            query.put(name, value);
            return this;
        }

        public Builder setContentType(String contentType) {
            // Shares the map with addHeader, so a later addHeader("Content-Type", ...) replaces
            // this value, and the reverse.
            headers.put("Content-Type", contentType);
            return this;
        }

        public SharkHttpRequest build() {
            SashimiHeader header = new SashimiHeader();
            header.apiName = apiName;
            header.header = headers;
            header.cookies = cookies;
            header.query = query;
            SharkHttpEntity entity = new SharkHttpEntity();
            entity.params = header;
            entity.data = body;
            // Flags 0 and 60000 ms are fixed here; a caller needing other values uses the
            // constructor directly.
            return new SharkHttpRequest(entity, 0, 60000L);
        }
    }

    /**
     * The header struct and body of an HTTP call as one JCE struct.
     */
    public static class Packet extends JceStruct {
        /**
         * Templates that tell the JCE reader which type to decode at tags 0 and 1.
         */
        static final SashimiHeader cache_header = new SashimiHeader();
        static final byte[] cache_body = new byte[]{0};

        public SashimiHeader header;
        public byte[] body;

        @Override
        public void writeTo(JceOutputStream os) {
            // A null field is left out of the stream entirely rather than written as empty.
            if (header != null) {
                os.write(header, 0);
            }
            if (body != null) {
                os.write(body, 1);
            }
        }

        @Override
        public void readFrom(JceInputStream is) {
            // Both tags are read as optional (false), so an answer lacking either one does not
            // fail to decode.
            header = (SashimiHeader) is.read(cache_header, 0, false);
            body = is.read(cache_body, 1, false);
        }
    }
}
