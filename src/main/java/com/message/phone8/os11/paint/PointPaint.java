package com.message.phone8.os11.paint;

/**
 * One recorded point of a stroke, as a fraction of the canvas size so that any copy of the canvas
 * can replay it. start marks the first point of a stroke.
 */
public class PointPaint {
    public float x, y;
    public int color;
    public boolean start;

    public PointPaint(float x, float y, int color, boolean start) {
        this.x = x;
        this.y = y;
        this.color = color;
        this.start = start;
    }
}
