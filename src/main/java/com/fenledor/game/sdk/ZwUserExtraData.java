/*
 * Mutable record of the player's role state that the game fills and hands to the user plugin
 * through FenledorUser.submitExtraData; nothing here validates or converts the values.
 */
package com.fenledor.game.sdk;

/**
 * 角色数据
 */
public class ZwUserExtraData {
    /**
     * Free-form kind of report; no set of allowed values is enforced here.
     */
    private String dataType;
    /**
     * Server id as an int, while ZwPayParams carries serverId as a String.
     */
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Role level as text, unlike the int roleLevel in ZwPayParams.
     */
    private String roleLevel;
    private int moneyNum;
    /**
     * Creation time as a long; this class does not fix its unit.
     */
    private long roleCreateTime;
    private String vip;
    private String partyName;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}
