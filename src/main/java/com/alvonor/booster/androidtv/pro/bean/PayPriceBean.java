/*
 * Priced item: id, name, description, type, duration, original and current price as doubles,
 * status and an extra text field. toString prints all nine fields.
 */
package com.alvonor.booster.androidtv.pro.bean;

public class PayPriceBean {
    public int itId;

    public String itemName;

    public String description;

    public int type;

    public int duration;

    /**
     * Prices are doubles, so sums can carry binary rounding; for example, 0.1 + 0.2 evaluates to
     * 0.30000000000000004.
     */
    public double originalPrice;

    public double currentPrice;

    public int status;

    public String ext1;

    public double getCurrentPrice() {
        return currentPrice;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public int getItId() {
        return itId;
    }

    public String getItemName() {
        return itemName;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    @Override
    public String toString() {
        return "PayPriceBean{" +
                "itId=" + itId +
                ", itemName='" + itemName + '\'' +
                ", description='" + description + '\'' +
                ", type=" + type +
                ", duration=" + duration +
                ", originalPrice=" + originalPrice +
                ", currentPrice=" + currentPrice +
                ", status=" + status +
                ", ext1='" + ext1 + '\'' +
                '}';
    }
}
