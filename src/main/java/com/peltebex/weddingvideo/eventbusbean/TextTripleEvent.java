/*
 * Event holding up to three strings. The one-argument constructor sets only first and leaves
 * second and third null.
 */
package com.peltebex.weddingvideo.eventbusbean;

public class TextTripleEvent {
    public String first;
    public String second;
    public String third;

    public TextTripleEvent(String first) {
        this.first = first;
    }

    public TextTripleEvent(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
