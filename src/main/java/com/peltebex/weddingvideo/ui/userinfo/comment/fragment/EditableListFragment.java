package com.peltebex.weddingvideo.ui.userinfo.comment.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequestListener;
import library.base.topparent.BaseFragment;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.adapter.EditableRowAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A tab of "my comments / my messages" whose rows can be checked and deleted. In edit mode each row
 * shows a check box; the host hears of check-all and delete states through the CheckStateListener.
 * Subclasses load the rows (setItems), tell what a row shows (title, content, time) and delete the
 * checked rows (requestDelete, then onDeleted).
 */
public abstract class EditableListFragment<T> extends BaseFragment implements HttpRequestListener,
        AdapterView.OnItemClickListener {

    /**
     * Told when the check states of the list change: all rows checked, any row checked.
     */
    public interface CheckStateListener {
        void updateCheckState(boolean checkBox, boolean deleteBox);
    }

    protected final List<T> items = new ArrayList<>();
    private final Set<Integer> checked = new HashSet<>();
    private boolean editing;
    private CheckStateListener checkStateListener;
    private TextView emptyView;
    private final BaseAdapter adapter = new EditableRowAdapter<T>(items) {
        @Override
        protected String titleOf(T item) {
            return EditableListFragment.this.titleOf(item);
        }

        @Override
        protected String contentOf(T item) {
            return EditableListFragment.this.contentOf(item);
        }

        @Override
        protected String timeOf(T item) {
            return EditableListFragment.this.timeOf(item);
        }

        /** The row with its check box, shown in edit mode. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            CheckBox box = (CheckBox) row.findViewById(R.id.editable_check);
            box.setVisibility(editing ? View.VISIBLE : View.GONE);
            box.setChecked(checked.contains(position));
            return row;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editable_list;
    }

    @Override
    public void initViews() {
        ListView listView = (ListView) contentView.findViewById(R.id.editable_list);
        emptyView = (TextView) contentView.findViewById(R.id.editable_empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initData() {
        loadList();
    }

    /** Requests the rows. */
    protected abstract void loadList();

    protected abstract String titleOf(T item);

    protected abstract String contentOf(T item);

    protected abstract String timeOf(T item);

    /** Asks the server to delete the rows; the reply calls onDeleted. */
    protected abstract void requestDelete(List<T> rows);

    /** Shows the rows loaded. */
    protected void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        checked.clear();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        notifyCheckState();
    }

    /** The checked rows are gone on the server: load the list again. */
    protected void onDeleted() {
        loadList();
    }

    public void setOnEditChangeListener(CheckStateListener listener) {
        this.checkStateListener = listener;
    }

    /**
     * [all rows checked, any row checked].
     */
    public List<Boolean> getCheckStates() {
        List<Boolean> states = new ArrayList<>();
        states.add(!items.isEmpty() && checked.size() == items.size());
        states.add(!checked.isEmpty());
        return states;
    }

    /** Enters or leaves edit mode; leaving unchecks every row. */
    public void onEditCheckedStart(boolean edit) {
        editing = edit;
        if (!edit) {
            checked.clear();
        }
        adapter.notifyDataSetChanged();
        notifyCheckState();
    }

    public void onEditCheckedAll(boolean all) {
        checked.clear();
        if (all) {
            for (int i = 0; i < items.size(); i++) {
                checked.add(i);
            }
        }
        adapter.notifyDataSetChanged();
        notifyCheckState();
    }

    /** Deletes the checked rows. */
    public void deleteChecked() {
        List<T> rows = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (checked.contains(i)) {
                rows.add(items.get(i));
            }
        }
        if (!rows.isEmpty()) {
            requestDelete(rows);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!editing) {
            return;
        }
        if (!checked.remove(position)) {
            checked.add(position);
        }
        adapter.notifyDataSetChanged();
        notifyCheckState();
    }

    private void notifyCheckState() {
        if (checkStateListener != null) {
            List<Boolean> states = getCheckStates();
            checkStateListener.updateCheckState(states.get(0), states.get(1));
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        if (isAdded() && bean != null && bean.info != null) {
            cn.trinea.android.common.util.ToastUtils.show(getActivity(), bean.info);
        }
    }

    @Override
    public void onRequestFinish() {
    }
}
