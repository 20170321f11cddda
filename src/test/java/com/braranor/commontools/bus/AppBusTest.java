/*
 * Checks that an event posted on AppBus from a ThreadPoolManager worker reaches an Otto subscriber
 * only after the main looper runs, and that it arrives on the main thread.
 */
package com.braranor.commontools.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braranor.commontools.executor.ThreadPoolManager;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppBusTest {

    public static class Subscriber {
        /**
         * Records the last event and the thread that delivered it, for the assertions.
         */
        BusEvent event;
        Thread thread;

        @Subscribe
        public void onEvent(BusEvent e) {
            event = e;
            thread = Thread.currentThread();
        }
    }

    @Test
    public void postFromPoolIsDeliveredOnMainThread() throws Exception {
        Subscriber subscriber = new Subscriber();
        AppBus.getInstance().register(subscriber);
        try {
            final CountDownLatch posted = new CountDownLatch(1);
            ThreadPoolManager.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    AppBus.getInstance().post(new BusEvent(1029, "site"));
                    posted.countDown();
                }
            });
            // Waits up to 5 seconds for the worker to finish posting.
            assertTrue(posted.await(5, TimeUnit.SECONDS));
            // No event yet shows that the post was queued for the main thread, not delivered on
            // the worker.
            assertNull(subscriber.event);

            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1029, subscriber.event.getCode());
            assertEquals("site", subscriber.event.getData());
            // Delivery must happen on the main looper's thread.
            assertSame(Looper.getMainLooper().getThread(), subscriber.thread);
        } finally {
            // Unregistering in finally keeps the shared AppBus from holding this subscriber for
            // later tests, even when an assertion fails.
            AppBus.getInstance().unregister(subscriber);
        }
    }
}
