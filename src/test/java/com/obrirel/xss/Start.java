/*
 * Launches the splash screen as a launcher would, follows whatever activities the app starts until
 * things go quiet, then prints the activity reached with its texts. It also draws that activity's
 * window, with any shown dialogs over it, into a PNG file.
 */
package com.obrirel.xss;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start (run by start.sh, not by the test suite): launches SplashActivity, as the launcher
 * would, against the backend the app's settings name, prints the activity reached and its
 * visible texts, and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Registered before the launch so that any bindService during start-up reaches the chat
        // service.
        Driver.registerServices();
        // With no wanted class, follow returns once nothing new has started for 3000 ms.
        Activity activity = Driver.follow(Driver.launch(SplashActivity.class), null, 3000);
        System.out.println("Activity: " + activity.getClass().getName());
        for (String text : Driver.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View view = dialog.getWindow().getDecorView();
                canvas.save();
                // Each dialog is drawn centred on the screen, e.g. a 600-pixel dialog on the
                // 720-pixel screen (360dp at xhdpi) shifts 60 pixels right.
                canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
