/*
 * Builds an order request from the beat, file, contact details, sell style and two int options,
 * replenish and discount. One constructor takes every value. The second takes a bit mask that can
 * zero out the two int options before handing off to the first. After construction each field has
 * a plain getter and setter.
 */
package com.iqiyi.beat.main.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OrderRequestBean {
    private long beatFileId;
    private long beatId;
    private int discount;
    private String email;
    private String mobile;
    private int replenish;
    private long sellStyle;

    /**
     * Parameter order differs from field order: email and mobile come before sellStyle, then
     * replenish, then discount. Mixing up the two ints compiles without error.
     */
    public OrderRequestBean(long beatFileId, long beatId, String email, String mobile, long sellStyle, int replenish, int discount) {
        this.beatFileId = beatFileId;
        this.beatId = beatId;
        this.email = email;
        this.mobile = mobile;
        this.sellStyle = sellStyle;
        this.replenish = replenish;
        this.discount = discount;
    }

    // Bits 0x20 and 0x40 of defaultMask select the default 0 for replenish and discount.
    public OrderRequestBean(long beatFileId, long beatId, String email, String mobile, long sellStyle, int replenish, int discount, int defaultMask, DefaultConstructorMarker marker) {
        // Worked example: mask 96 (32+64) zeroes both values. Mask 32 zeroes replenish and keeps
        // the passed discount. Mask 0 keeps both. Any other bits are ignored.
        this(beatFileId, beatId, email, mobile, sellStyle, (defaultMask & 32) != 0 ? 0 : replenish, (defaultMask & 64) != 0 ? 0 : discount);
    }

    public final long getBeatFileId() {
        return this.beatFileId;
    }

    public final long getBeatId() {
        return this.beatId;
    }

    public final int getDiscount() {
        return this.discount;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final int getReplenish() {
        return this.replenish;
    }

    public final long getSellStyle() {
        return this.sellStyle;
    }

    public final void setBeatFileId(long beatFileId) {
        this.beatFileId = beatFileId;
    }

    public final void setBeatId(long beatId) {
        this.beatId = beatId;
    }

    public final void setDiscount(int discount) {
        this.discount = discount;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setReplenish(int replenish) {
        this.replenish = replenish;
    }

    public final void setSellStyle(long sellStyle) {
        this.sellStyle = sellStyle;
    }
}
