// Stand-in for the device-ID (MSA OAID) service SDK: answers as a device without that service.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
