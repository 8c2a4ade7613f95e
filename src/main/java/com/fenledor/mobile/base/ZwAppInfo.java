/*
 * Holds one app's partner id, ad mark, game id, game package and Context as a plain bean. Each
 * getter returns whatever the matching setter last stored, with no checks. Every field is null
 * until it is set.
 */
package com.fenledor.mobile.base;

import android.content.Context;

public class ZwAppInfo {

    private String partner_id;
    private String ad_mark;
    private String game_id;
    private String game_pkg;
    /**
     * Kept exactly as given; no copy or weak reference is taken.
     */
    private Context ctx;

    public String getAd_mark() {
        return ad_mark;
    }

    public Context getCtx() {
        return ctx;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_pkg() {
        return game_pkg;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setAd_mark(String ad_mark) {
        this.ad_mark = ad_mark;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_pkg(String game_pkg) {
        this.game_pkg = game_pkg;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }
}
