// Stand-in for JsBridge com.github.lzyzsd.jsbridge.BridgeUtil (not served by Maven Central): the URL
// scheme of the bridge and the script that a page gets once it has loaded.
package com.github.lzyzsd.jsbridge;

/**
 * This stub holds the page script in the BRIDGE_JS constant, while the library keeps
 * WebViewJavascriptBridge.js in its assets and reads it from there.
 */
public class BridgeUtil {

    static final String YY_OVERRIDE_SCHEMA = "yy://";
    static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    static final String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";
    static final String EMPTY_STR = "";
    static final String SPLIT_MARK = "/";
    static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";
    static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative(%s);";
    static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    static final String JAVASCRIPT_STR = "javascript:";

    /**
     * The page side of the bridge (WebViewJavascriptBridge): the script queues its messages and
     * signals them through a hidden iframe loading yy://__QUEUE_MESSAGE__/; native code then asks for
     * the queue, which comes back as yy://return/_fetchQueue/[messages].
     */
    static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var messagingIframe; var sendMessageQueue = []; var receiveMessageQueue = [];"
            + "var messageHandlers = {}; var responseCallbacks = {}; var uniqueId = 1;"
            + "var CUSTOM_PROTOCOL_SCHEME = 'yy'; var QUEUE_HAS_MESSAGE = '__QUEUE_MESSAGE__/';"
            + "function _createQueueReadyIframe(doc) { messagingIframe = doc.createElement('iframe');"
            + " messagingIframe.style.display = 'none'; doc.documentElement.appendChild(messagingIframe); }"
            + "function init(messageHandler) { if (WebViewJavascriptBridge._messageHandler) {"
            + " throw new Error('WebViewJavascriptBridge.init called twice'); }"
            + " WebViewJavascriptBridge._messageHandler = messageHandler; var receivedMessages = receiveMessageQueue;"
            + " receiveMessageQueue = null; for (var i = 0; i < receivedMessages.length; i++) {"
            + " _dispatchMessageFromNative(receivedMessages[i]); } }"
            + "function send(data, responseCallback) { _doSend({ data: data }, responseCallback); }"
            + "function registerHandler(handlerName, handler) { messageHandlers[handlerName] = handler; }"
            + "function callHandler(handlerName, data, responseCallback) {"
            + " _doSend({ handlerName: handlerName, data: data }, responseCallback); }"
            + "function _doSend(message, responseCallback) { if (responseCallback) {"
            + " var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();"
            + " responseCallbacks[callbackId] = responseCallback; message.callbackId = callbackId; }"
            + " sendMessageQueue.push(message); messagingIframe.src = CUSTOM_PROTOCOL_SCHEME + '://' + QUEUE_HAS_MESSAGE; }"
            + "function _fetchQueue() { var messageQueueString = JSON.stringify(sendMessageQueue); sendMessageQueue = [];"
            + " messagingIframe.src = CUSTOM_PROTOCOL_SCHEME + '://return/_fetchQueue/' + encodeURIComponent(messageQueueString); }"
            + "function _dispatchMessageFromNative(messageJSON) { setTimeout(function() {"
            + " var message = JSON.parse(messageJSON); var responseCallback;"
            + " if (message.responseId) { responseCallback = responseCallbacks[message.responseId];"
            + " if (!responseCallback) { return; } responseCallback(message.responseData);"
            + " delete responseCallbacks[message.responseId]; } else { if (message.callbackId) {"
            + " var callbackResponseId = message.callbackId; responseCallback = function(responseData) {"
            + " _doSend({ responseId: callbackResponseId, responseData: responseData }); }; }"
            + " var handler = WebViewJavascriptBridge._messageHandler;"
            + " if (message.handlerName) { handler = messageHandlers[message.handlerName]; }"
            + " try { handler(message.data, responseCallback); } catch (exception) {"
            + " if (typeof console != 'undefined') { console.log('WebViewJavascriptBridge: WARNING: javascript handler threw.', message, exception); } } } }); }"
            + "function _handleMessageFromNative(messageJSON) { if (receiveMessageQueue) {"
            + " receiveMessageQueue.push(messageJSON); } else { _dispatchMessageFromNative(messageJSON); } }"
            + "var WebViewJavascriptBridge = window.WebViewJavascriptBridge = { init: init, send: send,"
            + " registerHandler: registerHandler, callHandler: callHandler, _fetchQueue: _fetchQueue,"
            + " _handleMessageFromNative: _handleMessageFromNative };"
            + "var doc = document; _createQueueReadyIframe(doc);"
            + "var readyEvent = doc.createEvent('Events'); readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + " readyEvent.bridge = WebViewJavascriptBridge; doc.dispatchEvent(readyEvent);"
            + "})();";

    /** The data of a yy://return/&lt;function&gt;/&lt;data&gt; URL. */
    public static String getDataFromReturnUrl(String url) {
        if (url.startsWith(YY_FETCH_QUEUE)) {
            return url.replace(YY_FETCH_QUEUE, EMPTY_STR);
        }
        String temp = url.replace(YY_RETURN_DATA, EMPTY_STR);
        String[] functionAndData = temp.split(SPLIT_MARK, 2);
        if (functionAndData.length >= 2) {
            return functionAndData[1];
        }
        return null;
    }

    /** The function name of a yy://return/&lt;function&gt;/&lt;data&gt; URL. */
    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.replace(YY_RETURN_DATA, EMPTY_STR);
        String[] functionAndData = temp.split(SPLIT_MARK);
        if (functionAndData.length >= 1) {
            return functionAndData[0];
        }
        return null;
    }

    /** "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue". */
    public static String parseFunctionName(String jsUrl) {
        return jsUrl.replace("javascript:WebViewJavascriptBridge.", "").replaceAll("\\(.*\\);", "");
    }
}
