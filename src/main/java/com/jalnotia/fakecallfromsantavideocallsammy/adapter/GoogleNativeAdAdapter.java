/*
 * Hands every RecyclerView call to the wrapped adapter unchanged, so positions, view types,
 * holders and the item count are the wrapped adapter's own. An observer registered in the
 * constructor turns each change the wrapped adapter reports into the same notification on the
 * wrapper, keeping a RecyclerView bound to the wrapper in step with the data. Instances come only
 * through Builder: with keeps the adapter and build wraps it.
 */
package com.jalnotia.fakecallfromsantavideocallsammy.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list's adapter so that native ads could stand between its rows, every adItemInterval
 * rows. The native-ad service is not here, so no ad row is added: it shows the wrapped adapter's
 * rows and passes on its change notifications.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GoogleNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter mAdapter;

    private GoogleNativeAdAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // The RecyclerView observes only the wrapper, so without this observer, changes in the
        // wrapped list would not redraw it. Each range is passed on with the same start and count;
        // for example, inserting 2 rows at position 5 notifies 2 rows inserted at 5.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    // Builder's constructor is private, so the static with is the only way to start one.
    public static class Builder {
        private final RecyclerView.Adapter mAdapter;

        private Builder(RecyclerView.Adapter adapter) {
            mAdapter = adapter;
        }

        public static Builder with(Context context, String adUnitId, RecyclerView.Adapter adapter) {
            return new Builder(adapter);
        }

        public Builder adItemInterval(int interval) {
            return this;
        }

        public GoogleNativeAdAdapter build() {
            return new GoogleNativeAdAdapter(mAdapter);
        }
    }
}
