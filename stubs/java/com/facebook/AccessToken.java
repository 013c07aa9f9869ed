/* Stand-in for the Facebook SDK's AccessToken: not served by the registries here; none is ever made. */
package com.facebook;

public abstract class AccessToken {
    public abstract String getUserId();

    public abstract String getToken();
}
