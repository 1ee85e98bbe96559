package miniapp.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * A gateway answer: the decoded response struct (or the HTTP body text) under both data and body,
 * the answer's headers ("TraceId") and the command it answers.
 */
public class NetResponse<T> {
    public T data;
    public T body;
    public Map<String, String> headers = new HashMap<>();
    public int cmdId;
}
