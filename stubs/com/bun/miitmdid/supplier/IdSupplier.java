// Stand-in for the device-ID (MSA OAID) service SDK: the ids it would report.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
