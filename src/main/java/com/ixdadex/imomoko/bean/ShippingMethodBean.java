package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Reply of the order address request: the available shipping methods.
 */
public class ShippingMethodBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * The data object of the reply.
     */
    public static class DataEntity {
        private List<ShippingmethodEntity> shippingmethod;

        public List<ShippingmethodEntity> getShippingmethod() {
            return shippingmethod;
        }

        /**
         * One shipping method: its code, title and price.
         */
        public static class ShippingmethodEntity {
            private String code;
            private String method_title;
            private String price;

            public String getCode() {
                return code;
            }

            public String getMethod_title() {
                return method_title;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
