/*
 * One recommended author with cover image, company, position and a string subscribe flag.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

public class HomeAuthorReocmmendChildItem implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public String cover;
    public String company;
    public String position;
    public String is_subscribe;
}
