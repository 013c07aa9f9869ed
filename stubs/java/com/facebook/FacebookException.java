/* Stand-in for the Facebook SDK's FacebookException: not served by the registries here. */
package com.facebook;

public class FacebookException extends RuntimeException {
}
