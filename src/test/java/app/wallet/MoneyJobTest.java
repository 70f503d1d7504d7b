package app.wallet;

import backend.BackendServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** A class of the money jobs' tests: the backend stand-in for the class, frames on the clock, and the reset after each test. */
public abstract class MoneyJobTest {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = MoneyJobs.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pauseFrames() throws Exception {
        MoneyJobs.pauseFrames();
    }

    @After
    public void resetEventBus() throws Exception {
        MoneyJobs.resetEventBus();
    }
}
