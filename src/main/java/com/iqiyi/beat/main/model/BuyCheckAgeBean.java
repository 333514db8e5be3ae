/*
 * Bundles the beat, file, price and sell style needed when a purchase is checked. The constructor
 * sets all four, and each value can be changed later through its setter.
 */
package com.iqiyi.beat.main.model;

public final class BuyCheckAgeBean {
    private long beatFileId;
    private long beatId;
    /**
     * The price is kept as text, not a number, so no rounding or parsing happens here.
     */
    private String payPrice;
    private long sellStyle;

    /**
     * All four values are required. There is no empty constructor.
     */
    public BuyCheckAgeBean(long beatFileId, long beatId, String payPrice, long sellStyle) {
        this.beatFileId = beatFileId;
        this.beatId = beatId;
        this.payPrice = payPrice;
        this.sellStyle = sellStyle;
    }

    public final long getBeatFileId() {
        return this.beatFileId;
    }

    public final long getBeatId() {
        return this.beatId;
    }

    public final String getPayPrice() {
        return this.payPrice;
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

    public final void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public final void setSellStyle(long sellStyle) {
        this.sellStyle = sellStyle;
    }
}
