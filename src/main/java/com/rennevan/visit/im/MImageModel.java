/*
 * Holds an image size as width w and height h.
 */
package com.rennevan.visit.im;

public class MImageModel {
    public int w;
    public int h;
}
