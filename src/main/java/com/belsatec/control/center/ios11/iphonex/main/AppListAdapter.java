/*
 * Backs the app list with a List of ItemInfo and remembers one selected position, marked by making
 * only that row's radio button visible. Each row is an AppViewHolder. A click on a holder writes
 * selectedPosition back here, redraws all rows and forwards the row's item to the listener.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.main.model.ItemInfo;

import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Null until setItems is called; getItemCount treats null as an empty list.
     */
    List items;
    AppSelectionListener listener;
    /**
     * -1 means no row shows its radio button.
     */
    int selectedPosition = -1;
    private LayoutInflater inflater;

    public AppListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public final void setListener(AppSelectionListener appSelectionListener) {
        listener = appSelectionListener;
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    public final void setItems(List list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder appHolder = (AppViewHolder) viewHolder;
        ItemInfo itemInfo = (ItemInfo) items.get(position);
        appHolder.iconView.setImageDrawable(appHolder.loadIcon(itemInfo.value));
        appHolder.radioButton.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        appHolder.labelView.setText(itemInfo.label);
        // Holders are recycled, so the position is stored on each bind for onClick to report the
        // right item.
        appHolder.position = position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_app, null);
        return new AppViewHolder(this, view);
    }
}
