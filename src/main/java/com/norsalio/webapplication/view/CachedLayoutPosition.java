/*
 * Holds a view's left, top, right and bottom edges as given at construction; there are no setters,
 * so the values never change.
 */
package com.norsalio.webapplication.view;

/**
 * 缓存的布局位置（左、上、右、下）
 */
public class CachedLayoutPosition {
    private int l;
    private int t;
    private int r;
    private int b;

    /**
     * Values are stored exactly as passed, with no ordering check.
     */
    public CachedLayoutPosition(int l, int t, int r, int b) {
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
    }

    public int getL() {
        return l;
    }

    public int getT() {
        return t;
    }

    public int getR() {
        return r;
    }

    public int getB() {
        return b;
    }
}
