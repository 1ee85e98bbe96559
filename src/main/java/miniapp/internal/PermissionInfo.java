package miniapp.internal;

/**
 * One permission scope as the SDK's permission table describes it.
 */
public class PermissionInfo {
    public String id;
    public String name;
    public String description;
    public String rejectDescription;
    public String reportSubAction;
    public boolean builtIn;
}
