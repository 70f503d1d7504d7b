package app.contacts;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.utils.permissions.interfaces.UserPermissionStatusListener;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.adjust.request.StringNotification;
import app.adjust.request.Notification.ContactsLoadedInMemory;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;

/**
 * Loads device contacts through a loader and shares a single load among every caller that asks
 * while it runs.
 */
public class ContactsReader {
    public List<ContactModel> cachedContacts;
    public boolean contactsLoaded = false;
    public boolean fetchRequested = false;
    public boolean isReadingContacts;
    public boolean loadingInProgress = false;
    public Set<IResponseListener<List<ContactModel>>> pendingListeners = new HashSet<>();

    /**
     * Counts contacts that have a phone number. ContactSyncManager compares this against the last
     * stored count.
     */
    public int countContactsWithPhone() {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Cursor cursor = JoyrideApplication.instance.getContentResolver()
                .query(uri, null, "has_phone_number = 1", null, "lookup");
        int contactNumber = cursor.getCount();
        cursor.close();
        return contactNumber;
    }

    public void requestContacts(boolean isCacheAlso, final IResponseListener listener) {
        // Set before the guest check, so a guest call still changes whether the next load gets
        // cached.
        this.fetchRequested = isCacheAlso;
        // A guest gets no result, and the listener is never called.
        if (UserManager.getInstance().isGuest()) {
            return;
        }
        // Runtime permission only exists from API 23. Older versions were granted contacts at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(JoyrideApplication.instance, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                startLoader(listener);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(AppUtils.getCurrentActivity(), "android.permission.READ_CONTACTS")) {
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new StringNotification("NOTIFICATION_CONTACT_PERMISSION_NOT_GRANTED"));
            } else if (PreferenceStore.getBoolean("android.permission.READ_CONTACTS", false)) {
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new StringNotification("NOTIFICATION_CONTACT_PERMISSION_NOT_GRANTED"));
            } else {
                // The listener loads contacts only once permission is granted. A denial leaves the
                // caller without a result.
                UserPermissionStatusListener contactsListener = new UserPermissionStatusListener() {

                    @Override
                    public void onPermissionGranted(PermissionType type) {
                        startLoader(listener);
                    }

                    @Override
                    public void onPermissionDenied(PermissionType type) {
                    }

                    @Override
                    public boolean keepListeningForever() {
                        return false;
                    }
                };
                PermissionManager.getInstance().addListener(contactsListener, PermissionType.Contacts);
                ActivityCompat.requestPermissions(AppUtils.getCurrentActivity(), new String[]{"android.permission.READ_CONTACTS"}, 100);
            }
        } else {
            startLoader(listener);
        }
    }

    public final void startLoader(IResponseListener<List<ContactModel>> listener) {
        // Every caller joins the set. Only the first one starts the loader, and the rest wait for
        // its result.
        this.pendingListeners.add(listener);
        if (this.loadingInProgress) {
            return;
        }
        this.loadingInProgress = true;
        // A Looper is prepared when the current thread has none.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        Bundle args = new Bundle();
        ContactsLoaderCallback cursorCallbacks = new ContactsLoaderCallback(this);
        AppUtils.getCurrentActivity().getLoaderManager().restartLoader(0, args, cursorCallbacks);
    }

    public void onContactsLoaded(List<ContactModel> contacts) {
        Set<IResponseListener<List<ContactModel>>> set = new HashSet<>(this.pendingListeners);
        this.pendingListeners.clear();
        IResponseListener cursorListener;
        // Every listener that waited on this load gets the same list. The set is emptied first, so
        // each listener is notified once.
        if (set != null && set.size() > 0) {
            for (IResponseListener<List<ContactModel>> responseListener : set) {
                cursorListener = responseListener;
                if (cursorListener != null) {
                    cursorListener.success(contacts);
                }
            }
        }
        // Caching happens only when requested, so plain loads leave cachedContacts unchanged.
        if (this.fetchRequested && !this.isReadingContacts) {
            this.isReadingContacts = true;
            this.cachedContacts = new LinkedList();
            this.cachedContacts = contacts;
            this.isReadingContacts = false;
            this.fetchRequested = false;
            this.contactsLoaded = true;
            org.greenrobot.eventbus.EventBus.getDefault().post(new ContactsLoadedInMemory());
        }
        // Cleared last, so a request made during the notifications above joins the set and a new
        // loader is started for it here.
        this.loadingInProgress = false;
        if (!this.pendingListeners.isEmpty()) {
            startLoader(this.pendingListeners.iterator().next());
        }
        AppUtils.isNeverEnabled();
    }
}
