package id.jaltavik.priadimulia.afilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BrowsingTest extends AppTest {

    @Test
    public void startListsFoldersByNameThenFilesByExtensionAndName() throws Exception {
        make("zeta/");
        make("Alpha/");
        make("b.txt");
        make("A.jpg");
        make("a.txt");
        start();

        assertEquals(1, activity.pagerAdapter.getCount());
        assertEquals(Arrays.asList("Alpha", "zeta", "A", "a", "b"), rows());
        ListView list = list();
        View folderRow = list.getAdapter().getView(0, null, list);
        View fileRow = list.getAdapter().getView(2, null, list);
        assertNull(folderRow.findViewById(R.id.file_date));
        assertNull(folderRow.findViewById(R.id.file_size));
        assertNotNull(fileRow.findViewById(R.id.file_date));
    }

    @Test
    public void startWithoutStorageSaysSoAndFinishes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        start();

        assertEquals("External storage not mounted.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
