package com.galrodex.agame;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galrodex.platform.PlatformInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the start. Does the host's part (servers' stand-ins, settings, the activity launched
 * with its permissions granted), then what the game's scripts do first: SetListener and
 * doSdkLogin. Prints what the game receives and saves a picture of the screen.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(AgameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        Host h = Host.launch();
        System.out.println("SDK init: " + com.fenledor.game.sdk.ZwSDK.getInstance().getInitData().getMessage());
        PlatformInterface.SetListener("GameRoot");
        PlatformInterface.doSdkLogin();
        DialogFragment login = h.dialog("ZwLoginDialog");
        // Waits for layout, because the bitmap below needs a nonzero width and height.
        h.waitFor(() -> login.getView() != null && login.getView().getWidth() > 0);

        View game = h.act.getWindow().getDecorView();
        View dialog = login.getDialog().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        game.draw(canvas);
        // Centres the dialog over the game. A 1080-wide game with an 800-wide dialog gives an
        // offset of 140.
        canvas.translate((game.getWidth() - dialog.getWidth()) / 2f, (game.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        // The path is relative to the working directory, which is the project root under Maven.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Game received: " + h.messages());
        System.out.println("Screen (login dialog over the game): " + png);
    }
}
