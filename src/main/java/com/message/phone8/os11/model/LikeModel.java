/*
 * Holds a message text with an x and y position and an int type, all fixed at construction and
 * only readable afterwards.
 */
package com.message.phone8.os11.model;

public class LikeModel {
    private String contentMessage;
    /**
     * All three ints are set only by the constructor.
     */
    private int xItem, yItem, type;

    public LikeModel(String contentMessage, int xItem, int yItem, int type) {
        this.contentMessage = contentMessage;
        this.xItem = xItem;
        this.yItem = yItem;
        this.type = type;
    }

    public String getContentMessage() {
        return contentMessage;
    }

    public int getType() {
        return type;
    }

    public int getxItem() {
        return xItem;
    }

    public int getyItem() {
        return yItem;
    }
}
