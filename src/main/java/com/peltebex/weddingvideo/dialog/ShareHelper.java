/*
 * Turns a share or make action into an analytics event and, for real shares, into server record
 * requests. share and shareMedia both go through dispatchShare. dispatchShare logs the action name
 * with MobclickAgent and, for article, poster, video and multi-picture shares, sends a record to
 * AppConfig.shareUrl. shareMedia then also calls dispatchMedia, which sends the media details to
 * AppConfig.dynamicShareUrl for video, poster and multi-picture shares only. Make actions and
 * proposal shares are only logged and send no request. Every request passes a null callback, so
 * nothing here reads the responses.
 */
package com.peltebex.weddingvideo.dialog;

import android.content.Context;

import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.umeng.analytics.MobclickAgent;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

public class ShareHelper {

    /**
     * Action names serve both as the analytics event IDs sent by reportShare and as the case
     * labels in dispatchShare and dispatchMedia. A value outside this set matches no case, so
     * nothing is logged or sent.
     */
    public static final String SHARE_ARTICLE = "shareArticle";

    public static final String MAKE_POSTER = "makePoster";
    public static final String SHARE_POSTER = "sharePoster";

    public static final String MAKE_VIDEO = "makeVideo";
    public static final String SHARE_VIDEO = "shareVideo";

    public static final String SHARE_MULTI_PIC = "shareMultiPic";

    public static final String MAKE_PROPOSAL = "makeProposal";
    public static final String SHARE_PROPOSAL = "shareProposal";

    /**
     * Channel strings. requestShareDkp sends whatever channel it is given, unchanged, as the
     * channel parameter.
     */
    public static final String CHANNEL_WX = "wx";
    public static final String CHANNEL_WB = "wb";
    public static final String CHANNEL_THD = "thd";

    /**
     * Passed to HttpClient as the method tag that names each kind of request.
     */
    private static final String DKP_REQUEST_TAG = "request_share_dkp";
    private static final String PIC_RECORD_REQUEST_TAG = "request_share_pic_record";

    public static void share(Context context, String shareType, String channel, String id) {
        // 分享
        dispatchShare(context, shareType, channel, id);
    }

    /**
     * Same as the four-argument form, except that dispatchShare receives a null channel.
     */
    public static void share(Context context, String shareType, String id) {
        // 分享
        dispatchShare(context, shareType, null, id);
    }

    /**
     * The share is logged and recorded first, then the usage record is sent. For make actions and
     * proposals only the analytics event fires, because dispatchMedia has no case for them.
     */
    public static void shareMedia(Context context, String shareType, String channelType, String id, String src, String text, String cover, String columnID) {
        // 分享
        dispatchShare(context, shareType, channelType, id);
        // 上报使用量
        dispatchMedia(context, shareType, id, src, text, cover, columnID);
    }

    private static void dispatchShare(Context context, String share, String channel, String id) {
        // A null share throws NullPointerException here, as any Java switch on a String does.
        switch (share) {
            case SHARE_ARTICLE:
                // 分享文章
                reportShare(share);
                requestShareDkp(context, "article", channel, id);
                break;
            case MAKE_POSTER:
                // 制作海报
                reportShare(share);
                break;
            case SHARE_POSTER:
                // 分享海报
                reportShare(share);
                requestShareDkp(context, "poster", channel, id);
                break;
            case MAKE_VIDEO:
                // 制作视频
                reportShare(share);
                break;
            case SHARE_VIDEO:
                // 分享视频
                reportShare(share);
                requestShareDkp(context, "video", channel, id);
                break;
            case SHARE_MULTI_PIC:
                // 分享多图
                reportShare(share);
                requestShareDkp(context, "images", channel, id);
                break;
            case MAKE_PROPOSAL:
                // 制作求婚
                reportShare(share);
                break;
            case SHARE_PROPOSAL:
                // 分享求婚
                reportShare(share);
                break;
        }
    }

    private static void dispatchMedia(Context context, String share, String id, String src, String text, String cover, String columnID) {
        switch (share) {
            case SHARE_VIDEO:
                // 视频使用量
                requestSharePicRecord(context, "video", id, src, text, cover, columnID);
                break;
            case SHARE_POSTER:
                // 海报使用量
                requestSharePicRecord(context, "poster", id, src, text, cover, columnID);
                break;
            case SHARE_MULTI_PIC:
                // 多图使用量
                requestSharePicRecord(context, "images", id, src, text, cover, columnID);
                break;
        }
    }

    /**
     * Uses the application instance rather than the caller's context, so logging does not depend
     * on which screen is showing.
     */
    private static void reportShare(String share) {
        MobclickAgent.onEvent(PelteBexApplication.getInstance(), share);
    }

    /**
     * type is the lower-case kind that dispatchShare picked; for example, SHARE_VIDEO arrives here
     * as "video" and becomes the name URL part.
     */
    private static void requestShareDkp(Context context, String type, String channel, String id) {
        HLRequestParamsEntity ent = new HLRequestParamsEntity().add("record_id", id).add("channel", channel)
                .addUrlPart("name", type).addUrlPart("dkp").build();
        HttpClient.with(context).request(2002, 4001, DKP_REQUEST_TAG, ent,
                AppConfig.shareUrl, BaseHaloBean.class, null);
    }

    /**
     * columnID is sent as the id parameter, while the share's own id goes out as record_id.
     */
    private static void requestSharePicRecord(Context context, String type, String id, String src, String text,
                                              String cover, String columnID) {
        HLRequestParamsEntity ent = new HLRequestParamsEntity().add("type", type).add("record_id", id)
                .add("src", src).add("text", text).add("cover", cover).add("id", columnID).build();
        HttpClient.with(context).request(2002, 4001, PIC_RECORD_REQUEST_TAG, ent,
                AppConfig.dynamicShareUrl, BaseHaloBean.class, null);
    }

}
