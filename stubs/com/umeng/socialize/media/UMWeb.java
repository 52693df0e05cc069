// Stand-in for the Umeng Share SDK's com.umeng.socialize.media.UMWeb: a web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UMWeb " + url + " title=" + title + " description=" + description + " thumb=" + thumb;
    }
}
