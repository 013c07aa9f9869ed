/*
 * Wraps one country code string, set at construction and read through the getter.
 */
package com.message.phone8.os11.model;

public class CountryModel {
    private String countryCode;

    public CountryModel(String countryCode) {
        this.countryCode = countryCode;
    }
    public String getCountryCode(){
        return countryCode;
    }
}
