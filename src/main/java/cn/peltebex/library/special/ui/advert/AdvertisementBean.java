package cn.peltebex.library.special.ui.advert;

import java.io.Serializable;

/**
 * Adverts shown by AdvertisementTop.
 */
public class AdvertisementBean {

    public static class Advert implements Serializable {
        /** Image address. */
        public String banner_logo;
        /** What a click opens. */
        public String item_type;
    }
}
