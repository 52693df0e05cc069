// Stand-in for the Tencent MTA analytics SDK's com.tencent.stat.StatMultiAccount (SDK not served by a registry).
package com.tencent.stat;

public class StatMultiAccount {

    public enum AccountType {
        PHONE_NO
    }

    private final AccountType type;
    private final String account;
    private long lastTimeSec;
    private long expireTimeSec;

    public StatMultiAccount(AccountType type, String account) {
        this.type = type;
        this.account = account;
    }

    public void setLastTimeSec(long lastTimeSec) {
        this.lastTimeSec = lastTimeSec;
    }

    public void setExpireTimeSec(long expireTimeSec) {
        this.expireTimeSec = expireTimeSec;
    }

    @Override
    public String toString() {
        return type + ":" + account + " last=" + lastTimeSec + " expire=" + expireTimeSec;
    }
}
