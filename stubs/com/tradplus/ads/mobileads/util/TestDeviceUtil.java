// Stand-in for the TradPlus ad SDK: test-device switch.
package com.tradplus.ads.mobileads.util;

public class TestDeviceUtil {
    private static final TestDeviceUtil sInstance = new TestDeviceUtil();
    private boolean mNeedTestDevice;

    public static TestDeviceUtil getInstance() {
        return sInstance;
    }

    public void setNeedTestDevice(boolean need) {
        mNeedTestDevice = need;
    }
}
