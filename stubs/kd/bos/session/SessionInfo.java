// Stand-in for the host platform: a signed-in user's session.
package kd.bos.session;

import java.util.Map;

public class SessionInfo {

    private final Map<String, String> values;

    SessionInfo(Map<String, String> values) {
        this.values = values;
    }

    public long getUserId() {
        return Long.parseLong(values.get("userId"));
    }

    public String getUserName() {
        return values.get("userName");
    }

    public String getAccountId() {
        return values.get("accountId");
    }

    public String getTenantId() {
        return values.get("tenantId");
    }

    public String getTenantCode() {
        return values.get("tenantCode");
    }
}
