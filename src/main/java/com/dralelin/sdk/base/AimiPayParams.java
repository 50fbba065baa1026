/*
 * Payment request handed from the game to a channel adapter such as QUICKSDKAdapter.toSdkPay. Each
 * value is kept under one of the key constants below in the store returned by getDataMap from
 * AimiDataBase. Each accessor reads or writes exactly one key. Most values are stored and returned
 * as strings; count and gameCount are stored as strings but exposed as int through
 * AimiStringUtils.str2Int.
 */
package com.dralelin.sdk.base;

import com.dralelin.sdk.utils.AimiStringUtils;

/**
 * @des  sdk支付参数参考
 */

public class AimiPayParams extends AimiDataBase{
    /**区服id*/
    public static final String SERVERID = "serverid";
    /**当前登录账号*/
    public static final String USERNAME = "username";
    /**时间戳*/
    public static final String TIMESTAMP = "timestamp";
    /**签名串*/
    public static final String SIGN = "sign";
    /**角色名称*/
    public static final String ROLENAME = "rolename";
    /**角色等级*/
    public static final String LEVEL = "level";
    /**角色vip等级*/
    public static final String VIP = "vip";
    /**服务器名称*/
    public static final String SERVERNAME = "servername";
    /**角色id*/
    public static final String ROLEID = "roleid";
    /**游戏中商品id*/
    public static final String PRODUCTID = "productid";
    /** 帮派名称 */
    public static final String PARTY_NAME = "partyName";
    /**商品名称*/
    public static final String PRODUCTNAME = "productname";
    /**商品描述*/
    public static final String PRODUCT_DESC = "productDesc";
    /**商品购买数量*/
    public static final String COUNT = "count";
    /**订单号码，这一次发起交易的 id*/
    public static final String ORDERID = "orderid";
    /**支付token*/
    public static final String PAYTOKEN = "paytoken";
    /**渠道名称*/
    public static final String CHANNEL = "channel";
    /** 商品金额  */
    public static final String AMOUNT="amount";
    /**备注字段*/
    public static final String REMARKS="remarks";
    /**角色创建时间*/
    public static final String ROLE_CREATE_TIME="roleCreateTime";
    /**游戏币个数  */
    public static final String GAME_COUNT="gameCount";
    /**第三方参数*/
    public static final String THIRD_DATA="thirdData";
    /** 货币比例  */
    public static final String RATIO="ratio";
    /**货币名称 */
    public static final String CURRENCY_NAME="currencyName";
    /**当前游戏余额*/
    public static final String BALANCE = "balance";


    /**
     * Every String getter here casts the stored object, so a non-string value put under the same
     * key by other code makes the getter throw ClassCastException.
     */
    public String getTimestamp() {
        return (String) getDataMap().get(TIMESTAMP);
    }

    public void setTimestamp(String timestamp) {
        getDataMap().put(TIMESTAMP, timestamp);
    }

    public String getOrderid() {
        return (String) getDataMap().get(ORDERID);
    }

    /**
     * toSdkPay sends this as QuickSDK's CP order id, and a successful payment returns it as the
     * external trade number of the AimiPayResult.
     */
    public void setOrderid(String orderid) {
        getDataMap().put(ORDERID, orderid);
    }

    public String getSign() {
        return (String) getDataMap().get(SIGN);
    }

    public void setSign(String sign) {
        getDataMap().put(SIGN, sign);
    }

    public String getUsername() {
        return (String) getDataMap().get(USERNAME);
    }

    public void setUsername(String username) {
        getDataMap().put(USERNAME, username);
    }

    public String getChannel() {
        return (String) getDataMap().get(CHANNEL);
    }

    public void setChannel(String channel) {
        getDataMap().put(CHANNEL, channel);
    }

    public String getRoleid() {
        return (String) getDataMap().get(ROLEID);
    }

    public void setRoleid(String roleid) {
        getDataMap().put(ROLEID, roleid);
    }

    public String getRolename() {
        return (String) getDataMap().get(ROLENAME);
    }

    public void setRolename(String rolename) {
        getDataMap().put(ROLENAME, rolename);
    }

    public String getServerid() {
        return (String) getDataMap().get(SERVERID);
    }

    /**
     * toSdkPay copies this into GameRoleInfo as the server id, alongside servername, rolename,
     * roleid, level, vip, balance, partyName and roleCreateTime.
     */
    public void setServerid(String serverid) {
        getDataMap().put(SERVERID, serverid);
    }

    public String getServername() {
        return (String) getDataMap().get(SERVERNAME);
    }

    public void setServername(String servername) {
        getDataMap().put(SERVERNAME, servername);
    }

    public String getProductid() {
        return (String) getDataMap().get(PRODUCTID);
    }

    /**
     * Sent to QuickSDK as the goods id of the order.
     */
    public void setProductid(String productid) {
        getDataMap().put(PRODUCTID, productid);
    }

    public String getProductname() {
        return (String) getDataMap().get(PRODUCTNAME);
    }

    /**
     * Sent to QuickSDK as the goods name; productDesc below becomes the goods description.
     */
    public void setProductname(String productname) {
        getDataMap().put(PRODUCTNAME, productname);
    }

    public String getRemarks() {
        return (String) getDataMap().get(REMARKS);
    }

    /**
     * Passed to QuickSDK unchanged as the order's extras params.
     */
    public void setRemarks(String remarks) {
        getDataMap().put(REMARKS, remarks);
    }

    public String getPaytoken() {
        return (String) getDataMap().get(PAYTOKEN);
    }

    public void setPaytoken(String paytoken) {
        getDataMap().put(PAYTOKEN, paytoken);
    }

    public String getRoleCreateTime() {
        return (String) getDataMap().get(ROLE_CREATE_TIME);
    }

    public void setRoleCreateTime(String roleCreateTime) {
        getDataMap().put(ROLE_CREATE_TIME, roleCreateTime);
    }

    public String getProductDesc() {
        return (String) getDataMap().get(PRODUCT_DESC);
    }

    public void setProductDesc(String productDesc) {
        getDataMap().put(PRODUCT_DESC, productDesc);
    }

    public String getAmount() {
        return (String) getDataMap().get(AMOUNT);
    }

    /**
     * Must hold a decimal number, because toSdkPay parses it with Double.parseDouble: "6.00" is
     * sent as 6.0, while an empty or non-numeric value throws before payment starts.
     */
    public void setAmount(String amount) {
        getDataMap().put(AMOUNT, amount);
    }

    /**
     * Reads the stored string back through str2Int; toSdkPay sends this int as the order count.
     */
    public int getCount() {
        return AimiStringUtils.str2Int((String)getDataMap().get(COUNT));
    }

    /**
     * Converts with String.valueOf so the stored value stays a string like every other key;
     * setCount(3) stores "3" and getCount then parses it back.
     */
    public void setCount(int count) {
        getDataMap().put(COUNT, String.valueOf(count));
    }

    public String getRatio() {
        return (String) getDataMap().get(RATIO);
    }
    public String getCurrencyName() {
        return (String) getDataMap().get(CURRENCY_NAME);
    }

    public void setCurrencyName(String currencyName) {
        getDataMap().put(CURRENCY_NAME, currencyName);
    }

    public void setRatio(String ratio) {
        getDataMap().put(RATIO, ratio);
    }
    /**
     * Stored as a string by setGameCount and parsed back through str2Int, as for count.
     */
    public int getGameCount() {
        return AimiStringUtils.str2Int((String)getDataMap().get(GAME_COUNT));
    }
    /**
     * setGameCount(100) stores "100" under the gameCount key.
     */
    public void setGameCount(int game_count) {
        getDataMap().put(GAME_COUNT, String.valueOf(game_count));
    }

    public String getVip() {
        return (String) getDataMap().get(VIP);
    }

    public void setVip(String vip) {
        getDataMap().put(VIP, vip);
    }

    public String getLevel() {
        return (String) getDataMap().get(LEVEL);
    }

    public void setLevel(String level) {
        getDataMap().put(LEVEL, level);
    }

    public String getBalance() {
        return (String) getDataMap().get(BALANCE);
    }

    public void setBalance(String balance) {
        getDataMap().put(BALANCE, balance);
    }

    public String getPartyName() {
        return (String) getDataMap().get(PARTY_NAME);
    }

    public void setPartyName(String partyName) {
        getDataMap().put(PARTY_NAME, partyName);
    }

}
