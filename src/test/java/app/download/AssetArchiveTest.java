package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssetArchiveTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void onlyLowerCaseZipArchivesAreUnpacked() {
        ZipFileFilter filter = new ZipFileFilter();

        assertTrue(filter.accept(folder.getRoot(), "game.zip"));
        assertFalse(filter.accept(folder.getRoot(), "GAME.ZIP"));
        assertFalse(filter.accept(folder.getRoot(), "game.zip.part"));
    }

    @Test
    public void downloadedStreamIsCopiedIntoANewFolder() throws Exception {
        File target = new File(folder.getRoot(), "assets/filters/a.zip");
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }

        StreamCopyTask task = new StreamCopyTask(target, null);

        assertTrue(target.exists());
        assertEquals(Boolean.TRUE, task.doInBackground(new ByteArrayInputStream(data)));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }
}
