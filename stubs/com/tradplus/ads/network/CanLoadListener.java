// Stand-in for the TradPlus ad SDK: config is ready, loading may start.
package com.tradplus.ads.network;

public interface CanLoadListener {
    void canLoad();
}
