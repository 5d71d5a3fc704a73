/*
 * Tests broadcast channels. Handles from BroadcastChannelFactory with the same name share
 * subscribers, and a post reaches every handler on that name in the order they were added,
 * whichever handle added them. Closing a handle removes only its own handlers. The second test
 * uses a project-scoped dispatcher, which is started before posting and stopped in finally, and
 * checks that delivery runs on another thread in posting order.
 */
package com.talvetra.luanative.broadcastchannel;

import com.talvetra.luanative.broadcastchannel.channel.BroadcastChannelFactory;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.dispatcher.impl.BroadcastChannelDispatcher;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.sevice.project.broadcastchannel.ProjectBroadcastChannelDispatcher;
import com.intellij.openapi.project.Project;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BroadcastChannelTest {

    @Test
    void deliversInSubscriptionOrderAndCloseDetachesOnlyItsHandle() {
        List<String> seen = new ArrayList<>();
        // Two handles on T_ORDER and one on T_OTHER; the T_OTHER handler must never fire for
        // T_ORDER posts.
        iBroadcastChannel first = BroadcastChannelFactory.getInstance("T_ORDER");
        iBroadcastChannel second = BroadcastChannelFactory.getInstance("T_ORDER");
        iBroadcastChannel other = BroadcastChannelFactory.getInstance("T_OTHER");
        first.onMessage(e -> seen.add("a:" + e.getType() + ":" + e.getData()));
        second.onMessage(e -> seen.add("b:" + e.getType()));
        first.onMessage(e -> seen.add("c:" + e.getType()));
        other.onMessage(e -> seen.add("other"));

        second.postMessage("X", 1);
        // Handlers a and c were added through first and b through second, yet they run in
        // subscription order a, b, c.
        assertEquals(List.of("a:X:1", "b:X", "c:X"), seen);

        // a re-posted event keeps its type and data
        seen.clear();
        iMessageEvent[] captured = new iMessageEvent[1];
        iBroadcastChannel forward = BroadcastChannelFactory.getInstance("T_FORWARD");
        forward.onMessage(e -> captured[0] = e);
        // postMessage also accepts an event, so a received event can be posted again with its type
        // and data unchanged.
        first.onMessage(forward::postMessage);
        second.postMessage("Y", "data");
        assertEquals("Y", captured[0].getType());
        assertEquals("data", (String) captured[0].getData());

        seen.clear();
        // Closing first drops a, c and the forwarding handler; b on second still receives Z, and
        // null data is delivered.
        first.close();
        second.postMessage("Z", null);
        assertEquals(List.of("b:Z"), seen);
        second.close();
        forward.close();
        other.close();
    }

    @Test
    void runningDispatcherDeliversOffThePostingThreadInPostOrder() throws Exception {
        // A dynamic proxy for Project answers only hashCode and equals, both by identity, so it
        // can key the per-project dispatcher lookup; every other call returns null.
        Project project = (Project) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Project.class},
                (p, m, a) -> m.getName().equals("hashCode") ? System.identityHashCode(p) : m.getName().equals("equals") ? p == a[0] : null);
        BroadcastChannelDispatcher projectDispatcher = ProjectBroadcastChannelDispatcher.getInstance(project);
        projectDispatcher.start();
        try {
            List<Integer> order = Collections.synchronizedList(new ArrayList<>());
            List<Thread> threads = Collections.synchronizedList(new ArrayList<>());
            CountDownLatch posted = new CountDownLatch(1);
            CountDownLatch done = new CountDownLatch(1);
            iBroadcastChannel channel = BroadcastChannelFactory.getInstance(project, "T_ASYNC");
            channel.onMessage(e -> {
                threads.add(Thread.currentThread());
                int n = e.getData();
                order.add(n);
                // Event 0 blocks the delivery thread until all five posts are done and then posts
                // 99 from within the handler. 99 arriving last shows that it was queued behind 1
                // to 4 rather than delivered inline.
                if (n == 0) {
                    // posted from inside a delivery: queued behind the events already posted
                    try {
                        posted.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                    channel.postMessage("N", 99);
                }
                if (n == 99) {
                    done.countDown();
                }
            });
            for (int i = 0; i < 5; i++) {
                channel.postMessage("N", i);
            }
            posted.countDown();
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals(List.of(0, 1, 2, 3, 4, 99), order);
            // The first delivery ran on a dispatcher thread, not on the test thread.
            assertNotSame(Thread.currentThread(), threads.get(0));
            channel.close();
        } finally {
            projectDispatcher.stop();
        }
    }
}
