/* Stand-in for com.hbb20.Country: the served country-code picker has no such class; libphonenumber
 * maps the ISO code to the dial code. */
package com.hbb20;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class Country {
    /** The dial code without "+" for a two-letter ISO country code, e.g. "44" for "gb". */
    public static String getCountryCode(String iso) {
        return String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso.toUpperCase(Locale.US)));
    }
}
