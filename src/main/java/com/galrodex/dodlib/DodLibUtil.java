/*
 * Reads whole streams into memory: raw bytes for a packaged asset, or text for any input stream.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DodLibUtil {
    /**
     * Copies the named APK asset into a byte array 1 KB at a time; a read error stops the copy and
     * returns the bytes gathered so far.
     */
    public static byte[] LoadStreamAssetFile(Context ctx, String name) {

        InputStream f = null;

        try {
            f = ctx.getResources().getAssets().open(name);
        } catch (IOException e) {
            f = null;
            Log.v("unity", e.getMessage());
        }

        BufferedInputStream bf = new BufferedInputStream(f);
        ByteArrayOutputStream bao = new ByteArrayOutputStream(1024);

        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = bf.read(buffer)) != -1) {
                bao.write(buffer, 0, len);
            }
            bf.close();
            f.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bao.toByteArray();
    }
    /**
     * Reads one byte at a time and decodes with the platform default charset; on any exception it
     * returns a fixed message string, never null.
     */
    public static String ReadText(InputStream inputStream){
        try {
            ByteArrayOutputStream outStream=new ByteArrayOutputStream();
            int len;
            while ((len=inputStream.read())!=-1){
                outStream.write(len);
            }
            return outStream.toString();
        } catch (Exception e) {
            return "读写失败";
        }
    }
}
