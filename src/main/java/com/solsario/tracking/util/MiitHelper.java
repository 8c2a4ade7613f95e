/*
 * Starts the device-identifier library with this object as its listener. When the library calls
 * back with a supplier, it passes on the OAID, VAID and AAID in that order; OnIdsUUID is never
 * called from here.
 */
package com.solsario.tracking.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * 向设备 id 服务查询 oaid 等，并报告拿到的 id
 */
public class MiitHelper implements IIdentifierListener {
    private final AppIdsUpdater mListener;

    public interface AppIdsUpdater {
        void OnIdsAAID(@NonNull String aaid);

        void OnIdsOAID(@NonNull String oaid);

        void OnIdsUUID(@NonNull String uuid);

        void OnIdsVAID(@NonNull String vaid);
    }

    public MiitHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    public void getDeviceIds(Context context) {
        // The returned code is only logged; the ids arrive later through OnSupport.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        LogUtil.d("MiitHelper", "InitSdk: " + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Forwards whenever a supplier is present, regardless of isSupport.
        if (supplier == null || mListener == null) {
            return;
        }
        mListener.OnIdsOAID(supplier.getOAID());
        mListener.OnIdsVAID(supplier.getVAID());
        mListener.OnIdsAAID(supplier.getAAID());
    }
}
