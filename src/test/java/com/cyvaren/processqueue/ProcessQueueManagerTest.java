/*
 * Tests the state rules of the ProcessQueueManager singleton with Robolectric. Each test first
 * resets the shared instance and installs a main-looper Handler that records every reported state.
 * Tests set the processing flag directly to stand for a request in progress. A call that throws b
 * counts as refused.
 */
package com.cyvaren.processqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.mobile.sdk.cb.b;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ProcessQueueManagerTest {

    /**
     * This list fills only when the main looper runs, which is why the first test idles the looper
     * before comparing.
     */
    private final List<BaseManager.State> reported = new ArrayList<>();
    private final ProcessQueueManager queue = ProcessQueueManager.getInstance();

    @Before
    public void stopQueue() {
        // processing is cleared first because stop() does not take effect while it is true, as the
        // second test shows.
        queue.processing = false;
        queue.stop();
        queue.setCallbackHandler(new Handler(Looper.getMainLooper(), msg -> {
            // msg.what is read as an ordinal of BaseManager.State.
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
        // The four accepted calls give four entries, in call order; the refused calls add none.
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
        // While processing is true, this stop leaves the state STARTED and request 7 still queued.
        queue.stop();
        assertEquals(BaseManager.State.STARTED, queue.getState());
        assertTrue(queue.containsRequest(request));
        queue.processing = false;
        // Once processing is false, stop applies and drops the pending request.
        queue.stop();
        assertEquals(BaseManager.State.STOPPED, queue.getState());
        assertFalse(queue.containsRequest(request));
    }

    @Test
    public void stopDuringARequestIsAppliedWhenTheNextFinishesWithoutProcessing() throws Exception {
        queue.start();
        queue.processing = true;
        ProcessRequest first = unprocessedRequest(8L);
        ProcessRequest second = unprocessedRequest(9L);
        queue.enqueue(first);
        queue.enqueue(second);
        queue.stop();
        queue.processing = false;
        // After processing is cleared, the deferred stop is applied only as the queue polls again,
        // so the test advances the looper clock.
        awaitPolled(() -> queue.getState() == BaseManager.State.STOPPED);
        assertFalse(queue.containsRequest(second));
    }

    /** Lets the clock go on, so the queue polls again, until done holds. */
    private static void awaitPolled(BooleanSupplier done) throws InterruptedException {
        // Worked through: up to 100 rounds, each sleeping 10 ms of real time and moving the main
        // looper 100 ms, which bounds the wait at about 1 s of real time and 10 s of looper time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static ProcessRequest unprocessedRequest(long id) {
        ProcessRequest request = new ProcessRequest();
        request.setId(id);
        request.setImagePerfectionProfile(new ImagePerfectionProfile());
        // For id 8 both paths are /a/8.jpeg.
        request.setInputFilePath("/a/" + id + ".jpeg");
        request.setOutputFilePath("/a/" + id + ".jpeg");
        return request;
    }

    /**
     * Lets method references to queue calls that declare b be passed to assertRefused.
     */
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
