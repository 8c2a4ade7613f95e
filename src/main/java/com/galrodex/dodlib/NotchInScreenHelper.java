/*
 * Detects a display cutout on devices running below Android P by probing vendor-specific
 * interfaces. hasNotchInScreen returns false outright on P and later; otherwise it runs three
 * probes in a fixed order and stops at the first that reports true. Two probes load a vendor
 * utility class by name through the context's class loader and call a static method by reflection,
 * so on devices without that class they log and yield false. The third probe asks the package
 * manager for a vendor system feature.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class NotchInScreenHelper {
    public final static int NOTCH_IN_SCREEN_VIVO = 0x00000020;//是否有凹槽
    public final static int ROUNDED_IN_SCREEN_VIVO = 0x00000008;//是否有圆角

    public static boolean hasNotchInScreen(Context context)
    {
        // On P and later the result is false whatever the hardware, so callers there get no cutout
        // information from this helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            return false;
        }

        if (hasNotchInScreenAtHuawei(context))
        {
            return true;
        }

        if (hasNotchInScreenAtOppo(context))
        {
            return true;
        }

        if (hasNotchInScreenAtVivo(context))
        {
            return true;
        }

        return false;
    }

    public static boolean hasNotchInScreenAtHuawei(Context context)
    {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // For a static method, reflection ignores the receiver, so passing the class object
            // works; the boxed result is unboxed to boolean.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        }
        catch (ClassNotFoundException e)
        {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        }
        catch (NoSuchMethodException e)
        {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        }
        catch (Exception e)
        {
            Log.e("test", "hasNotchInScreen Exception");
        }
        finally
        {
            // Returning from finally yields false after any caught exception, because ret still
            // holds its initial value.
            return ret;
        }
    }

    public static boolean hasNotchInScreenAtOppo(Context context)
    {
        // No reflection is needed here; on devices without the feature this simply reports false.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchInScreenAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("com.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // Asks whether the feature given by NOTCH_IN_SCREEN_VIVO is supported; any failure in
            // loading, lookup or invocation leaves ret false.
            ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VIVO);
        }
        catch (ClassNotFoundException e)
        {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        }
        catch (NoSuchMethodException e)
        {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        }
        catch (Exception e)
        {
            Log.e("test", "hasNotchInScreen Exception");
        }
        finally
        {
            return ret;
        }
    }
}
