package app.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.draviria.joyride.R;

import com.draviria.joyride.invite.InviteTrigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.social.SignedInApp;
import app.social.SignedInAppTest;

/** J24: the share roll, opened from the settings' share entry, shares the inviter's link. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest extends SignedInAppTest {

    @Test
    public void shareRollSendsTheInviteLink() throws Exception {
        long me = SignedInApp.newUser(backend, "2025550161", "Ida");
        SignedInApp.Host host = SignedInApp.start(backend, me);

        // the settings' share entry
        InviteManager.getInstance().invite(InviteTrigger.SettingsShare, null, null, true);
        View[] more = {null};
        SignedInApp.idleUntil(3000, () -> {
            DialogFragment roll = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("share_roll_fragment");
            more[0] = roll == null || roll.getDialog() == null ? null : row(roll.getDialog().getWindow().getDecorView(), "More");
            return more[0] != null;
        });
        assertNotNull("the share roll offers More", more[0]);
        more[0].performClick();

        Intent[] chooser = {null};
        SignedInApp.idleUntil(3000, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser[0] = next;
            }
            return chooser[0] != null;
        });
        assertNotNull("the share sheet opens", chooser[0]);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("uId=" + me));
    }

    /** The share roll's row whose label reads the given text. */
    private static View row(View view, String label) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                TextView text = child.findViewById(R.id.tv_share_text);
                if (child.getId() == View.NO_ID && text != null && label.contentEquals(text.getText())
                        && group.getId() == R.id.rv_share_view) {
                    return child;
                }
                View found = row(child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
