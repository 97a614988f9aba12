/*
 * Stand-in for the AdMob SDK's ad sizes, in dp; a width of -1 takes the parent's width.
 */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * The height here is fixed at 50 dp, whereas the SDK's smart banner picks its height from the
     * screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
