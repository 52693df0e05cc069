/*
 * Serializable holder for the values shown when confirming a purchase: the video's icon and name,
 * the guest's name and position, the price as a string, and the product id used to buy it.
 */
package com.peltebex.weddingvideo.video.bean;

import java.io.Serializable;

public class OrderConfirmBean implements Serializable {
    public String videoIcon;
    public String videoName;
    public String guestName;
    public String guestPosition;
    public String videoPrice;
    public String videoId;//购买时的产品id

    /**
     * The only constructor, so all six values must be supplied at creation.
     */
    public OrderConfirmBean(String videoIcon, String videoName, String guestName, String guestPosition, String videoPrice, String videoId) {
        this.videoIcon = videoIcon;
        this.videoName = videoName;
        this.guestName = guestName;
        this.guestPosition = guestPosition;
        this.videoPrice = videoPrice;
        this.videoId = videoId;
    }
}
