/*
 * Sends an unblock request when a row's unblock button is clicked. The blocked number is the text
 * of the first child of the button's parent. The request is made for the signed-in user's phone
 * through the ContactsApi Retrofit service and queued on RequestManager. The listener then shows
 * an OK popup saying whether the unblock succeeded or failed.
 */
package app.launchpad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.domain.PopupType;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.popup.SkippableAlertDialog;
import app.quest.UserManager;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.launchpad.QATableActivity;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.ContactsApi;

import retrofit2.Call;

public class UnblockUserClickListener implements View.OnClickListener
{
    public UnblockUserClickListener(QATableActivity qaTableActivity)
    {
    }

    @Override
    public void onClick(View view)
    {
        IResponseListener listener;

        Button button = (Button) view;
        // The first child of the button's parent must be a TextView, or the cast throws.
        TextView textView = (TextView) ((ViewGroup) view.getParent()).getChildAt(0);
        listener = new IResponseListener() {
            @Override
            public void failure(Throwable error, String message)
            {
                // Failure and success differ only in the popup title; both show an OK-only dialog
                // with no close button and no secondary action.
                SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.Default, "Unblocking user failed", "");
                builder.primaryButtonText = "OK";
                builder.gifRes = null;
                builder.backgroundRes = -1;
                builder.showCloseButton = false;

                SkippableAlertDialog.Builder shownBuilder = builder.putExtras(null).setPrimaryAction(null);
                shownBuilder.secondaryButtonText2 = null;
                shownBuilder.cancelClickListener = null;
                shownBuilder.showAsync();
            }

            @Override
            public void success(Object data)
            {
                SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.Default, "Unblocked user successfully", "");
                builder.primaryButtonText = "OK";
                builder.gifRes = null;
                builder.backgroundRes = -1;
                builder.showCloseButton = false;

                SkippableAlertDialog.Builder shownBuilder = builder.putExtras(null).setPrimaryAction(null);
                shownBuilder.secondaryButtonText2 = null;
                shownBuilder.cancelClickListener = null;
                shownBuilder.showAsync();
            }
        };
        String blockedUser = textView.getText().toString();
        UserModel userModel = UserManager.getInstance().getUserModel();
        // If the current user has no phone, nothing is queued and no popup appears.
        if (userModel.getPhone() != null) {
            Call<Object> call = AppManager.getInstance().getCallbackHolder().apiClient.create(ContactsApi.class).unblockUser(userModel.getPhone(), blockedUser);
            RequestManager.getInstance().enqueue(new RequestWrapper(call, null, listener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
        }
    }
}
