package com.lordenor.qwapp;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lordenor.qwapp.testing.ShopTest;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.lordenor.qwapp.ui.home.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (not part of the test run; `mvn -B test -Dtest=AppStart`): the shop stand-in
 * runs, the app starts from its launcher, counts down to the tab screen and shows the home tab;
 * the screen's texts are printed and its picture is saved as target/app-start.png (and
 * target/app-start-goods.png scrolled down to the goods).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart extends ShopTest {

    @Test
    public void start() throws Exception {
        System.out.println("shop stand-in at " + shop.url());
        SplashActivity splash = launchApp();
        // The splash starts MainActivity by itself; the test only waits until it has asked to.
        waitUntil("the splash countdown", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // Built from the intent the splash started, so that intent's extras reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStartedActivity(splash)).setup().get();
        // Goods in the grid mean the home answer has arrived and been bound.
        waitUntil("the home page", () -> main.findViewById(R.id.gv_goods) != null
                && main.<android.widget.GridView>findViewById(R.id.gv_goods).getChildCount() > 0);

        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        // The agreement dialog may not be up, so its texts are printed only when it shows.
        if (agreement != null && agreement.isShowing()) {
            System.out.println("dialog: " + shownTexts(agreement.getWindow().getDecorView()));
        }
        System.out.println("screen: " + shownTexts(main));

        View screen = main.getWindow().getDecorView();
        save(screen, "target/app-start.png");
        // and scrolled down to the goods, as a user's swipe leaves it
        android.widget.ScrollView page = main.findViewById(R.id.scrollView);
        // The top of the grid is placed a third of the page height below the page's top; for a
        // page 1200 px high, that is 400 px down.
        page.scrollTo(0, main.findViewById(R.id.gv_goods).getTop() - page.getHeight() / 3);
        save(screen, "target/app-start-goods.png");
    }

    private static void save(View screen, String path) throws Exception {
        // With w360dp-h720dp-xhdpi, a density of 2, this is 720 by 1440 pixels.
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // The screen is measured and laid out by hand at screen size, since drawing needs a
        // laid-out view of fixed size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File(System.getProperty("user.dir"), path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
