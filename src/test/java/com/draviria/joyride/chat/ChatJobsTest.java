package com.draviria.joyride.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.launchpad.holder.CardUserHolder;
import app.social.SignedInApp;
import app.social.SignedInAppTest;
import app.wallet.MoneyJobs;
import backend.BackendState;
import backend.ChatRoutes;

/** J23: a 1:1 chat with a friend, opened from his card on the friends tab, sends a message that the archive keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1280dp")
public class ChatJobsTest extends SignedInAppTest {

    @Test
    public void chatOpenedFromTheFriendsTabSendsAMessageTheArchiveKeeps() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550121", "Cy");
        long bob = SignedInApp.newUser(backend, "2025550122", "Bo");
        BackendState.set(backend.state.friends, me).add(bob);
        BackendState.set(backend.state.friends, bob).add(me);
        LaunchPadActivity launchpad = SignedInApp.startLaunchpad(backend, me);

        // his card on the friends tab: his picture opens his profile, whose chat button opens the chat
        SignedInApp.showTab(launchpad, R.id.lp_friends);
        MoneyJobs.tap(SignedInApp.await(() -> friendsPicture(launchpad.getWindow().getDecorView(), bob)));
        MoneyJobs.tap(SignedInApp.await(() -> shownChatButton()));
        Intent open = SignedInApp.started(i -> i.getComponent() != null && ChatActivity.class.getName().equals(i.getComponent().getClassName()));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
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

    /** The chat button of the shown profile. */
    private static View shownChatButton() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View chat = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(R.id.img_chat) : null;
            if (chat != null && chat.getVisibility() == View.VISIBLE) {
                return chat;
            }
        }
        return null;
    }
}
