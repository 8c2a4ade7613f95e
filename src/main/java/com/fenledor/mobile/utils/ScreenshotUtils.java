/*
 * Draws the activity's window into a bitmap and inserts it into the device image library. Failures
 * are reported as IOException.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;

/**
 * 截屏保存到相册，游客账号密码不会丢
 */
public class ScreenshotUtils {

    public static void copyToCustomPictureLib(Activity activity) throws IOException {
        View view = activity.getWindow().getDecorView();
        // A window that has not been laid out has zero size, and createBitmap rejects zero
        // dimensions.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new IOException("window not laid out");
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The title is fenledor_ followed by the current millis. A null URI means the insert
        // failed.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "fenledor_" + System.currentTimeMillis(), "account");
        if (uri == null) {
            throw new IOException("save picture failed");
        }
    }
}
