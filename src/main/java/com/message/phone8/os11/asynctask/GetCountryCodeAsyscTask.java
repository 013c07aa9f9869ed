/*
 * Fetches a JSON document over HTTP on a background thread and parses it with Gson into a
 * CountryModel. Its country code is then passed to the LoadCountryCodeCallback on the main thread.
 * Any exception while opening, reading or parsing makes the result null, and the callback receives
 * that null as it is.
 */
package com.message.phone8.os11.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.message.phone8.os11.model.CountryModel;

import java.io.InputStreamReader;
import java.net.URL;

public class GetCountryCodeAsyscTask extends AsyncTask<Void, Void, String> {

    private LoadCountryCodeCallback loadCountryCodeCallback;

    public GetCountryCodeAsyscTask(LoadCountryCodeCallback loadCountryCodeCallback) {
        this.loadCountryCodeCallback = loadCountryCodeCallback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchCountryCode();
    }

    protected String fetchCountryCode() {
        CountryModel countryModel = null;
        try {
            URL url = new URL("http://ip-api.com/json");
            // try-with-resources closes the reader, and the stream under it, even when parsing
            // throws; the body is decoded as UTF-8.
            try (InputStreamReader isr = new InputStreamReader(url.openStream(), "UTF-8")) {
                Gson gson = new Gson();
                countryModel = gson.fromJson(isr, CountryModel.class);
            }
        } catch (Exception e) {
            return null;
        }
        return countryModel.getCountryCode();
    }

    protected void deliverResult(String countryCode) {
        super.onPostExecute(countryCode);
        loadCountryCodeCallback.callBack(countryCode);
    }

    @Override
    protected void onPostExecute(String countryCode) {
        deliverResult(countryCode);
    }

    public interface LoadCountryCodeCallback {
        void callBack(String countryCode);
    }
}
