/*
 * Builds download paths by joining the app data directory with a relative path, or by taking a
 * URL's last segment as a file name.
 */
package com.galrodex.download;

import android.content.Context;

import com.galrodex.utilities.DodBaseContext;

public class AndroidDownUtil
{
    public static String GetDownFullFilePath(Context context, String downFileRelativePath)
    {
        String dirPath = DodBaseContext.GetDataDir();
        if (null == dirPath)
        {
            return null;
        }

        return dirPath + "/" + downFileRelativePath;
    }

    public static String GetUrlFileName(String downUri)
    {
        int pos = downUri.lastIndexOf("/");
        if (pos <= 0)
        {
            return null;
        }

        return downUri.substring(pos + 1);
    }
}
