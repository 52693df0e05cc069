/*
 * Holds the user's events and a total; init turns each countdown into an absolute end time.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MyEventData implements Serializable {
    public List<MyEventItem> list;
    public int total;

    public void init() {
        for (MyEventItem item : list) {
            // Example: countdownSeconds 90 at current time T gives T + 90000 ms; requires list,
            // each item and its activity to be non-null.
            item.activity.endTimeMillis = System.currentTimeMillis() + (item.activity.countdownSeconds * 1000);
        }
    }
}
