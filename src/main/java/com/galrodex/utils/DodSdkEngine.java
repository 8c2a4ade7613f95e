/*
 * Provides one shared background HandlerThread and Handler, on which other code queues work
 * through the static post and postDelayed. Both live in static fields: start on the singleton
 * creates them, and destroy quits the looper and clears them. Posting before start, or after
 * destroy, throws a RuntimeException. post and postDelayed lock on sync, while start locks the
 * instance, so they do not exclude each other. postDelayed stretches every delay by two random
 * factors from 1 to 10.
 */
package com.galrodex.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Random;

public class DodSdkEngine {

    /**
     * These running totals appear only in debug log messages. They are incremented inside the sync
     * lock.
     */
    private volatile static long total=0;
    private volatile static long total2=0;
    /**
     * Counts start calls since the handler last ran its reset runnable, and also limits the
     * retries start makes after an exception.
     */
    private volatile int count=0;
    private static DodSdkEngine dodSdkEngine=null;
    /**
     * A zero-length array that serves only as a lock object.
     */
    private static byte[] sync=new byte[0];
    private static Handler dodApiHandler=null;
    private static HandlerThread ht=null;
    private static Random random=new Random();

    public static Handler getDodApiHandler() {
        return dodApiHandler;
    }

    private DodSdkEngine(){
        DodLog.i(DodLog.TAG, "This is DodSdkEngine");
    }

    /**
     * 单例模式
     */
    public static DodSdkEngine getInstance() {
        // The null check is repeated inside the lock, so only one instance is created.
        if (dodSdkEngine==null) {
            // The null check is repeated inside the lock, so two racing threads still create only
            // one instance.
            synchronized (sync) {
                DodLog.i(DodLog.TAG, "dodSdkEngine is null");
                if (dodSdkEngine==null) dodSdkEngine=new DodSdkEngine();
            }
        }
        DodLog.i(DodLog.TAG, "dodSdkEngine is ok");
        return dodSdkEngine;
    }

    /**
     * Throws a RuntimeException if start has not run, or if destroy has run since.
     */
    public static void post(Runnable r){
        synchronized (sync) {
            //添加计数器,查看哪个地方上多调用post
            DodLog.d(DodLog.TAG, "DodSdkEngine post was invoked totally:"+total++);
            if(dodApiHandler==null){
                throw new RuntimeException("dodApiHandler should not be null!");
            }
            dodApiHandler.post(r);
        }
    }


    /**
     * 延迟时间乘以两个 1~10 的随机数字
     */
    public static void postDelayed(Runnable r,long delayMillis){
        synchronized (sync) {
            //添加计数器,查看哪个地方上多调用postDelayed
            DodLog.d(DodLog.TAG, "DodSdkEngine postDelayed was invoked totally:"+total2++);
            if(dodApiHandler==null){
                throw new RuntimeException("dodApiHandler should not be null!");
            }
            int randomNumber=random.nextInt(10)+1;//随机数字
            int randomNumber2=random.nextInt(10)+1;//随机数字
            DodLog.d(DodLog.TAG, "randomNumber:"+randomNumber);
            DodLog.d(DodLog.TAG, "randomNumber:"+randomNumber2);
            // Example: with delayMillis 100 and factors 3 and 7, the delay becomes 2100 ms;
            // overall it ranges from 1 to 100 times delayMillis.
            dodApiHandler.postDelayed(r, delayMillis*randomNumber*randomNumber2);
        }
    }

    /**
     * 释放上一次调用start资源
     */
    public void destroy(){
        try {
            if(dodApiHandler!=null){
                // Quitting the looper drops undelivered messages and ends the thread; the finally
                // block clears both fields even if quit throws, so the next start builds a fresh
                // thread.
                dodApiHandler.getLooper().quit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            dodApiHandler=null;
            ht=null;
        }
    }

    /**
     * An existing thread and handler are reused, so repeated calls create no new thread.
     */
    public synchronized Handler start(){
        count++;
        try {
            if(ht==null){
                ht = new HandlerThread("api_call_thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
                ht.start();
            }
            if(dodApiHandler==null){
                dodApiHandler = new Handler(ht.getLooper());
            }

            // Once the handler thread runs this, it logs count and resets it to 0. Calls made
            // before it runs keep raising count.
            dodApiHandler.post(new Runnable() {
                public void run() {
                    //添加计数器,查看哪个地方上多调用start
                    DodLog.i(DodLog.TAG, "count:->"+count);
                    count=0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Each failing attempt recurses through destroy and start, raising count again. On the
            // attempt where count reaches 11, the process exits.
            if (count>10) {
                DodLog.i(DodLog.TAG, "DodSdkEngine is over!");
                count=0;//复位
                System.exit(0);//重试过多则退出进程
            }
            this.destroy();
            this.start();
        }
        return dodApiHandler;
    }

}
