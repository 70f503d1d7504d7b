package app.share.content.component;

import android.graphics.Bitmap;

import com.draviria.joyride.social.share.entities.component.ShareableComponent;

import java.io.File;

import app.share.SharePlatform;
import app.share.ShareType;

public class FileComponent implements ShareableComponent {

    public File file;
    public Bitmap bitmap;

    public FileComponent(File file) {
        this.file = file;
    }

    @Override
    public Object itemForSharingItemArray(SharePlatform platform, ShareType type) {
        // Returns null for every platform, so the file is reached only through dataToShare.
        return null;
    }

    @Override
    public Object dataToShare() {
        // The file wins over the bitmap. Null when both are null.
        return file!= null ? file : bitmap;
    }

    @Override
    public File getVideoURL() {
        return null;
    }
}
