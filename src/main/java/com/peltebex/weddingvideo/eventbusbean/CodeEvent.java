/*
 * Event object carrying one integer code, given to its constructor.
 */
package com.peltebex.weddingvideo.eventbusbean;

public class CodeEvent {
    public int code;

    public CodeEvent(int code) {
        this.code = code;
    }
}
