package app.contacts;

import android.text.TextUtils;
import android.util.Pair;

import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.network.interfaces.IContactUploaderResponse;

import app.analytics2.BiEventManager;
import app.valnorix.FriendManager;
import app.valnorix.ValnoRixCache;
import app.util.Utils;

/**
 * Turns upload progress into friend-network updates and reports the final outcome to the batch
 * callback.
 */
public class UploadResponseHandler implements IContactUploaderResponse {
    public final ContactsUploadBatch batch;

    public UploadResponseHandler(ContactsUploadBatch batch) {
        this.batch = batch;
    }

    @Override
    public void failure(Throwable throwable, String error) {
        String eventName = "UploadContactFailed";
        // The exception message is appended only when there is one. Otherwise the plain event name
        // is posted.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            eventName = Utils.newBuilderString("UploadContactFailed ").append(throwable.getMessage()).toString();
        }
        BiEventManager.getDefaultInstance().postNotificationEvent(eventName);
        this.batch.callback.onResult(false, throwable);
    }

    @Override
    public void success(Object updatedFriendData, boolean isfinished) {
        ValnoRixData fndData = (ValnoRixData) updatedFriendData;
        // The final call carries null data. That is safe because this branch never reads it.
        if (isfinished) {
            this.batch.callback.onResult(true, null);
        } else {
            Utils.newBuilderString("finished uploadoperationqueue:").append(fndData.timeStamp).toString();
            // The cache returns the data to forward, so the cached version is what listeners
            // receive.
            fndData = ValnoRixCache.getInstance().updateCache(fndData);
            FriendManager.getInstance().onValnoRixDataFetched(new Pair<ValnoRixData, Boolean>(fndData, Boolean.valueOf(false)));
        }
    }
}
