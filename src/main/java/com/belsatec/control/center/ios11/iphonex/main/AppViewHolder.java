/*
 * Holds one row's icon, label and radio button, and handles taps on either the row or its radio
 * button. A tap marks this row's position as selected in the shared adapter and redraws every row,
 * so only this radio shows. It then passes the row's ItemInfo to the adapter's listener, if one is
 * set.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.main.model.ItemInfo;

final class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView iconView;
    TextView labelView;
    /**
     * Reassigned by onBindViewHolder on every bind.
     */
    int position;
    RadioButton radioButton;

    private AppListAdapter adapter;

    public AppViewHolder(AppListAdapter appListAdapter, View view) {
        super(view);
        adapter = appListAdapter;
        iconView = (ImageView) view.findViewById(R.id.iconView);
        labelView = (TextView) view.findViewById(R.id.labelView);
        radioButton = (RadioButton) view.findViewById(R.id.radioButton);
        view.setOnClickListener(this);
        radioButton.setOnClickListener(this);
    }

    /**
     * Looks up the icon by package name; if the lookup throws, a bundled drawable is returned
     * instead.
     */
    final Drawable loadIcon(String packageName) {
        try {
            return adapter.context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return adapter.context.getResources().getDrawable(R.drawable.ic_app_default);
        }
    }

    @Override
    public final void onClick(View view) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        if (this.adapter.listener != null) {
            this.adapter.listener.onAppSelected((ItemInfo) this.adapter.items.get(this.position));
        }
    }
}
