/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseQuickAdapter):
   a RecyclerView.Adapter over a List<T> that inflates layoutResId for each item and lets the
   subclass fill it in convert(). With a load-more listener it adds a footer row; binding that row
   asks the listener for the next page, and loadMoreComplete / loadMoreEnd / loadMoreFail set what
   the footer shows (a failed footer retries when tapped). Written from this app's calls. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD_MORE = 0x00000222;

    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    protected Context mContext;

    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;

    private RequestLoadMoreListener loadMoreListener;
    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loading;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills the item view held by helper with item. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** Shows data (kept, not copied); a list of a subtype of T is accepted, as callers pass one. */
    @SuppressWarnings("unchecked")
    public void setNewData(List<? extends T> data) {
        this.data = data == null ? new ArrayList<T>() : (List<T>) data;
        loading = false;
        loadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int countBefore = getItemCount();
        int start = data.size();
        data.addAll(newData);
        if (getItemCount() - countBefore == newData.size()) {
            notifyItemRangeInserted(start, newData.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        loading = false;
        loadMoreStatus = STATUS_DEFAULT;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    /** The page asked for has arrived; the next one may be requested. */
    public void loadMoreComplete() {
        setLoadMoreStatus(STATUS_DEFAULT);
    }

    /** There are no more pages; the footer says so and asks for nothing more. */
    public void loadMoreEnd() {
        setLoadMoreStatus(STATUS_END);
    }

    /** The page asked for failed; tapping the footer asks again. */
    public void loadMoreFail() {
        setLoadMoreStatus(STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        loadMoreStatus = status;
        notifyItemChanged(data.size());
    }

    private int getLoadMoreViewCount() {
        return loadMoreListener == null || data.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == TYPE_LOAD_MORE) {
            TextView footer = new TextView(mContext);
            footer.setGravity(Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreStatus == STATUS_FAIL) {
                        loadMoreStatus = STATUS_DEFAULT;
                        notifyItemChanged(data.size());
                    }
                }
            });
            view = footer;
        } else {
            view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        autoLoadMore(position);
        if (holder.getItemViewType() == TYPE_LOAD_MORE) {
            ((TextView) holder.itemView).setText(footerText());
        } else {
            convert(holder, data.get(position));
        }
    }

    private String footerText() {
        switch (loadMoreStatus) {
            case STATUS_FAIL:
                return "加载失败，点击重试";
            case STATUS_END:
                return "没有更多数据了";
            default:
                return "正在加载...";
        }
    }

    /** Binding the last row asks the listener for the next page, once per page. */
    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - 1
                || loadMoreStatus != STATUS_DEFAULT) {
            return;
        }
        loadMoreStatus = STATUS_LOADING;
        if (!loading) {
            loading = true;
            final RequestLoadMoreListener listener = loadMoreListener;
            if (recyclerView != null) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadMoreRequested();
                    }
                });
            } else {
                listener.onLoadMoreRequested();
            }
        }
    }
}
