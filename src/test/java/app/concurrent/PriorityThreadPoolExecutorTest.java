package app.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import app.concurrent.priority.Priority;

public class PriorityThreadPoolExecutorTest {

    @Test
    public void queuedTasksRunHighestPriorityFirst() throws Exception {
        PriorityThreadPoolExecutor pool = new PriorityThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                Executors.defaultThreadFactory());
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(3);
        List<Priority> order = new CopyOnWriteArrayList<>();

        // Holds the only thread so the next tasks wait in the queue.
        pool.execute(new PriorityTask(Priority.LOW) {
            @Override
            public void run() {
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            }
        });
        for (Priority priority : new Priority[]{Priority.LOW, Priority.IMMEDIATE, Priority.MEDIUM}) {
            pool.execute(new PriorityTask(priority) {
                @Override
                public void run() {
                    order.add(priority);
                    done.countDown();
                }
            });
        }
        release.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(Priority.IMMEDIATE, Priority.MEDIUM, Priority.LOW), order);
        pool.shutdownNow();
    }

    @Test(expected = ClassCastException.class)
    public void rejectsPlainRunnables() {
        PriorityThreadPoolExecutor pool = new PriorityThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                Executors.defaultThreadFactory());
        try {
            pool.execute(() -> { });
        } finally {
            pool.shutdownNow();
        }
    }
}
