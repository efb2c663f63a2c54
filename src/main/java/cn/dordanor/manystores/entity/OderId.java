package cn.dordanor.manystores.entity;

/**
 * The answer of order creation: the ids of the orders made, comma-separated (one order per shop).
 */
public class OderId {
    /**
     * Split on commas to get each order id. An order from one shop gives a single id with no
     * comma.
     */
    private String orderIds;

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }
}
