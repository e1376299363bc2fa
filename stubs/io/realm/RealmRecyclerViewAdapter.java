/*
 * Stand-in for io.realm:android-adapters (not served here).
 * RealmRecyclerViewAdapter: RecyclerView adapter over a RealmResults or RealmList. With
 * autoUpdate it listens to its data while attached to a RecyclerView and calls
 * notifyDataSetChanged() when a commit changed the data.
 */
package io.realm;

import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {

    private final boolean hasAutoUpdates;
    private final RealmChangeListener<Object> listener;
    private OrderedRealmCollection<T> adapterData;

    /**
     * The library's constructor throws IllegalStateException for an unmanaged collection, but this
     * one accepts any data.
     */
    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.adapterData = data;
        this.hasAutoUpdates = autoUpdate;
        this.listener = autoUpdate ? new RealmChangeListener<Object>() {
            @Override
            public void onChange(Object collection) {
                notifyDataSetChanged();
            }
        } : null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid())
            addListener(adapterData);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid())
            removeListener(adapterData);
    }

    @Override
    public int getItemCount() {
        return isDataValid() ? adapterData.size() : 0;
    }

    public T getItem(int index) {
        return isDataValid() ? adapterData.get(index) : null;
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        if (hasAutoUpdates) {
            if (isDataValid())
                removeListener(adapterData);
            if (data != null)
                addListener(data);
        }
        this.adapterData = data;
        notifyDataSetChanged();
    }

    private void addListener(OrderedRealmCollection<T> data) {
        // The library throws IllegalArgumentException for a collection that is neither
        // RealmResults nor RealmList, but this stub registers nothing for it and raises no error.
        if (data instanceof RealmResults || data instanceof RealmList)
            RealmStore.addListener(data, listener);
    }

    private void removeListener(OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults || data instanceof RealmList)
            RealmStore.removeListener(data, listener);
    }

    private boolean isDataValid() {
        if (adapterData instanceof RealmResults)
            return ((RealmResults<T>) adapterData).isValid();
        if (adapterData instanceof RealmList)
            return ((RealmList<T>) adapterData).isValid();
        return adapterData != null;
    }
}
