package base.event.metro.index;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * A generated subscriber index: for each subscriber class it lists the event handler methods, so
 * the bus finds them without scanning by reflection.
 */
public interface Subscription extends SubscriberInfoIndex {
}
