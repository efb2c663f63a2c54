/*
 * A Serializable record of one delivery option. The fee and the default flag are strings, and the
 * selection is a boolean.
 */
package cn.dordanor.manystores.entity;

import java.io.Serializable;

/**
 * A delivery method of a shop with its fee; isDefault "1" marks the preselected one. check is the
 * selection on the confirm screen.
 */
public class CanUsePeisongEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String transportId;
    private String transportName;
    /**
     * Kept as text, e.g. "8.00", so it must be parsed before any arithmetic.
     */
    private String transportMoney;
    /**
     * Null until set, so a comparison should start from "1".
     */
    private String isDefault;
    /**
     * Starts false, so no option is selected until one is set. Because the field is not transient,
     * the selection is serialized along with the object.
     */
    private boolean check;

    public String getTransportId() {
        return transportId;
    }

    public void setTransportId(String transportId) {
        this.transportId = transportId;
    }

    public String getTransportName() {
        return transportName;
    }

    public void setTransportName(String transportName) {
        this.transportName = transportName;
    }

    public String getTransportMoney() {
        return transportMoney;
    }

    public void setTransportMoney(String transportMoney) {
        this.transportMoney = transportMoney;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
