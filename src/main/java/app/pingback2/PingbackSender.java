/*
 * The concrete type PingbackBase.send needs: a factory for the default statistics endpoint plus an
 * optional before-send hook.
 */
package app.pingback2;

public class PingbackSender extends PingbackBase<PingbackSender> {

    public PingbackSender(String url) {
        super(url);
    }

    public static PingbackSender createDefault() {
        return new PingbackSender("http://stats.example/v5/alt/act?");
    }

    public BeforeSendListener listener;

    public static interface BeforeSendListener {
        void onBeforeSend();
    }


}
