/*
 * Polls the main looper until the home video list has rows and a minimum wait has passed. It then
 * draws the decor view, plus any dialog still showing, onto one bitmap, and walks the view tree
 * printing each visible non-empty text.
 */
package com.dorrerex.pridenix;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerex.pridenix.activity.HomeActivity;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.pridenix.mangguocaijing.R;
import com.pridenix.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the stand-in server, then SinoApplication (from the manifest) and
 * the launcher HomeActivity under Robolectric; writes target/home.png and prints the screen's texts.
 * Run: mvn test -Dtest=StartApp (left out of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and baseUrl includes the chosen one.
        server = StubServer.start(0);
        System.setProperty("pridenix.server", server.baseUrl()); // read by ConnectionUtil
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    @Test
    public void start() throws Exception {
        // The base URL is also set directly, in addition to the system property above.
        ConnectionUtil.setBaseUrl(server.baseUrl());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView videos = (ListView) home.findViewById(R.id.home_video_list);
        // Always runs at least 20 rounds of 50 ms, about one second, then keeps going only while
        // the list is empty, up to 200 rounds, about ten seconds.
        for (int i = 0; i < 200 && (videos.getCount() == 0 || i < 20); i++) {
            Thread.sleep(50); // the videos, then their pictures
            ShadowLooper.idleMainLooper();
        }
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. At xhdpi one dp is two pixels, so the
        // configured 360 by 640 dp screen is 720 by 1280 pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        System.out.println("Screen texts:");
        print(screen);
        // Only the most recent dialog is drawn, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // Dims the screenshot with translucent black at alpha 120 of 255 before drawing the
            // dialog.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            // Centers the dialog with integer halves. For example, a 600 px wide dialog on a 720
            // px shot shifts right by 60.
            canvas.translate((shot.getWidth() - d.getWidth()) / 2, (shot.getHeight() - d.getHeight()) / 2);
            d.draw(canvas);
            System.out.println("Dialog texts:");
            print(d);
        }
        // Creates target if it is missing so the output stream can open.
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/home.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/home.png (" + shot.getWidth() + "x" + shot.getHeight() + ")");
        // The server is stopped only if the test reaches this line.
        server.stop();
    }

    private static void print(View v) {
        // Views that are invisible or gone are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text print nothing, but their children are still visited.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
