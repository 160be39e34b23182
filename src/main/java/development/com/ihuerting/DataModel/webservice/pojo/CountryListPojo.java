package development.com.ihuerting.DataModel.webservice.pojo;

import java.util.ArrayList;

/**
 * Reply to the country list: one entry per country.
 */
public class CountryListPojo {

    /**
     * Null when the reply has no "data" key; each entry reads the key "countryName".
     */
    private ArrayList<CountryList> data;

    public ArrayList<CountryList> getData() {
        return data;
    }

    /** One entry of data. */
    public static class CountryList {
        private String countryName;

        public String getCountryName() {
            return countryName;
        }
    }
}
