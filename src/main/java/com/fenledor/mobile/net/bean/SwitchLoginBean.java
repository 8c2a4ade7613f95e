/*
 * Response whose data holds a single integer status for the channel login mode.
 */
package com.fenledor.mobile.net.bean;

import com.fenledor.mobile.net.entity.BaseResponse;

/**
 * 渠道登录方式接口返回
 */
public class SwitchLoginBean extends BaseResponse<SwitchLoginBean.SwitchLoginData> {

    public static class SwitchLoginData {
        /**
         * Defaults to 0 if nothing sets it.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
