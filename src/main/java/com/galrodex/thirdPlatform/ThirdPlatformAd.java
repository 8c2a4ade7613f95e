/*
 * Forwards an init call and Activity lifecycle events to a helper class that is looked up by name
 * at run time. Each method is called by reflection on the object returned by that class's
 * getInstance(). The Class object is resolved once and cached in a static field. Each public
 * wrapper catches and prints every exception, so a missing method or helper never reaches the
 * caller.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflective bridge to com.galrodex.ad.DodADHelper so the build still works without that class;
 * every call does nothing if it is absent.
 */
public class ThirdPlatformAd
{
    /**
     * Stays null while the helper class cannot be found, so in that case the lookup is retried,
     * and prints a stack trace, on every call.
     */
    private static Class<?> mPlatformClass = null;

    private static Class<?> GetPlatformClass()
    {
        if(mPlatformClass == null){
            try {
                mPlatformClass = Class.forName("com.galrodex.ad.DodADHelper");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return mPlatformClass;
    }

    public static void init(Activity activity, String appId, Bundle savedInstanceState){
        try
        {
            // The types must match the helper's init(Activity, String, Bundle) exactly; otherwise
            // the NoSuchMethodException is caught here and nothing happens.
            invokeMethod("init", new Object[]{activity, appId, savedInstanceState}, new Class[]{Activity.class, String.class, Bundle.class});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Calls an instance method of the helper's singleton (getInstance()). Passing null for classes
     * matches only a no-argument method. Throws NoSuchMethodException if the name or parameter
     * types differ from the helper's declaration.
     */
    private static void invokeMethod(String methodName, Object[] values, Class[] classes) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        Class c = GetPlatformClass();

        if(c != null){
            // getDeclaredMethod finds methods of any visibility declared on the helper class
            // itself, but not inherited ones.
            Method method = c.getDeclaredMethod(methodName, classes);
            // getInstance is invoked as a static method with a null receiver, and the named method
            // is then called on the object it returns. An exception thrown inside the helper
            // arrives wrapped in InvocationTargetException.
            method.invoke(c.getMethod("getInstance").invoke(null), values);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // int.class rather than Integer.class is needed to match primitive parameters;
            // Method.invoke unboxes the boxed values in the array.
            invokeMethod("onActivityResult", new Object[]{requestCode, resultCode, data}, new Class[]{int.class, int.class, Intent.class});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onBackPressed()
    {
        try
        {
            invokeMethod("onBackPressed", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onConfigurationChanged(Configuration newConfig)
    {
        try
        {
            invokeMethod("onConfigurationChanged", new Object[]{newConfig}, new Class[]{Configuration.class});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onDestroy()
    {
        try
        {
            invokeMethod("onDestroy", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onNewIntent(Intent intent)
    {
        try
        {
            invokeMethod("onNewIntent", new Object[]{intent}, new Class[]{Intent.class});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onPause()
    {
        try
        {
            invokeMethod("onPause", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        try
        {
            // Each array is one element of the value array, so it maps to a single parameter
            // rather than being spread across several.
            invokeMethod("onRequestPermissionsResult", new Object[]{requestCode, permissions, grantResults}, new Class[]{int.class, String[].class, int[].class});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onRestart()
    {
        try
        {
            invokeMethod("onResart", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onResume()
    {
        try
        {
            invokeMethod("onResume", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onSaveInstanceState(Bundle outState)
    {
        try
        {
            invokeMethod("onSaveInstanceState", new Object[]{outState}, new Class[]{Bundle.class});
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onStart()
    {
        try
        {
            invokeMethod("onStart", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void onStop()
    {
        try
        {
            invokeMethod("onStop", null, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
