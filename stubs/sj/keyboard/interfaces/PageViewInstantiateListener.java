// Stand-in for XhsEmoticonsKeyboard 2.x sj.keyboard.interfaces.PageViewInstantiateListener (not served by
// Maven Central): makes the view of one emoticon page.
package sj.keyboard.interfaces;

import android.view.View;
import android.view.ViewGroup;

import sj.keyboard.data.PageEntity;

public interface PageViewInstantiateListener<T extends PageEntity> {
    View instantiateItem(ViewGroup container, int position, T pageEntity);
}
