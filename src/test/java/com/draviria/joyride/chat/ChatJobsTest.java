package com.draviria.joyride.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.models.user.UserModel;
import com.google.gson.JsonObject;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.social.SignedInApp;
import app.social.SignedInAppTest;
import backend.BackendState;
import backend.ChatRoutes;

/** J23: a 1:1 chat opened from a friend's profile sends a message that the archive keeps. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends SignedInAppTest {

    @Test
    public void sentMessageReachesTheArchive() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550121", "Cy");
        long bob = SignedInApp.newUser(backend, "2025550122", "Bo");
        BackendState.set(backend.state.friends, me).add(bob);
        BackendState.set(backend.state.friends, bob).add(me);
        SignedInApp.Host host = SignedInApp.start(backend, me);
        UserModel peer = SignedInApp.model(backend, bob);
        // the profile's chat button hands ChatActivity the topic the cache made on a pool thread
        Topic topic = Executors.newSingleThreadExecutor().submit(
                () -> AppManager.getInstance().getChatStore().getTopicCache().getOrCreateP2PTopic(peer)).get();
        Intent intent = new Intent(host, ChatActivity.class).putExtra("ARGS_TOPIC", topic).putExtra("ARGS_TRIGGER", "user_profile");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        SignedInApp.idleUntil(500, () -> false);

        ((EditText) chat.findViewById(R.id.composer_edittext)).setText("see you at the show");
        app.wallet.MoneyJobs.tap(chat.findViewById(R.id.composer_send));

        assertTrue("the archive holds the message to the friend", SignedInApp.idleUntil(5000, () -> {
            synchronized (backend.state) {
                for (JsonObject m : backend.area(ChatRoutes.class).messages) {
                    if (m.get("toUserId").getAsLong() == bob && m.toString().contains("see you at the show")) {
                        return true;
                    }
                }
                return false;
            }
        }));
    }
}
