package com.draviria.joyride.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.NotificationListenerService;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.chat.model.message.ChatMessage;
import com.draviria.joyride.chat.model.topic.Topic;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.user.UserModel;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import app.battle.analytics.JoyrideUtils;
import app.launchpad.holder.CardUserHolder;
import app.pubnub.PubNubClient;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.wallet.MoneyJobs;
import backend.BackendState;
import backend.ChatRoutes;

/** J23: a 1:1 chat with a friend, opened from his card on the friends tab, sends a message that the archive keeps and shows his live reply; a friend's message reaches the friends centre and its push opens the chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest extends SignedInAppTest {

    @Test
    public void chatOpenedFromTheFriendsTabSendsAMessageTheArchiveKeepsAndShowsHisReply() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550121", "Cy");
        long bob = SignedInApp.newUser(backend, "2025550122", "Bo");
        BackendState.set(backend.state.friends, me).add(bob);
        BackendState.set(backend.state.friends, bob).add(me);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        // his card on the friends tab: his picture opens his profile, whose chat button opens the chat
        SignedInApp.showTab(launchpad, R.id.lp_friends);
        MoneyJobs.tap(SignedInApp.await(() -> friendsPicture(launchpad.getWindow().getDecorView(), bob)));
        MoneyJobs.tap(SignedInApp.await(() -> shownInProfile(R.id.img_chat)));
        Intent open = SignedInApp.started(i -> i.getComponent() != null && ChatActivity.class.getName().equals(i.getComponent().getClassName()));
        ActivityController<?> launchpadScreen = SignedInApp.controller(launchpad).pause();
        ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class, open).setup();
        launchpadScreen.stop();
        ChatActivity chat = chatScreen.get();
        SignedInApp.idleUntil(500, () -> false);

        ((EditText) chat.findViewById(R.id.composer_edittext)).setText("see you at the show");
        MoneyJobs.tap(chat.findViewById(R.id.composer_send));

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
        // her own message shows in the chat
        SignedInApp.await(() -> MoneyJobs.withText(chat.getWindow().getDecorView(), "see you at the show"));

        // his reply from his phone, as his chat sends it (ChatFragment.onSentClick): in his topic for her, on her private channel
        ChatMessage reply = new ChatMessage(JoyrideUtils.getP2pChannelName(me), "bring your headphones");
        reply.setFromUserId(bob);
        reply.setToUserId(me);
        PubNub bobsPhone = new PubNub(new PNConfiguration().setUuid(PubNubClient.buildUuid(String.valueOf(bob))));
        bobsPhone.publish().message(reply).channel(JoyrideUtils.getP2pChannelName(me)).async(null);
        bobsPhone.destroy();
        SignedInApp.await(() -> MoneyJobs.withText(chat.getWindow().getDecorView(), "bring your headphones"));
        SignedInApp.frames(chat);
        AppStartTest.save(chat, "j23-reply-in-chat");

        // back from the chat and his profile, the friends centre lists the chat with his reply
        MoneyJobs.tap(chat.findViewById(R.id.img_back_arrow));
        assertTrue(chat.isFinishing());
        chatScreen.pause();
        launchpadScreen.restart().resume();
        chatScreen.stop().destroy();
        MoneyJobs.tap(SignedInApp.await(() -> shownInProfile(R.id.backButton)));
        MoneyJobs.tap(SignedInApp.await(() -> laidOut(launchpad.friendCountLpView) != null ? launchpad.friendCountLpView : laidOut(launchpad.inviteIcon)));
        SignedInApp.await(() -> {
            DialogFragment centre = (DialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("GardaLix");
            return centre == null || centre.getDialog() == null ? null : MoneyJobs.withText(centre.getDialog().getWindow().getDecorView(), "bring your headphones");
        });
        AppStartTest.save(launchpad, "j23-reply-in-friends-centre");
    }

    /** J21/J23/J31: a friend's message, archived as his app archives it, shows in the friends centre, and its push's tap opens the chat with him. */
    @Test
    public void friendsMessageIsShownAndItsPushOpensTheChat() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550123", "Di");
        long ed = SignedInApp.newUser(backend, "2025550124", "Ed");
        BackendState.set(backend.state.requestsSent, ed).add(me);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);
        // she accepts his request in the friends centre, which the count of what waits there opens
        MoneyJobs.tap(SignedInApp.await(() -> laidOut(launchpad.friendCountLpView)));
        MoneyJobs.tap(SignedInApp.await(() -> inFriendsCentre(launchpad, R.id.accept)));
        SignedInApp.waitFor(() -> {
            synchronized (backend.state) {
                return BackendState.set(backend.state.friends, me).contains(ed);
            }
        });

        // his message, as his app archives it: in his topic for her
        ChatMessage message = new ChatMessage(JoyrideUtils.getP2pChannelName(me), "see you at the show");
        message.setFromUserId(ed);
        message.setToUserId(me);
        synchronized (backend.state) {
            backend.area(ChatRoutes.class).messages.add(GsonParser.getInstance().getGson().toJsonTree(message).getAsJsonObject());
        }
        // the push comes while she is out of the app; she taps it
        SignedInApp.leave();
        Bundle push = new Bundle();
        push.putString("gcm_campaign_id", "chat-" + ed);
        push.putString("title", "Ed sent you a message");
        push.putString("message", "see you at the show");
        push.putString("jr_deeplink_type", "message_view");
        push.putString("jr_user_id", String.valueOf(ed));
        Robolectric.setupService(NotificationListenerService.class).onMessageReceived(new RemoteMessage(push));
        Notification posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        LaunchPadActivity opened = Robolectric.buildActivity(LaunchPadActivity.class,
                SignedInApp.open(shadowOf(posted.contentIntent).getSavedIntent())).setup().get();

        MoneyJobs.tap(SignedInApp.await(() -> laidOut(opened.friendCountLpView)));
        SignedInApp.await(() -> {
            DialogFragment centre = (DialogFragment) opened.getSupportFragmentManager().findFragmentByTag("GardaLix");
            return centre == null || centre.getDialog() == null ? null : MoneyJobs.withText(centre.getDialog().getWindow().getDecorView(), "see you at the show");
        });
        Intent chat = SignedInApp.started(i -> i.getComponent() != null && ChatActivity.class.getName().equals(i.getComponent().getClassName()));
        assertEquals(JoyrideUtils.getP2pChannelName(ed), ((Topic) chat.getParcelableExtra("ARGS_TOPIC")).getId());
        ChatActivity conversation = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        SignedInApp.await(() -> MoneyJobs.withText(conversation.getWindow().getDecorView(), "see you at the show"));
    }

    /** The view once it is shown with a size (the launchpad's count shows when there is something in the friends centre). */
    private static View laidOut(View view) {
        return view.isShown() && view.getHeight() > 0 ? view : null;
    }

    /** The shown view of the given id in the friends centre's list. */
    private static View inFriendsCentre(LaunchPadActivity launchpad, int id) {
        DialogFragment centre = (DialogFragment) launchpad.getSupportFragmentManager().findFragmentByTag("GardaLix");
        View view = centre == null || centre.getDialog() == null ? null : centre.getDialog().findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    /** The picture on the friend's card in a launchpad list. */
    private static View friendsPicture(View view, long friend) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof CardUserHolder && String.valueOf(friend).equals(((CardUserHolder) holder).userGroup.getFirstUserInGroup().getUserId())) {
                    return ((CardUserHolder) holder).cardUserView.findViewById(R.id.iv_avatar);
                }
            }
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = friendsPicture(((android.view.ViewGroup) view).getChildAt(i), friend);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The button of the given id on the shown profile. */
    private static View shownInProfile(int id) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View button = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (button != null && button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }
}
