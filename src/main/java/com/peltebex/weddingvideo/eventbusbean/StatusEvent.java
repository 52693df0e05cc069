/*
 * Event pairing an integer status with a selected flag; the constructor overwrites both default
 * values.
 */
package com.peltebex.weddingvideo.eventbusbean;

public class StatusEvent {
    public int status = 0;
    public boolean selected = false;

    public StatusEvent(int status, boolean selected) {
        this.status = status;
        this.selected = selected;
    }
}
