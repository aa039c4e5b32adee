/*
 * Lists plain strings, one per row in item_auth_num, by copying a supplied list and binding each
 * entry's text into the row's tv_num view.
 */
package com.alvonor.booster.androidtv.pro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonor.booster.androidtv.pro.R;

import java.util.ArrayList;
import java.util.List;

public class AuthNumAdapter extends RecyclerView.Adapter<AuthNumAdapter.AuthNumViewHolder> {

    public Context context;

    /**
     * Starts empty and is filled only by setItems.
     */
    public List<String> items;

    public AuthNumAdapter(Context context) {
        this.context = context;

        items = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored, so old rows stay; non-empty input replaces all rows and
     * refreshes the whole list.
     */
    public void setItems(List<String> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Yields 0 when the list is null or empty, else its size.
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @NonNull
    @Override
    public AuthNumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auth_num, parent, false);
        return new AuthNumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AuthNumViewHolder holder, int position) {
        holder.text.setText(items.get(position));
    }

    /**
     * Inner non-static class, so each holder keeps a reference to its adapter.
     */
    public class AuthNumViewHolder extends RecyclerView.ViewHolder {

        public TextView text;

        public AuthNumViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_num);
        }
    }
}
