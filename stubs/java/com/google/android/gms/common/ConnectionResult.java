/* Stand-in for Google Play services' ConnectionResult: not served by the registries here; none is
   ever made. */
package com.google.android.gms.common;

public class ConnectionResult {
    private ConnectionResult() {
    }
}
