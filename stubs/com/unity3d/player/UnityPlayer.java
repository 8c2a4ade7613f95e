// Stand-in for the Unity engine's player view (the engine is not part of this project): a plain
// FrameLayout with the lifecycle and input calls the host activity makes; UnitySendMessage prints
// the message to standard output.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Activity activity) {
        super(activity);
        setBackgroundColor(Color.rgb(0x20, 0x30, 0x40));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Only prints; Unity would call the method on the named scene object.
     */
    public static void UnitySendMessage(String objName, String method, String msg) {
        System.out.println("UnitySendMessage " + objName + " " + method + " " + msg);
    }

    public boolean injectEvent(InputEvent event) {
        return true;
    }

    public void configurationChanged(Configuration config) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void lowMemory() {
    }

    public void start() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }
}
