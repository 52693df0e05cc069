/*
 * Empty event type with no fields; only its class tells it apart.
 */
package com.peltebex.weddingvideo.eventbusbean;

public class LogoutEvent {
}
