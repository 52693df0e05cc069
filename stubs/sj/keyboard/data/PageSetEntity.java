// Stand-in for XhsEmoticonsKeyboard 2.x sj.keyboard.data.PageSetEntity (not served by Maven Central): a
// set of emoticon pages with an id, a toolbar icon and whether it shows the page indicator.
package sj.keyboard.data;

import java.util.LinkedList;
import java.util.UUID;

public class PageSetEntity<T extends PageEntity> {

    protected final String uuid = UUID.randomUUID().toString();
    protected final boolean isShowIndicator;
    protected final String mIconUri;
    protected final LinkedList<T> mPageEntityList;

    public PageSetEntity(final Builder builder) {
        this.isShowIndicator = builder.isShowIndicator;
        this.mIconUri = builder.iconUri;
        this.mPageEntityList = builder.pageEntityList;
    }

    public String getUuid() {
        return uuid;
    }

    public int getPageCount() {
        return mPageEntityList == null ? 0 : mPageEntityList.size();
    }

    public LinkedList<T> getPageEntityList() {
        return mPageEntityList;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public boolean isShowIndicator() {
        return isShowIndicator;
    }

    public static class Builder<T extends PageEntity> {

        protected boolean isShowIndicator = true;
        protected String iconUri;
        protected LinkedList<T> pageEntityList = new LinkedList<>();

        public Builder setShowIndicator(boolean showIndicator) {
            this.isShowIndicator = showIndicator;
            return this;
        }

        public Builder setIconUri(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        public Builder addPageEntity(T pageEntity) {
            pageEntityList.add(pageEntity);
            return this;
        }

        public PageSetEntity<T> build() {
            return new PageSetEntity<>(this);
        }
    }
}
