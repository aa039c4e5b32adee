/*
 * Shows a row of app icons, loading each icon by package name at bind time rather than taking it
 * from the bean. setAppList keeps only the apps for which AppUtils returns an icon, so a package
 * whose icon lookup fails gets no row.
 */
package com.alvonor.booster.androidtv.pro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;

import com.callenia.moto.lib.vpn.bean.AppInfoBean;
import com.alvonor.booster.androidtv.pro.R;

import java.util.ArrayList;
import java.util.List;

public class OpenVpnAppAdapter extends RecyclerView.Adapter<OpenVpnAppAdapter.OpenVpnAppViewHolder> {


    public LayoutInflater inflater;
    public List<AppInfoBean> apps = new ArrayList<>();

    public OpenVpnAppAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull OpenVpnAppViewHolder holder, int position) {
        AppInfoBean bean = apps.get(position);
        // Each bind asks AppUtils for the icon again, after setAppList already fetched it once for
        // the check.
        holder.icon.setImageDrawable(AppUtils.getAppIcon(bean.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return apps == null || apps.size() == 0 ? 0 : apps.size();
    }

    @NonNull
    @Override
    public OpenVpnAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OpenVpnAppViewHolder(inflater.inflate(R.layout.item_open_vpn_app, parent, false));
    }

    public static class OpenVpnAppViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;


        public OpenVpnAppViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_vpn_app_icon);

        }
    }

    public void setAppList(List<AppInfoBean> apps) {
        // Null or empty input is ignored and the old rows remain; otherwise the list is rebuilt
        // from scratch, so a non-empty input in which no app has an icon leaves zero rows.
        if (apps == null || apps.size() == 0) {
            return;
        }
        this.apps.clear();
        for (AppInfoBean appInfoBean : apps) {

            // only apps whose icon can be loaded are shown
            if (AppUtils.getAppIcon(appInfoBean.getPackageName()) != null) {
                this.apps.add(appInfoBean);
            }

        }
        notifyDataSetChanged();
    }
}
