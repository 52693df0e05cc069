// Stand-in for JsBridge (lzyzsd, here on Tencent X5) com.github.lzyzsd.jsbridge.BridgeHandler (not served
// by Maven Central): a native handler the page's script calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
