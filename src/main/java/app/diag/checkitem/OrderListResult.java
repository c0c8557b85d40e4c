package app.diag.checkitem;

import java.util.List;

/**
 * One page of a store's work orders: the count of all orders that match and the orders of the page.
 */
public class OrderListResult {
    private int total;
    private List<OrderInfo> list;

    public int getTotal() {
        return total;
    }

    public List<OrderInfo> getList() {
        return list;
    }

    /** A work order: its id, number, vehicle, state and type (which inspection items it checks). */
    public static class OrderInfo {
        private String order_id;
        private String order_no;
        private String plate_number;
        private String vin;
        private int status;
        private int order_type;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public String getVin() {
            return vin;
        }

        public int getStatus() {
            return status;
        }

        public int getOrder_type() {
            return order_type;
        }
    }
}
