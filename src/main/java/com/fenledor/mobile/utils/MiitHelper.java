/*
 * Requests the device identifiers OAID, VAID and AAID from the mdid SDK and passes them to an
 * AppIdsUpdater callback. getDeviceIds chooses how to initialise the SDK based on the API level.
 * It calls onFailed for the listed error codes. Code 1008614 means the result arrives later
 * through OnSupport, which the SDK may call on a worker thread. OnSupport forwards the three IDs
 * unless the supplier is null.
 */
package com.fenledor.mobile.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "MiitHelper";
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    public void getDeviceIds(Context cxt) {
        int errCode;
        // On API 28 (P) and above, the SDK is initialised through MdidSdkHelper.InitSdk; below
        // that, a new MdidSdk instance is created and initialised directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            errCode = CallFromReflect(cxt);
        } else {
            errCode = DirectCall(cxt);
        }
        // A code not matched below is only logged, and onFailed is not called for it.
        if (errCode == 1008612) {
            //不支持的设备
            Log.e(TAG, "不支持的设备");
            _listener.onFailed();
        } else if (errCode == 1008611) {
            //不支持的设备厂商
            Log.e(TAG, "不支持的设备厂商");
            _listener.onFailed();
        } else if (errCode == 1008613) {
            //加载配置文件出错
            Log.e(TAG, "加载配置文件出错");
            _listener.onFailed();
        } else if (errCode == 1008614) {
            //获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
            Log.e(TAG, "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            //等待OnSupport的回调即可，不需要对此errCode作为状态判断。
        } else if (errCode == 1008615) {
            //反射调用出错
            Log.e(TAG, "反射调用出错");
            _listener.onFailed();
        }
        Log.d(this.getClass().getSimpleName(), "return value: " + errCode);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns without calling either callback method, so the caller gets
        // neither onIdsValid nor onFailed.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        if (_listener != null) {
            _listener.onIdsValid(oaid, vaid, aaid);
        }
    }
}
