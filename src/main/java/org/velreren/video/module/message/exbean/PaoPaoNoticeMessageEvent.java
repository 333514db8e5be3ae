/*
 * Message event with no fields of its own; reset clears only the inherited action.
 */
package org.velreren.video.module.message.exbean;

public class PaoPaoNoticeMessageEvent extends BaseEventBusMessageEvent<PaoPaoNoticeMessageEvent> {
    public PaoPaoNoticeMessageEvent() {
    }

    @Override
    public void reset() {
        super.reset();

    }
}
