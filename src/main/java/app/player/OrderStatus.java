/*
 * Payment states of an order. Each constant pairs a numeric status code with a display text.
 */
package app.player;

public enum OrderStatus {

    NONE(-1,"订单不存在"), FAIL(0, "支付失败"), WAITING(1, "等待支付"), CANCEL(2, "已取消"), SUCCESS(3, "支付成功");

    private final int status;

    private final String description;

    OrderStatus(int status, String description) {
        this.status = status;
        this.description = description;
    }

    /**
     * Use this code, not ordinal(): NONE has ordinal 0 but status -1, and SUCCESS has ordinal 4
     * but status 3.
     */
    public final int getStatus() {
        return this.status;
    }

    public final String getDescription() {
        return description;
    }

}
