/*
 * Describes one claimable coupon or red packet: its category (typeId, typeName), amounts, validity
 * dates, how many have been claimed, how many remain, and the user's own claim flag. It only holds
 * strings through plain accessors and derives nothing. Any check, such as whether the offer is
 * still available, must parse surplusCount and the dates itself.
 */
package cn.dordanor.manystores.entity;

/**
 * A coupon (preferentialType "0") or red packet ("1") that can be claimed: its amount, the order
 * amount it needs, its dates and counts, and whether the user already has it (isGet "1").
 */
public class YouhuiquanEntity {
    private String id;
    private String typeId;
    private String typeName;
    private String preferentialType;
    private String preferentialMoney;
    /**
     * Held as text, like the amount before it. For example, limitMoney "100" and preferentialMoney
     * "10" must both be parsed to decide whether an order of 120 qualifies.
     */
    private String limitMoney;
    private String beginDate;
    private String invalidDate;
    /**
     * Both counts are strings; compare them only after parsing, since "10" sorts before "9" as
     * text.
     */
    private String receivedCount;
    private String surplusCount;
    private String isGet;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPreferentialType() {
        return preferentialType;
    }

    public void setPreferentialType(String preferentialType) {
        this.preferentialType = preferentialType;
    }

    public String getPreferentialMoney() {
        return preferentialMoney;
    }

    public void setPreferentialMoney(String preferentialMoney) {
        this.preferentialMoney = preferentialMoney;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public String getReceivedCount() {
        return receivedCount;
    }

    public void setReceivedCount(String receivedCount) {
        this.receivedCount = receivedCount;
    }

    public String getSurplusCount() {
        return surplusCount;
    }

    public void setSurplusCount(String surplusCount) {
        this.surplusCount = surplusCount;
    }

    public String getIsGet() {
        return isGet;
    }

    public void setIsGet(String isGet) {
        this.isGet = isGet;
    }
}
