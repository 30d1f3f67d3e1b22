/*
 * Holds one entry of the countries array, with every value kept as the string the JSON gave and
 * the VAT rates as a list of strings. toString returns only the name, so anything that renders a
 * Country as text shows its name.
 */
package com.qualaro.RBC.data.model;

import java.util.ArrayList;

public class Country {
    public Country(String flag_image, String name,
                   String currency_name,
                   String vat_system,
                   String arrivals,
                   String dispatches,
                   String distance_selling,
                   ArrayList<String> vat_rates,
                   String exclude_eu) {
        this.flag_image = flag_image;
        this.name = name;
        this.currency_name = currency_name;
        this.vat_system = vat_system;
        this.arrivals = arrivals;
        this.dispatches = dispatches;
        this.distance_selling = distance_selling;
        // The list is stored as passed, so changes to it through either reference show up in both.
        this.vat_rates = vat_rates;
        this.exclude_eu = exclude_eu;
    }

    public String flag_image;

    public String name;
    public String currency_name;
    public String vat_system;
    public String arrivals;
    public String dispatches;
    public String distance_selling;
    public String exclude_eu;    

    public ArrayList<String> vat_rates;

    @Override
    public String toString() {
        return name;
    }
}
