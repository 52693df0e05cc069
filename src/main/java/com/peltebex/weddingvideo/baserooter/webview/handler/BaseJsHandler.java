/*
 * Template for script action handlers: handle runs parse, prepare and execute in that order, then
 * sends back whatever execute stored in the results map.
 */
package com.peltebex.weddingvideo.baserooter.webview.handler;

import com.peltebex.weddingvideo.baserooter.webview.JsActionHandler;
import com.peltebex.weddingvideo.baserooter.webview.bean.JsParams;

import library.util.IdListJoiner;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseJsHandler implements JsActionHandler {
    /**
     * The dispatcher keeps one handler per action, so this map belongs to that instance across
     * calls.
     */
    protected Map<String, String> results = new HashMap<>();

    public static boolean isFlagOn(String s) {
        // Only the exact string "1" counts as on; null, "true" or "01" give false.
        return "1".equals(s);
    }

    @Override
    public void handle(JsParams params) {
        parseData(params);
        prepare(params);
        execute(params);
        callbackResults(params);
    }

    /**
     * 解析数据
     */
    abstract public void parseData(JsParams params);

    /**
     * 准备工作
     */
    abstract public void prepare(JsParams params);

    /**
     * 执行行为
     */
    abstract public void execute(JsParams params);

    /**
     * 回调结果
     */
    public void callbackResults(JsParams params) {
        // No callback is made when nothing was stored or when the page passed no function.
        if (!results.isEmpty() && params.function != null) {
            params.function.onCallBack(IdListJoiner.toJson(results));
        }
    }

    @Override
    public void release() {

    }
}
