/*
 * Fragment base whose HTTP requests use the fragment instance as their tag.
 */
package library.base.topparent;

import library.http.listener.HttpRequestListener;

public abstract class BaseHttpFragment extends BaseFragment implements HttpRequestListener {
    @Override
    public Object getRequestTag() {
        return this;
    }
}
