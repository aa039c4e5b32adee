/*
 * Shows installed apps with an icon, name and check mark, and keeps the chosen package set in sync
 * with the preference store. Each tap flips the bean's selection, redraws the row and tells the
 * optional listener. It then adds or removes the package in the shared map and writes the whole
 * map back, so the store holds the selection as of the last tap.
 */
package com.alvonor.booster.androidtv.pro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.PreferenceStore;

import com.callenia.moto.lib.vpn.bean.AppInfoBean;
import com.alvonor.booster.androidtv.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {

    /**
     * Row data; replaced only through setAppList.
     */
    public List<AppInfoBean> apps = new ArrayList<>();

    public LayoutInflater inflater;
    public OnAppSelectListener listener;
    /**
     * Package name to app name for selected apps, loaded once at construction and changed on each
     * tap.
     */
    public Map<String, String> selectedApps;

    public AppListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.selectedApps = PreferenceStore.getInstance().getVpnApps();
    }

    @Override
    public int getItemCount() {
        return apps == null || apps.size() == 0 ? 0 : apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AppListViewHolder holder, int position) {
        AppInfoBean bean = apps.get(position);
        holder.icon.setImageDrawable(bean.getAppIcon());
        holder.name.setText(bean.getAppName());
        boolean selected = bean.isSelected();
        holder.checkBox.setImageResource(selected ? R.drawable.ic_check : R.drawable.ic_uncheck);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the value read at bind time; notifyItemChanged below rebinds the
                // row so the next tap reads the fresh state.
                bean.setSelected(!selected);
                holder.checkBox.setImageResource(bean.isSelected() ? R.drawable.ic_check : R.drawable.ic_uncheck);
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onAppSelected(bean);
                }
                if (bean.isSelected()) {
                    // Keyed by package name, so selecting the same package again keeps a single
                    // entry.
                    selectedApps.put(bean.getPackageName(), bean.getAppName());
                } else {
                    selectedApps.remove(bean.getPackageName());
                }
                PreferenceStore.getInstance().setVpnApps(selectedApps);
            }
        });

    }

    @NonNull
    @Override
    public AppListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppListViewHolder(inflater.inflate(R.layout.item_app_list, parent, false));
    }


    /**
     * A null or empty list is ignored, leaving the current rows on screen; otherwise the list
     * contents are copied into apps.
     */
    public void setAppList(List<AppInfoBean> apps) {
        if (apps == null || apps.size() == 0) {
            return;
        }
        this.apps.clear();
        this.apps.addAll(apps);
        notifyDataSetChanged();
    }

    /**
     * Caches the icon, check mark and name views of one row.
     */
    public static class AppListViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public ImageView checkBox;
        public TextView name;

        public AppListViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            checkBox = itemView.findViewById(R.id.iv_app_check);
            name = itemView.findViewById(R.id.tv_app_name);
        }
    }


    public interface OnAppSelectListener {


        void onAppSelected(AppInfoBean appInfoBean);


    }

}
