/*
 * Produces a request signature from a key-sorted parameter map.
 */
package com.fenledor.mobile.utils;

import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.utils.EncryptUtils;

import java.util.Map;
import java.util.SortedMap;

/**
 * 请求签名
 */
public class Md5Utils {

    /**
     * 按 key 排序的非空 key=value 用 &amp; 连接，末尾拼上 MD5Key，取 md5
     */
    public static String sign(SortedMap<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Only null values are skipped, so an empty string still appears as key=. An existing
            // sign entry is always excluded.
            if (e.getValue() == null || "sign".equals(e.getKey())) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // For example, {a=1, b=null, c=x} hashes the text a=1&c=x& followed by the key, including
        // the trailing &.
        sb.append(ZwBaseInfo.MD5Key);
        return EncryptUtils.md5(sb.toString());
    }
}
