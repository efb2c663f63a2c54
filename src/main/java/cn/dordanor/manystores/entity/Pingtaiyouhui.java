package cn.dordanor.manystores.entity;

/**
 * A platform coupon of the user usable on the whole order; check is the selection on the confirm
 * screen.
 */
public class Pingtaiyouhui {
    private String id;
    /**
     * Kept as text as the answer carries it; parse it before any arithmetic or comparison.
     */
    private String preferentialMoney;
    private String preferentialType;
    /**
     * Defaults to false, so every coupon starts unselected until the confirm screen ticks it.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPreferentialMoney() {
        return preferentialMoney;
    }

    public void setPreferentialMoney(String preferentialMoney) {
        this.preferentialMoney = preferentialMoney;
    }

    public String getPreferentialType() {
        return preferentialType;
    }

    public void setPreferentialType(String preferentialType) {
        this.preferentialType = preferentialType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
