/*
 * Reads and writes one text file at the root of external storage, and both methods act only when
 * the storage state is mounted. The read joins the file's lines with no separators and returns
 * null when storage is not mounted, the file does not exist or any exception is caught. The write
 * replaces the file's contents with the given string's bytes.
 */
package com.fenledor.mobile.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class FileUitls {

    private String  sd = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String  FILENAME = "/zongyoudata.txt";

    /**
     * 读取SDcard文本中的内容
     * @return
     */
    public static String readSDcard(){

        StringBuffer sb = new StringBuffer();
        FileInputStream in;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File file = new File(Environment
                        .getExternalStorageDirectory().getCanonicalPath() + FILENAME);
                if(file.exists()){
                    in = new FileInputStream(file);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line = null;
                    // readLine strips line terminators and nothing is put back, so a file holding
                    // "a\nb" is returned as "ab".
                    while((line = reader.readLine()) != null){
                        sb.append(line);
                    }
                    // The streams are closed only on this success path; if an exception is thrown
                    // earlier, the method falls through to return null.
                    in.close();
                    reader.close();
                    return sb.toString();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *写文件内容
     * @param msg
     */
    public static void writeSDcard(String msg) {

        FileOutputStream fos = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)){
                File file = Environment.getExternalStorageDirectory();
                // The stream is opened without the append flag, so any existing content is
                // truncated before the write.
                fos = new FileOutputStream(file.getCanonicalPath() + FILENAME);
                // getBytes uses the platform default charset, and the reader in readSDcard decodes
                // with the default charset too, so the two methods match on the same device.
                fos.write(msg.getBytes());
                fos.close();
            }else{
                Log.e("TAG", "SD卡不存在！！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
