/*
 * A selectable pay filter choice, pairing a display title with a value.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

public class PayFunBean extends BaseSelectBean implements Serializable{
    public String title;
    public String value;
}
