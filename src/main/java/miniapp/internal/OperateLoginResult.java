package miniapp.internal;

/**
 * The operator (Operate) login answer's data: the session, the user and their tenant.
 */
public class OperateLoginResult {

    public static class Data {
        public String sessionId;
        public String userId;
        public String tenantId;
    }
}
