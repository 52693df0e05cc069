package library.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * Reply of the banner address: the entries are in data.list.
 */
public class BannerBean extends BaseHaloBean {

    public BannerData data;

    public static class BannerData implements Serializable {
        public List<BannerItem> list;
    }
}
