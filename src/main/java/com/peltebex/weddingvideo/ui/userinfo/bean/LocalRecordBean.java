/*
 * Serializable wrapper holding a record_list of VideoLocalData entries.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import java.io.Serializable;
import java.util.List;

public class LocalRecordBean implements Serializable{
    public List<VideoLocalData> record_list;
}
