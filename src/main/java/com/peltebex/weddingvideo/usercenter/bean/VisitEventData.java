/*
 * Event sections and a total; init calls each section's init and does nothing when list is null.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class VisitEventData implements Serializable {

    public int total;
    public List<VisitEventItem> list;

    public void init() {
        if (list != null) {
            for (VisitEventItem item : list) {
                item.init();
            }
        }
    }
}
