package miniapp.internal;

import java.util.List;

/**
 * The product (Open) login answer's data: the session, the user and the tenants they belong to.
 */
public class OpenLoginResult {

    public static class Data {
        public long enterpriseId;
        public String sessionId;
        public String userId;
        public List<Tenant> tenants;
    }

    public static class Tenant {
        public String tenantId;
    }
}
