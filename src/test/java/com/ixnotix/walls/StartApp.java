/*
 * Finds the launcher by resolving the launch intent's class name at run time, so it follows
 * whatever the manifest declares rather than a named activity. It then pumps the main looper until
 * slot 1 is bound and no bound slot shows a bitmap 16 pixels wide or narrower. Afterwards it
 * prints the title, the page number, each slot's name, size and centre colour, and the texts of
 * any showing dialog, then draws the decor view into a PNG. The server is stopped in finally, so a
 * failure still frees the port.
 */
package com.ixnotix.walls;

import static com.ixnotix.walls.TestSupport.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.robolectric.RuntimeEnvironment;

import com.android.objects.ImageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.StubServer;

/**
 * The README's start command: the server stand-in on the sample images, then the manifest's
 * launcher activity until page 1 is shown; prints what the screen shows and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Assigned to the shared field so stopServer in finally stops it; the settings come from
        // the checked-in file rather than a temporary one.
        server = StubServer.start(port(), new File(BASE, "stubs/images"), new File(BASE, "stubs/server.properties"));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            ImageView[] slots = new ImageView[12];
            for (int n = 0; n < 12; n++) {
                slots[n] = activity.findViewById(activity.getResources().getIdentifier("slot" + (n + 1), "id", context.getPackageName()));
            }
            waitFor(() -> {
                for (ImageView slot : slots) {
                    // Keeps waiting while any bound slot still shows a bitmap 16 px wide or
                    // narrower.
                    if (slot.getTag() != null && bitmap(slot).getWidth() <= 16) return false;
                }
                return slots[0].getTag() != null;
            });
            System.out.println("title: " + ((Toolbar) activity.findViewById(R.id.mainToolbar)).getTitle());
            System.out.println("page: " + ((TextView) activity.findViewById(R.id.pageNumberText)).getText());
            for (int n = 0; n < 12; n++) {
                ImageData item = (ImageData) slots[n].getTag();
                Bitmap shown = bitmap(slots[n]);
                System.out.println("slot " + (n + 1) + ": " + (item == null ? "none" : item.name + ", "
                        + shown.getWidth() + "x" + shown.getHeight() + String.format(" #%06x",
                        shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) & 0xffffff)));
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                StringBuilder text = new StringBuilder();
                texts(dialog.getWindow().getDecorView(), text);
                System.out.println("dialog:" + text);
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(png));
            File out = new File(BASE, "target/screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                png.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screen: " + out);
        } finally {
            stopServer();
        }
    }

    static Bitmap bitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Requires the view to hold a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    static void texts(View view, StringBuilder out) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            // Walks depth-first in child order, so texts print in layout order.
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) texts(((ViewGroup) view).getChildAt(n), out);
        }
    }
}
