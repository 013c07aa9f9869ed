/*
 * Describes one bubble choice: a thumbnail path and two int values, one for the inbox image and
 * one for the sent image. All three are fixed at construction and only readable afterwards.
 */
package com.message.phone8.os11.model;

public class ItemBubble {
    private String pathThumb;
    private int imageInBox;
    private int imageSent;

    public ItemBubble(String pathThumb, int imageInBox, int imageSent) {
        this.pathThumb = pathThumb;
        this.imageInBox = imageInBox;
        this.imageSent = imageSent;
    }

    public int getImageInBox() {
        return imageInBox;
    }

    public int getImageSent() {
        return imageSent;
    }

    public String getPathThumb() {
        return pathThumb;
    }
}
