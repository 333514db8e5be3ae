package org.velreren.video.module.message.exbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.module.message.exbean.message.VerticalVideoMessageEvent;
import org.velreren.video.module.message.exbean.reddot.ReddotTreeNode;

/** Message events and red-dot trees sent to another process come back as they were sent. */
@RunWith(RobolectricTestRunner.class)
public class MessageParcelTest {

    private static <T> T roundTrip(Parcelable sent, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void aRedDotPageWithABlockUnderItCrossesWithTheBlockLinkedBack() {
        ReddotTreeNode page = new ReddotTreeNode();
        page.page = "mine";
        ReddotTreeNode block = new ReddotTreeNode();
        block.block = "messages";
        block.reddotNum = 3;
        block.parentNode = page;
        page.subNodes = new HashMap<>();
        page.subNodes.put("messages", block);

        ReddotTreeNode received = roundTrip(page, ReddotTreeNode.CREATOR);
        ReddotTreeNode child = received.subNodes.get("messages");
        assertEquals(3, child.reddotNum);
        assertSame(received, child.parentNode);
    }

    @Test
    public void aVerticalVideoEventCrossesAsItself() {
        VerticalVideoMessageEvent sent = new VerticalVideoMessageEvent().setAction("play");
        Object received = roundTrip(sent, VerticalVideoMessageEvent.CREATOR);
        assertEquals(VerticalVideoMessageEvent.class, received.getClass());
        assertEquals("play", ((VerticalVideoMessageEvent) received).getAction());
    }
}
