/*
 * Event carrying a single boolean flag, given to its constructor.
 */
package com.peltebex.weddingvideo.eventbusbean;

public class FlagEvent {
    public boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
