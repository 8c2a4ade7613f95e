/*
 * Mutable record of account and role fields. Every field is a string that starts empty rather than
 * null, so numbers such as level or balance are also kept as text.
 */
package com.galrodex.platform;

/**
 * The account and role data the game reports through DealMessage.
 */
public class PlatformStatisticsData {
    public String m_accountID = "";
    public String m_areaID = "";
    public String m_areaName = "";
    public String m_roleID = "";
    public String m_roleName = "";
    public String m_roleJob = "";
    public String m_roleLevel = "";
    public String m_rmbVal = "";
    public String m_vipLv = "";
    public String m_gameUnionName = "";
    public String m_fightVal = "";
    public String m_gender = "";
    public String m_gameGoldBalance = "";
    public String m_roleCreateTime = "";

    /**
     * Restores every field to the empty string it starts with, so the object can be reused for
     * another account.
     */
    public void ClearData() {
        m_accountID = "";
        m_areaID = "";
        m_areaName = "";
        m_roleID = "";
        m_roleName = "";
        m_roleJob = "";
        m_roleLevel = "";
        m_rmbVal = "";
        m_vipLv = "";
        m_gameUnionName = "";
        m_fightVal = "";
        m_gender = "";
        m_gameGoldBalance = "";
        m_roleCreateTime = "";
    }
}
