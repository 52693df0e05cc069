/*
 * A field-free type that carries no data, only its class.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

public class HomeVideoTitleBean implements Serializable {
}
