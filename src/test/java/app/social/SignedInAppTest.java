package app.social;

import backend.BackendServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowChoreographer;

/** A class of tests of a signed-in user: the backend stand-in for the class, frames on the clock, and the reset after each test. */
public abstract class SignedInAppTest {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start().useForApp();
        // the first test's app is made next; an earlier class's threads may have left a default EventBus
        SignedInApp.reset();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        // the URLs are made once per process: this class's backend
        app.device.ServerUrls.instance = new app.device.ServerUrls();
    }

    @After
    public void reset() throws Exception {
        SignedInApp.reset();
    }
}
