package miniapp.internal;

/**
 * The saved platform login, as the version-info request's cookies need it.
 */
public class LoginInfo {
    public long enterpriseId;
    public String sessionId;
    public String userId;
    public String tenantId;
}
