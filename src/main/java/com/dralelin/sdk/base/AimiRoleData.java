/*
 * Role report sent by the game, keeping every value as a string under the key constants below in
 * the store returned by getDataMap from AimiDataBase. QUICKSDKAdapter.submitData forwards it to
 * QuickSDK only for roleType "1", "2" or "3", treating "1" as the create-role report. getZs
 * substitutes "0" for an empty value, and getRoleCreateTime needs its key to be present; the other
 * getters only cast the stored value.
 */
package com.dralelin.sdk.base;

import com.dralelin.sdk.utils.AimiStringUtils;

/**
 * @des 角色数据 参考
 */

public class AimiRoleData extends AimiDataBase{

    /**上报类型，1为创建角色*/
    public static final String RoleType = "roleType";

    /**角色创建时间*/
    public static final String RoleCreateTime = "roleCreateTime";

    /**用户id*/
    public static final String Uid = "uid";

    /**当前登录账号*/
    public static final String Username = "username";

    /**渠道id*/
    public static final String ChannelId = "channelId";

    /**渠道名称*/
    public static final String ChannelName = "channelName";

    /**角色id*/
    public static final String RoleId = "roleId";

    /**角色名称*/
    public static final String RoleName = "roleName";

    /**服务器id*/
    public static final String ServerId = "serverId";

    /**服务器名称*/
    public static final String ServerName = "serverName";

    /**角色等级*/
    public static final String Level = "level";

    /**zs，为空时默认0*/
    public static final String ZS = "zs";

    /**vip*/
    public static final String VIP = "vip";

    /**角色战力*/
    public static final String Power = "power";

    /**角色职业*/
    public static final String Job = "job";

    /**1为男,2为女*/
    public static final String Sex = "sex";

    /**游戏货币余额*/
    public static final String Balance = "balance";
    /**帮派或公会名称*/
    public static final String PartyName = "partyName";
    /**帮派或公会id*/
    public static final String PartyId = "partyId";
    /**角色职业id*/
    public static final String JobID = "jobID";

    /**当前游戏好友列表*/
    public static final String FriendList = "friendList";

    /**角色所属帮派的角色id*/
    public static final String PartyRoleId = "partyRoleId";

    /**角色所属帮派的角色名*/
    public static final String PartyRoleName = "partyRoleName";


    public String getRoleType() {
        return (String) getDataMap().get(RoleType);
    }

    /**
     * Only "1", "2" and "3" lead to a QuickSDK report in submitData, and only "1" sets the create
     * flag there.
     */
    public void setRoleType(String roleType) {
        getDataMap().put(RoleType, roleType);
    }

    public String getRoleCreateTime() {
        // Unlike the other getters this calls toString on the cast value, so the key must be set:
        // when it is absent the call throws NullPointerException instead of returning null.
        return ((String)getDataMap().get(RoleCreateTime)).toString();
    }

    public void setRoleCreateTime(String roleCreateTime) {
        getDataMap().put(RoleCreateTime, roleCreateTime);
    }

    public String getUid() {
        return (String) getDataMap().get(Uid);
    }

    public void setUid(String uid) {
        getDataMap().put(Uid, uid);
    }

    public String getUsername() {
        return (String) getDataMap().get(Username);
    }

    public void setUsername(String username) {
        getDataMap().put(Username, username);
    }


    public String getChannelId() {
        return (String) getDataMap().get(ChannelId);
    }

    public void setChannelId(String channelId) {
        getDataMap().put(ChannelId, channelId);
    }

    public String getChannelName() {
        return (String) getDataMap().get(ChannelName);
    }

    public void setChannelName(String channelName) {
        getDataMap().put(ChannelName, channelName);
    }

    public String getRoleId() {
        return (String) getDataMap().get(RoleId);
    }

    public void setRoleId(String roleId) {
        getDataMap().put(RoleId, roleId);
    }

    public String getRoleName() {
        return (String) getDataMap().get(RoleName);
    }

    public void setRoleName(String roleName) {
        getDataMap().put(RoleName, roleName);
    }

    public String getServerId() {
        return (String) getDataMap().get(ServerId);
    }

    public void setServerId(String serverId) {
        getDataMap().put(ServerId, serverId);
    }

    public String getServerName() {
        return (String) getDataMap().get(ServerName);
    }

    public void setServerName(String serverName) {
        getDataMap().put(ServerName, serverName);
    }

    public String getLevel() {
        return (String) getDataMap().get(Level);
    }

    public void setLevel(String level) {
        // submitData sends this as the role's user level in GameRoleInfo.
        getDataMap().put(Level, level);
    }

    public String getZs() {
        String zsStr = (String) getDataMap().get(ZS);
        // If AimiStringUtils.isEmpty reports the stored value empty, "0" is returned instead; for
        // example after setZs("") getZs() gives "0", while "2" comes back unchanged.
        if(AimiStringUtils.isEmpty(zsStr)){
           return "0";
        }
        return zsStr;
    }

    public void setZs(String zs) {
        getDataMap().put(ZS, zs);
    }

    public String getVip() {
        return (String) getDataMap().get(VIP);
    }

    public void setVip(String vip) {
        getDataMap().put(VIP, vip);
    }

    public String getPower() {
        return (String) getDataMap().get(Power);
    }

    /**
     * Sent as the role's power through setGameRolePower in submitData.
     */
    public void setPower(String power) {
        getDataMap().put(Power, power);
    }

    public String getJob() {
        return (String) getDataMap().get(Job);
    }

    public void setJob(String job) {
        getDataMap().put(Job, job);
    }

    public String getSex() {
        return (String) getDataMap().get(Sex);
    }

    /**
     * submitData maps "1" to 男, "2" to 女 and every other value to 未知 before sending it.
     */
    public void setSex(String sex) {
        getDataMap().put(Sex, sex);
    }

    public String getBalance() {
        return (String) getDataMap().get(Balance);
    }

    public void setBalance(String balance) {
        // Sent as the game currency balance through setGameBalance in submitData.
        getDataMap().put(Balance, balance);
    }

    public String getPartyName() {
        return (String) getDataMap().get(PartyName);
    }

    public void setPartyName(String partyName) {
        getDataMap().put(PartyName, partyName);
    }
    public String getPartyId() {
        return (String) getDataMap().get(PartyId);
    }

    public void setPartyId(String partyId) {
        getDataMap().put(PartyId, partyId);
    }

    public String getJobID() {
        return (String) getDataMap().get(JobID);
    }

    public void setJobID(String jobID) {
        // submitData sends this as the profession id, while job is sent as the profession name.
        getDataMap().put(JobID, jobID);
    }

    public String getFriendList() {
        return (String) getDataMap().get(FriendList);
    }

    public void setFriendList(String friendList) {
        // Kept as a single string and handed unchanged to QuickSDK's setFriendlist; no list is
        // built here.
        getDataMap().put(FriendList, friendList);
    }

    public String getPartyRoleId() {
        return (String) getDataMap().get(PartyRoleId);
    }

    public void setPartyRoleId(String partyRoleId) {
        // submitData sends this with partyRoleName, partyName and partyId as the role's guild
        // details.
        getDataMap().put(PartyRoleId, partyRoleId);
    }
    public String getPartyRoleName() {
        return (String) getDataMap().get(PartyRoleName);
    }

    public void setPartyRoleName(String partyRoleName) {
        getDataMap().put(PartyRoleName, partyRoleName);
    }

}
