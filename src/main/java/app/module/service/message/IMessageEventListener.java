/*
 * Listener receiving one BaseEventBusMessageEvent per call to onMessageEvent.
 */
package app.module.service.message;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public interface IMessageEventListener {
    void onMessageEvent(BaseEventBusMessageEvent event);
}
