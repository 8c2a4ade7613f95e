/*
 * Reads and writes Android system properties by loading the android.os.SystemProperties class
 * through reflection and invoking its static get, getBoolean, getInt, getLong and set methods.
 * Each call repeats the class and method lookup, and nothing is cached. When the lookup or the
 * call fails, each getter returns the caller's default, or "" for the one-argument get. Only
 * IllegalArgumentException reaches the caller; every other exception is caught silently.
 */
package com.solsario.tracking.util;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Method;

public class SystemPropertiesProxy {
    // Get api
    public static String get(Context context, String key) throws IllegalArgumentException{
        String ret = "";
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
            //参数
            Object[] valueArgs = new Object[1];
            // A null key makes new String throw NullPointerException, which the generic catch
            // absorbs, so the result is "".
            valueArgs[0] = new String(key);
            ret = (String)get.invoke(SystemProperties, valueArgs);
        }catch(IllegalArgumentException e){
            throw e;
        }catch (Exception e){
        }
        return ret;
    }

    /**
     * The default is returned when the lookup fails. A null def makes new String throw, so the
     * result is that null def.
     */
    public static String get(Context context, String key, String def) throws IllegalArgumentException{
        String ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new String(def);
            ret = (String)get.invoke(SystemProperties, valueArgs);
        }catch(IllegalArgumentException e){
            throw e;
        }catch (Exception e){
            ret = def;
        }
        return ret;
    }

    // getBoolean api, Get the value for the given key, and return as a boolean
    public static Boolean getBoolean(Context context, String key, boolean def) throws IllegalArgumentException{
        boolean ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = boolean.class;
            Method getBoolean = SystemProperties.getMethod("getBoolean", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Boolean(def);
            ret = (Boolean)getBoolean.invoke(SystemProperties, valueArgs);
        }catch(IllegalArgumentException e){
            throw e;
        }catch (Exception e){
            ret = def;
        }
        return ret;
    }

    // getInt api, Get the value for the given key, and return as an integer
    public static Integer getInt(Context context, String key, int def) throws IllegalArgumentException{
        int ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Integer(def);
            ret = (Integer)getInt.invoke(SystemProperties, valueArgs);
        }catch(IllegalArgumentException e){
            throw e;
        }catch (Exception e){
            ret = def;
        }
        return ret;
    }

    // getLong api, Get the value for the key, and return as a long integer
    public static Long getLong(Context context, String key, long def) throws IllegalArgumentException{
        long ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = long.class;
            Method getLong = SystemProperties.getMethod("getLong", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new Long(def);
            ret = (Long)getLong.invoke(SystemProperties, valueArgs);
        }catch(IllegalArgumentException e){
            throw e;
        }catch (Exception e){
            ret = def;
        }
        return ret;
    }

    //Set api
    public static void set(Context context, String key, String val) throws IllegalArgumentException{
        try {
            DexFile dFile = new DexFile(new File("/system/app/Settings.apk"));
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method set = SystemProperties.getMethod("set", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = new String(val);
            // Any failure raised inside the platform set arrives wrapped in
            // InvocationTargetException and is swallowed, so the caller gets no signal that the
            // value was not written.
            set.invoke(SystemProperties, valueArgs);
        }catch(IllegalArgumentException e){
            throw e;
        }catch (Exception e){
        }
    }

}
