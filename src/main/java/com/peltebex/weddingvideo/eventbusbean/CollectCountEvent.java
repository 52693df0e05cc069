package com.peltebex.weddingvideo.eventbusbean;

/**
 * The total of a subscription list: type is "cate" or "guest", module is "all", "course" or
 * "article".
 */
public class CollectCountEvent {
    public String type;
    public String module;
    public int count;

    public CollectCountEvent(String type, String module, int count) {
        this.type = type;
        this.module = module;
        this.count = count;
    }
}
