package com.peltebex.weddingvideo.homepage;

/**
 * Callback that opens the comment input to reply to the comment with the given id.
 */
public interface KeywordListener {
    void onReply(String commentId);
}
