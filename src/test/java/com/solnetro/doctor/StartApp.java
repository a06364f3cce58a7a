/*
 * Runs the app's start-up from the welcome screen to the login screen. On the way it saves PNG
 * screenshots of the last guide page and of the login screen under target/. It also prints the
 * server base address read from a system property.
 */
package com.solnetro.doctor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solnetro.doctor.ui.activity.set.GuideActivity;
import com.solnetro.doctor.ui.activity.set.WelcomeActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app from its launcher as a user does, with the stand-in
 * server running, goes through the guide and saves each screen it reaches under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        // System.getProperty gives null when the property is unset, and null is then printed.
        System.out.println("stand-in server: " + System.getProperty("netapi.base"));
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        GuideActivity guide = next(welcome, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        // Jumps straight to the last page without a smooth scroll. The looper idle that follows
        // runs the work the page change posted, before the screenshot is taken.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(guide, "start-guide.png");
        click(guide, R.id.guide_ib_start);
        LoginActivity login = next(guide, LoginActivity.class);
        screenshot(login, "start-login.png");
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Robolectric's NATIVE graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        // FileOutputStream needs target/ to exist already. try-with-resources closes the file even
        // if writing throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getAbsolutePath());
    }
}
