/*
 * Checks EventBus delivery: a registered object's @Subscribe methods receive posted events of
 * their parameter type once the main looper runs, and nothing more after it unregisters.
 */
package com.evtanix.yuqing.common.util.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.schedule.annotation.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Receiver {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            types.add(event.type);
        }

        public void onOther(MessageEvent event) {
            types.add(-1);
        }
    }

    @Test
    public void postedEventReachesRegisteredSubscribersOnTheMainThreadUntilUnregistered() {
        Receiver receiver = new Receiver();
        EventBus.register(receiver);
        EventBus.post(new MessageEvent(5, "x"));
        EventBus.post("not a message event");
        // Delivery waits on the main looper, so it is idled before checking; the posted String
        // matches no subscriber's parameter and adds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(5), receiver.types);

        EventBus.unregister(receiver);
        EventBus.post(new MessageEvent(6));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(5), receiver.types);
    }
}
