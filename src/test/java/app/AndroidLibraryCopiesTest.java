package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.Rect;
import org.robolectric.RuntimeEnvironment;
import app.system.PackageInfoProvider;
import com.mikhaellopez.circularimageview.CircularImageView;
import compat.geometry.EdgeInsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ui.outline.CircularImageOutline;

/** The library copies that need Android: insets, package lookups, the round image outline. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLibraryCopiesTest {

    @Test
    public void edgeInsetsBridgeAndShareTheEmptyInstance() {
        assertSame(EdgeInsets.EMPTY, EdgeInsets.of(0, 0, 0, 0));
        EdgeInsets insets = EdgeInsets.fromInsets(Insets.of(1, 2, 3, 4));
        assertEquals(new EdgeInsets(1, 2, 3, 4), insets);
        assertEquals(Insets.of(1, 2, 3, 4), insets.toInsets());
    }

    @Test
    public void packageInfoProviderLooksUpPackages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfoProvider provider = new PackageInfoProvider(context);
        assertEquals("1.0.0", provider.getPackageInfo2(context.getPackageName(), 0).versionName);
        assertEquals(context.getPackageName(), provider.getApplicationInfo2(context.getPackageName(), 0).packageName);
        assertFalse(provider.isCallerInstantApp());
        try {
            provider.getPackageInfo2("no.such.app", 0);
            fail("unknown package found");
        } catch (PackageManager.NameNotFoundException expected) {
        }
    }

    @Test
    public void circularOutlineIsTheImageSquare() {
        CircularImageView image = new CircularImageView(RuntimeEnvironment.getApplication());
        image.layout(0, 0, 40, 30);
        Outline outline = new Outline();
        new CircularImageOutline(image).getOutline(image, outline);
        Rect rect = new Rect();
        outline.getRect(rect);
        assertEquals(new Rect(0, 0, 30, 30), rect);
    }
}
