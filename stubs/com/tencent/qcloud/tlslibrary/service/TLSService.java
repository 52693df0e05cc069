// Stand-in for the Tencent TLS sign-in module's com.tencent.qcloud.tlslibrary.service.TLSService: TLS sign-in is
// unavailable here, so the last sign-in always reports an error and no user or signature.
package com.tencent.qcloud.tlslibrary.service;

public class TLSService {

    private static TLSService instance;

    public static TLSService getInstance() {
        if (instance == null) {
            instance = new TLSService();
        }
        return instance;
    }

    public int getLastErrno() {
        return -1;
    }

    public String getLastUserIdentifier() {
        return null;
    }

    public String getUserSig(String identifier) {
        return null;
    }
}
