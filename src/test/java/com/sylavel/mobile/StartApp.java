package com.sylavel.mobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sylavel.mobile.activities.firstux.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches StartActivity under the app's own SylavelApplication with the stand-in API
 * running, prints what the screen shows and saves it as target/start.png. Run it with
 * {@code mvn test -Dtest=StartApp}; it is not one of the tests.
 */
@RunWith(SylavelTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.server();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StandIn.idleUntil("the first screen", () -> controller.get().findViewById(android.R.id.content).isShown());
        View screen = controller.get().getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== " + controller.get().getClass().getSimpleName() + " shows:\n"
                + StandIn.shownText(screen) + "=== screen saved as " + png.getAbsolutePath());
    }
}
