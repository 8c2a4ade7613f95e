// Stand-in for the TradPlus ad SDK: the outcome of each load.
package com.tradplus.ads.network;

public interface OnAllInterstatitialLoadedStatusListener {
    void onLoadStatus(boolean isLoadedSuccess, String message);
}
