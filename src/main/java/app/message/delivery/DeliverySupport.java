package app.message.delivery;

/**
 * Holds the host's delivery delegate: MessageDelivery asks for it before it reports the client
 * version. The host sets it; until then there is none.
 */
public final class DeliverySupport {

    public static volatile Object delegate;

    private DeliverySupport() {
    }

    public static Object getDelegate() {
        return delegate;
    }
}
