/*
 * Pairs two public URI strings, top and bottom, which start null.
 */
package com.message.phone8.os11.model;

public class ItemGallery {
    public String uriTop;
    public String uriBottom;

    public ItemGallery() {
    }
}
