// Stand-in for the TradPlus ad SDK: why a load failed.
package com.tradplus.ads.mobileads;

public enum TradPlusErrorCode {
    NOT_INITIALIZED,
    NO_PLACEMENT
}
