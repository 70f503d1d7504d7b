/*
 * Extends the save-video flow so that, once the video is saved, it is sent to the TikTok app, with
 * an instruction dialog shown first for a limited number of saves. Both the dialog's callback and
 * the direct path end in shareToTikTok.
 */
package app.share.handler;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.draviria.joyride.models.AppParamModel;

import java.io.File;

import app.battle.analytics.JoyrideUtils;
import app.domain.PopupType;
import app.share.SharePlatform;
import app.share.content.BaseShareContent;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.update.popup.UpdateDialogPresenter;

public class TikTokShareHandler extends SaveVideoHandler {

    @Override
    public boolean isAvailable() {
        return JoyrideUtils.isPackageInstalled(SharePlatform.TikTok.getValue(), false);
    }

    @Override
    public void showSavedToast() {
       int maxCountForTiktokInstructionPopup = AppParamModel.getInstance().getMaxCountToShowTiktokInstructionPopup();
        // The count starts at 1 when unset and rises each time the dialog is shown; with a maximum
        // of 3 the dialog appears for the first two saves and later saves share directly.
        int presentCount = PreferenceStore.getInt("TIKTOK_INSTRUCTION_POPUP_COUNT", 1);
        if (maxCountForTiktokInstructionPopup > presentCount) {
            PreferenceStore.putInt("TIKTOK_INSTRUCTION_POPUP_COUNT", ++presentCount);
            UpdateDialogPresenter presenter =
                    new UpdateDialogPresenter((AppCompatActivity) AppUtils.getCurrentActivity());
            presenter.showDialog(PopupType.TikTokInstructions, new TikTokInstructionCallback(this));
        } else {
            shareToTikTok();
        }
    }

    public final void shareToTikTok() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");

        // The intent is limited to the target's package and carries the content's video file
        // through the FileProvider authority, not the gallery copy; with no file it is sent
        // without a stream.
        shareIntent.setPackage(target.getValue());
        File file = shareData.getVideoFile();
        if (file!=null){
            Uri uri = FileProvider.getUriForFile(AppUtils.getCurrentActivity(),"com.draviria.joyride.fileprovider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        // findActivity comes from ShareTarget; the activity is started for result with request
        // code 205 only when it returns non-null.
        if (findActivity(shareIntent, target.getValue()) != null) {
            AppUtils.getCurrentActivity().startActivityForResult(shareIntent, 205);
        }
    }

    @Override
    public void share(BaseShareContent shareData, SharePlatform target) {
        this.shareData = shareData;
        this.target = target;
        requestStoragePermission();
    }
}
