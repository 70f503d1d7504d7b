package app.createshow;

import backend.BackendServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowChoreographer;

/** A class of job tests that go through JobSteps: the backend stand-in for the class, frames on the clock, and the reset after each test. */
public abstract class JobStepsTest {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().useForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        // the URLs are made once per process: this class's backend (a rerun's has its own port)
        app.device.ServerUrls.instance = new app.device.ServerUrls();
    }

    @After
    public void resetApp() throws Exception {
        JobSteps.resetApp();
    }
}
