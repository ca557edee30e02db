package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the channel SDK (sign-in and billing service): the order that a pay event carries.
 */
public class OrderInfo {
    private final String orderId;

    public OrderInfo(String orderId) {
        this.orderId = orderId;
    }
}
