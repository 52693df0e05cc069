/*
 * Event carrying one text string passed to its constructor; the value is not checked for null.
 */
package com.peltebex.weddingvideo.eventbusbean;

public class TextEvent {
    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
