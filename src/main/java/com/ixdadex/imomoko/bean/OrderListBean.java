package com.ixdadex.imomoko.bean;

/**
 * One order of the list. order_id is the id used to open or delete the order; increment_id
 * is the order number shown to the user.
 */
public class OrderListBean {
    private String order_id;
    private String increment_id;
    private String grand_total;
    private String created_at;
    private String status;

    public String getOrder_id() {
        return order_id;
    }

    public String getIncrement_id() {
        return increment_id;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getStatus() {
        return status;
    }
}
