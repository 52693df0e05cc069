/*
 * Serializable class with no fields, so its instances carry no state.
 */
package com.peltebex.weddingvideo.vipcenter.bean;

import java.io.Serializable;

public class TopBean implements Serializable {
}
