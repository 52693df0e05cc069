package com.peltebex.weddingvideo.homepage;

/**
 * Callback that receives one search keyword as a string.
 */
public interface KeywordListener {
    void onKeyword(String keyword);
}
