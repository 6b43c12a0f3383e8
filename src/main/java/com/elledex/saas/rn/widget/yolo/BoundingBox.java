package com.elledex.saas.rn.widget.yolo;

/**
 * One detected object: its corners as fractions (0 to 1) of the picture's width and height, the
 * model's confidence and the class name from the labels.
 */
public class BoundingBox {
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;
    private final float confidence;
    private final String className;

    public BoundingBox(float x1, float y1, float x2, float y2, float confidence, String className) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.confidence = confidence;
        this.className = className;
    }

    public float getX1() {
        return x1;
    }

    public float getY1() {
        return y1;
    }

    public float getX2() {
        return x2;
    }

    public float getY2() {
        return y2;
    }

    public float getConfidence() {
        return confidence;
    }

    public String getClassName() {
        return className;
    }
}
