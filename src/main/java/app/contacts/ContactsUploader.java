package app.contacts;

import app.callback.ResultCallback;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.contacts.model.ContactsModel;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.network.interfaces.IContactUploaderResponse;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.ContactsApi;

import java.util.ArrayList;
import java.util.List;

import app.adjust.request.Notification.AllContactsLoaded;
import app.adjust.request.Notification.PartialContactsLoaded;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.PreferenceStore;

import retrofit2.Call;

/**
 * Uploads contacts in batches, gathering everything sent into pendingContacts until the run ends.
 */
public class ContactsUploader {
    public ContactsModel pendingContacts;

    public static void uploadNextBatch(ContactsUploader uploader, List<ContactModel> contacts, int batchSize, int startInd, int retryCount, IContactUploaderResponse response) {
        uploader.uploadBatch(contacts, batchSize, startInd, retryCount, response);
    }

    /**
     * Reads the device contacts and uploads them in batches, unless a fetch is already running.
     */
    public void upload() {
        ContactSyncManager manager = ContactSyncManager.getInstance();
        if (manager.fetchInProgress) {
            return;
        }
        manager.fetchInProgress = true;
        manager.contactsReader.requestContacts(false, new ContactFetchListener(manager, new ResultCallback() {
            @Override
            public void onResult(boolean success, Throwable error) {
            }
        }));
    }

    public boolean hasUploadedContacts() {
        return PreferenceStore.getBoolean("contactsUploadedToServer", false);
    }

    public final void uploadBatch(List<ContactModel> contacts, int batchSize, int startInd, int retryCount, IContactUploaderResponse response) {
        int batchCount;
        // Example with 250 contacts and batchSize 100: starts 0, 100 and 200 send 100, 100 and 50,
        // then start 250 gives 0 and the run ends. After a retry, batchCount stays batchSize, so
        // the next start can pass the end. The remainder is then negative, which also ends the
        // run.
        if (retryCount != 0 || contacts.size() >= startInd + batchSize) {
            batchCount = batchSize;
        } else {
            batchCount = contacts.size() - startInd;
        }
        int sentCount = batchCount;
        if (sentCount > 0) {
            ContactsModel sendObject = new ContactsModel();
            sendObject.setUser(UserManager.getInstance().getUserModel());
            int endIndex = batchSize + startInd;
            if (endIndex > contacts.size()) {
                endIndex = contacts.size();
            }
            if (startInd < endIndex) {
                sendObject.setContacts(contacts.subList(startInd, endIndex));
            }
            List<ContactModel> sentContacts = sendObject.getContacts();
            if (pendingContacts == null) {
                pendingContacts = new ContactsModel();
            }
            if (pendingContacts.getContacts() == null || pendingContacts.getContacts().size() == 0) {
                // pendingContacts accumulates every batch sent in this run. It is only emptied in
                // the final branch.
                pendingContacts.setContacts(new ArrayList(sentContacts));
            } else {
                pendingContacts.getContacts().addAll(new ArrayList(sentContacts));
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new PartialContactsLoaded(null, sentContacts));
            boolean forcedOnce = PreferenceStore.getBoolean("CONTACTS_ONCE_UPLOADED_FORCIBLY", false);
            // The reset flag is sent on every batch until one upload succeeds, or whenever
            // forceUpload is set.
            if (ContactSyncManager.getInstance().forceUpload || !forcedOnce) {
                sendObject.setResetContactsOnServer(1);
            }
            int uploadedCount = sentCount;
            IResponseListener listener = new IResponseListener() {

                @Override
                public void success(Object result) {
                    ValnoRixData updatedFriendData = ValnoRixData.deepClone((ValnoRixData) result);
                    ContactSyncManager.getInstance().setForceUpload(false);
                    PreferenceStore.putBoolean("CONTACTS_ONCE_UPLOADED_FORCIBLY", true);
                    response.success(updatedFriendData, false);
                    // Each success starts the next batch with retries back at 0, so the chain
                    // continues until the empty branch.
                    uploadNextBatch(ContactsUploader.this, contacts, batchSize, startInd + uploadedCount, 0, response);
                }

                @Override
                public void failure(Throwable error, String errorMessage) {
                    // Each batch gets one retry. A second failure ends the whole run through
                    // response.failure.
                    if (retryCount < 1) {
                        uploadBatch(contacts, batchSize, startInd, retryCount + 1, response);
                    } else {
                        response.failure(error, errorMessage);
                    }
                }
            };

            Call<ValnoRixData> call = AppManager.getInstance().getCallbackHolder().retrofit.create(ContactsApi.class).uploadContacts(sendObject);
            RequestManager requestManager = RequestManager.getInstance();
            RequestWrapper.RequestType requestType = RequestWrapper.RequestType.ERROR_FREE_REQUEST;
            requestManager.addRequest(new RequestWrapper(call, null, listener, requestType));

        } else {
            // Reached when no contacts remain. It marks the upload as done and publishes
            // everything gathered. The success call passes null data with isfinished true.
            PreferenceStore.putBoolean("contactsUploadedToServer", true);
            org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
            if (pendingContacts == null) {
                pendingContacts = new ContactsModel();
            }
            bus.post(new AllContactsLoaded(pendingContacts));
            this.pendingContacts.setContacts(null);
            response.success(null, true);
            AppUtils.isNeverEnabled();
        }
    }

}
