package app.share.handler;

import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

import app.share.SharePlatform;
import app.share.content.BaseShareContent;
import app.support.AppUtils;
import app.util.Utils;

/**
 * The generic share: the system share sheet over an ACTION_SEND intent, started with request
 * code 205 so the result comes back under the Generic platform.
 */
public class DralaNiaHandler extends ShareTarget {

    @Override
    public void share(BaseShareContent shareData, SharePlatform shareTarget) {
        String caption = shareData.getCaption(shareTarget);
        String text = Utils.concatThreeDup(shareData.getTitle(shareTarget), " ", caption);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A video file takes priority over the data file, as in ShareTarget.
        File file = shareData.getVideoFile();
        String type = "video/*";
        if (file == null && shareData.getData() instanceof File) {
            file = (File) shareData.getData();
            type = "image/*";
        }
        if (file != null) {
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(AppUtils.getCurrentActivity(), "com.draviria.joyride.fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        AppUtils.getCurrentActivity().startActivityForResult(Intent.createChooser(intent, "Share using"), 205);
    }
}
