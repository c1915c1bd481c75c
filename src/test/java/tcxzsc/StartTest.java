/*
 * Resolves the launcher activity from the package manager, starts it visibly and checks that the
 * express query page is shown first. It then clicks each of the ten tabs and checks the fragment
 * class shown, that it is visible and that its view exists. It also checks the tab bar's page
 * cache, then draws the whole window to target/home.png.
 */
package tcxzsc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.app.dialog.SettingFragment;
import com.app.dialog2.BaseFragment;
import com.fenmelin.ui.TabBar;
import com.hbzs.samecity.tcxzsc.base.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

/** The launcher opens the home screen, every page is reachable from its tabs. Also the README's start command. */
public class StartTest extends AppTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherOpensHomeWithEveryPage() throws Exception {
        agreed();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        idle();
        TabBar bar = home.findViewById(R.id.home_tab_bar);
        // Reads the tab bar's `currentPage` field directly to find which fragment is shown.
        assertEquals("com.sybero.ui.ExpressQueryFragment", bar.currentPage.getClass().getName());
        assertTrue(bar.currentPage.isVisible());

        String[] pages = {"ExpressQueryFragment", "ExpressPriceFragment", "ExpressMyFragment", "ExpressRemarkFragment",
                "ExpressKnowledgeFragment", "RoadRescueFragment", "SecondhandFragment", "SecondhandMyFragment",
                "WechatLoginFragment", "SettingFragment"};
        assertEquals(pages.length, bar.getChildCount());
        // Reverse order means the first page, already shown at start, is revisited last, after
        // every other page has been shown.
        for (int i = pages.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            idle();
            BaseFragment page = bar.currentPage;
            assertEquals(pages[i], page.getClass().getSimpleName());
            assertTrue(pages[i], page.isVisible() && page.getView() != null);
        }
        // `pageCache` is indexed by tab position; after the visit, index 9 holds the settings
        // fragment.
        assertTrue(bar.pageCache.get(9) instanceof SettingFragment);

        View screen = home.getWindow().getDecorView();
        // The window's size comes from the layout that `visible()` triggered; a zero size would
        // make `createBitmap` throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            // Quality 100 is given, though PNG compression does not lose data whatever the
            // quality.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
