package library.base.topparent;

import library.http.request.RequestTagProvider;

public abstract class BaseHttpFragment extends BaseFragment implements RequestTagProvider {
    /**
     * Tags requests with this fragment instance so they can be cancelled by tag.
     */
    @Override
    public Object getRequestTag() {
        return this;
    }
}
