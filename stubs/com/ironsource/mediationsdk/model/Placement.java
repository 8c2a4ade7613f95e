// Stand-in for the IronSource ad SDK: the placement that was shown.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String mName;

    public Placement(String name) {
        mName = name;
    }

    public String getPlacementName() {
        return mName;
    }
}
