package cn.lanmeto.god.apshare;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Alipay share entry is declared open to the Alipay app, and starts (and closes, no share having been made). */
@RunWith(RobolectricTestRunner.class)
public class ShareEntryActivityTest {

    @Test
    public void alipayShareEntryIsDeclaredAndStarts() throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName("cn.lanmeto.god", ShareEntryActivity.class.getName()), PackageManager.GET_META_DATA);
        assertTrue(info.exported);
        ShareEntryActivity entry = Robolectric.buildActivity(ShareEntryActivity.class).setup().get();
        assertTrue(entry.isFinishing());
    }
}
