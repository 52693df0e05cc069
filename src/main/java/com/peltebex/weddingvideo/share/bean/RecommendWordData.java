/*
 * Payload whose recommend strings become the rows of the word list.
 */
package com.peltebex.weddingvideo.share.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendWordData implements Serializable{

    public List<String> recommend;

}
