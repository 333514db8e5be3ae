/*
 * Holds a seller's order dashboard figures: income, season income, withdrawable amount, and play,
 * trade and favourite counts. Three amounts come in pairs: a raw long and a preformatted string
 * (income with fmtIncome, seasonIncome with fmtSeasonIncome, availableWithdraw with
 * fmtAvailableWithdraw). Each setter changes only its own field, so nothing here keeps a number
 * and its text in step. Read the fmt fields for display and the longs for arithmetic.
 */
package com.iqiyi.beat.main.model;

public class OrderDataData {

    /**
     * Raw income amount. Its display form lives in fmtIncome and is set separately.
     */
    private long income;
    private String fmtAvailableWithdraw;
    /**
     * Raw withdrawable amount, paired with fmtAvailableWithdraw.
     */
    private long availableWithdraw;
    private String fmtSeasonIncome;
    /**
     * Plain counts with no formatted twin. They default to 0.
     */
    private long playCount;
    private long tradeCount;
    private String fmtIncome;
    /**
     * Raw season income, paired with fmtSeasonIncome.
     */
    private long seasonIncome;
    private long favoriteCount;

    public long getIncome() {
        return income;
    }

    public String getFmtAvailableWithdraw() {
        return fmtAvailableWithdraw;
    }

    public long getAvailableWithdraw() {
        return availableWithdraw;
    }

    public String getFmtSeasonIncome() {
        return fmtSeasonIncome;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getTradeCount() {
        return tradeCount;
    }

    public String getFmtIncome() {
        return fmtIncome;
    }

    public long getSeasonIncome() {
        return seasonIncome;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public void setFmtAvailableWithdraw(String fmtAvailableWithdraw) {
        this.fmtAvailableWithdraw = fmtAvailableWithdraw;
    }

    public void setAvailableWithdraw(long availableWithdraw) {
        this.availableWithdraw = availableWithdraw;
    }

    public void setFmtSeasonIncome(String fmtSeasonIncome) {
        this.fmtSeasonIncome = fmtSeasonIncome;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setTradeCount(long tradeCount) {
        this.tradeCount = tradeCount;
    }

    public void setFmtIncome(String fmtIncome) {
        this.fmtIncome = fmtIncome;
    }

    public void setSeasonIncome(long seasonIncome) {
        this.seasonIncome = seasonIncome;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }
}
