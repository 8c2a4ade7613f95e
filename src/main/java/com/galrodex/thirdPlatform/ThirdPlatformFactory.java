/*
 * Returns a new ThirdPlatform, typed as IThirdPlatform, on each call.
 */
package com.galrodex.thirdPlatform;

import com.galrodex.platform.IThirdPlatform;

public class ThirdPlatformFactory {
    public static IThirdPlatform create() {
        return new ThirdPlatform();
    }
}
