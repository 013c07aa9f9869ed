/* Stand-in for the Facebook SDK's LoginResult: not served by the registries here; none is ever made. */
package com.facebook.login;

import com.facebook.AccessToken;

public abstract class LoginResult {
    public abstract AccessToken getAccessToken();
}
