/*
 * Shows purchase plans as focusable rows for a TV remote. Binding fills each row from a
 * PayPriceBean, strikes through the original price, and installs focus and click handlers.
 * Focusing a row swaps its six text colors between a highlighted and a dimmed palette and reports
 * the position and bean to the focus listener, while clicking reports the bean to the click
 * listener. Both listeners are optional and read at event time, so they may be set before or after
 * binding.
 */
package com.alvonor.booster.androidtv.pro.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;

import com.alvonor.booster.androidtv.pro.R;
import com.alvonor.booster.androidtv.pro.bean.PayPriceBean;

import java.util.ArrayList;
import java.util.List;

public class PayPriceAdapter extends RecyclerView.Adapter<PayPriceAdapter.PayPriceViewHolder> {

    public LayoutInflater inflater;
    public Context context;
    public OnPriceClickListener clickListener;
    public OnPriceFocusListener focusListener;

    /**
     * Plan list; filled only through setPriceList.
     */
    public List<PayPriceBean> prices = new ArrayList<>();


    public PayPriceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return prices == null || prices.size() == 0 ? 0 : prices.size();
    }

    public void setFocusListener(OnPriceFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @NonNull
    @Override
    public PayPriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayPriceViewHolder(inflater.inflate(R.layout.item_pay_price, parent, false));
    }

    public void setClickListener(OnPriceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull PayPriceViewHolder holder, int position) {
        PayPriceBean bean = prices.get(position);
        holder.name.setText(bean.getItemName());
        holder.desc.setText(bean.getDescription());
        // The price view shows the plan duration formatted with the ms string, not a money amount;
        // the amount goes into the unit view.
        holder.price.setText(String.format(context.getString(R.string.ms), bean.getDuration()));
        holder.unit.setText(String.valueOf(bean.getCurrentPrice()));
        String originalPrice = String.valueOf(bean.getOriginalPrice());
        // The original price is turned into text with String.valueOf first, then inserted into the
        // pay_price format string.
        holder.originalPrice.setText(String.format(context.getString(R.string.pay_price), originalPrice));
        // Crosses out the original price text.
        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Runs on both gaining and losing focus, so each focus move recolors two rows: the one
        // left and the one entered.
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            // Focused row: title and description colors, with price, badge and unit in the accent
            // color.
            if (hasFocus) {
                holder.name.setTextColor(ColorUtils.getColor(R.color.title_text_color));
                holder.desc.setTextColor(ColorUtils.getColor(R.color.desc_text_color));
                holder.price.setTextColor(ColorUtils.getColor(R.color.colorAccent));
                holder.badge.setTextColor(ColorUtils.getColor(R.color.colorAccent));
                holder.unit.setTextColor(ColorUtils.getColor(R.color.colorAccent));
                holder.originalPrice.setTextColor(ColorUtils.getColor(R.color.desc_text_color));
            } else {
                // Unfocused row: dimmed colors for all six text views.
                holder.name.setTextColor(ColorUtils.getColor(R.color.a85));
                holder.desc.setTextColor(ColorUtils.getColor(R.color.a50));
                holder.price.setTextColor(ColorUtils.getColor(R.color.a85));
                holder.badge.setTextColor(ColorUtils.getColor(R.color.a40));
                holder.unit.setTextColor(ColorUtils.getColor(R.color.a40));
                holder.originalPrice.setTextColor(ColorUtils.getColor(R.color.white_smoke));
            }
            // The listener is called on focus loss too and gets no hasFocus flag, so it receives
            // the row being left as well as the one entered.
            if (focusListener != null) {
                focusListener.onPriceFocus(position, bean);
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with no listener set are dropped.
                if (clickListener != null) {
                    clickListener.onPriceClick(bean);
                }
            }
        });

    }

    /**
     * Null or empty input is ignored and the old plans stay shown.
     */
    public void setPriceList(List<PayPriceBean> prices) {
        if (prices == null || prices.size() == 0) {
            return;
        }
        this.prices.clear();
        this.prices.addAll(prices);
        notifyDataSetChanged();
    }

    /**
     * Holds the six text views that binding fills and recolors.
     */
    public static class PayPriceViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView desc;
        public TextView price;
        public TextView badge;
        public TextView unit;
        public TextView originalPrice;


        public PayPriceViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_pay_name);
            desc = itemView.findViewById(R.id.tv_pay_desc);
            price = itemView.findViewById(R.id.tv_pay_price);
            badge = itemView.findViewById(R.id.tv_best_offer);
            unit = itemView.findViewById(R.id.tv_pay_unit);
            originalPrice = itemView.findViewById(R.id.tv_original_price);
        }
    }

    public interface OnPriceClickListener {
        void onPriceClick(PayPriceBean priceBean);
    }

    public interface OnPriceFocusListener {
        void onPriceFocus(int position, PayPriceBean payPriceBean);
    }

}
