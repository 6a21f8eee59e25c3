/*
 * Holds one role's details: id, name, level and creation time, server id and name, battle power
 * and VIP level. It has plain getters and setters with no checks, so unset strings stay null and
 * unset numbers stay 0.
 */
package com.brinefen.sdk.imp.middle.data;

/**
 * 角色数据上报内容
 */
public class GameData {
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * Stored as a long exactly as given. No unit conversion is done here.
     */
    private long roleCreateTime;
    private String serverId;
    private String serverName;
    /**
     * battlePoint is a long, so values beyond the int range fit.
     */
    private long battlePoint;
    private int vipLevel;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getBattlePoint() {
        return battlePoint;
    }

    public void setBattlePoint(long battlePoint) {
        this.battlePoint = battlePoint;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
