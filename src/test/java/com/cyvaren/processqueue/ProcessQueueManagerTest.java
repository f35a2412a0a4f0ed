package com.cyvaren.processqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.cyvaren.mobile.sdk.cb.b;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProcessQueueManagerTest {

    private final List<BaseManager.State> reported = new ArrayList<>();
    private final ProcessQueueManager queue = ProcessQueueManager.getInstance();

    @Before
    public void stopQueue() {
        queue.processing = false;
        queue.stop();
        queue.setCallbackHandler(new Handler(Looper.getMainLooper(), msg -> {
            reported.add(BaseManager.State.values()[msg.what]);
            return true;
        }));
    }

    @Test
    public void startPauseResumeAndStopFollowTheStateRules() throws b {
        queue.start();
        assertRefused(queue::start);
        queue.pause();
        assertEquals(BaseManager.State.PAUSE, queue.getState());
        queue.resume();
        assertEquals(BaseManager.State.RESUME, queue.getState());
        assertRefused(queue::start);
        queue.stop();
        assertRefused(queue::pause);
        assertRefused(queue::resume);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(BaseManager.State.STARTED, BaseManager.State.PAUSE, BaseManager.State.RESUME,
                BaseManager.State.STOPPED), reported);
    }

    @Test
    public void stopWaitsForTheRequestInFlightAndThenDropsPendingOnes() throws b {
        queue.start();
        queue.processing = true;
        ProcessRequest request = new ProcessRequest();
        request.setId(7L);
        queue.enqueue(request);
        queue.stop();
        assertEquals(BaseManager.State.STARTED, queue.getState());
        assertTrue(queue.containsRequest(request));
        queue.processing = false;
        queue.stop();
        assertEquals(BaseManager.State.STOPPED, queue.getState());
        assertFalse(queue.containsRequest(request));
    }

    private interface QueueCall {
        void run() throws b;
    }

    private static void assertRefused(QueueCall call) {
        try {
            call.run();
            fail("expected the queue to refuse");
        } catch (b expected) {
            // refused
        }
    }
}
