package com.ixdadex.imomoko.bean;

import java.util.List;

/**
 * Local province/city data read from the address asset file: {"state":[{"name":..,"city":[{"name":..}]}]}.
 */
public class AddressJsonBean {
    private List<StateEntity> state;

    public List<StateEntity> getState() {
        return state;
    }

    /**
     * One province with its cities.
     */
    public static class StateEntity {
        private String name;
        private List<CityEntity> city;

        public String getName() {
            return name;
        }

        public List<CityEntity> getCity() {
            return city;
        }

        /**
         * One city of a province.
         */
        public static class CityEntity {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
