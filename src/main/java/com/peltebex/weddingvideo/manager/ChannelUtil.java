package com.peltebex.weddingvideo.manager;

import android.content.Context;

/**
 * 渠道管理类
 */

public class ChannelUtil {

    public static String getChannel(Context mContext){
       // Falls back to "peltebex_default" when no channel is found in the installed package.
       return com.meituan.android.walle.WalleChannelReader.getChannel(mContext.getApplicationContext()) == null ? "peltebex_default" : com.meituan.android.walle.WalleChannelReader.getChannel(mContext.getApplicationContext());
    }
}
