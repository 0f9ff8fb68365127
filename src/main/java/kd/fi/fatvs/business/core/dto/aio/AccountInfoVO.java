/*
 * Immutable holder of the signed-in account's user id, user name, account id and tenant id. It is
 * set once by the constructor and only read afterwards; the device config result carries it under
 * kd_accountInfo.
 */
package kd.fi.fatvs.business.core.dto.aio;

/**
 * 一体机当前登录账户信息
 */
public class AccountInfoVO {

    private final long userId;
    private final String userName;
    private final String accountId;
    private final String tenantId;

    public AccountInfoVO(long userId, String userName, String accountId, String tenantId) {
        this.userId = userId;
        this.userName = userName;
        this.accountId = accountId;
        this.tenantId = tenantId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTenantId() {
        return tenantId;
    }
}
