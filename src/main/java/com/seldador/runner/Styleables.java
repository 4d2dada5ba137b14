/*
 * Holds a fixed set of public static int arrays as constants and no methods. Six of the arrays are
 * empty, and the others hold between one and six values each.
 */
package com.seldador.runner;

public final class Styleables {
    /**
     * An empty array has length 0, so any index into it throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_A = new int[] {};
    public static final int[] ACTION_BAR_LAYOUT = new int[] {
        16842931
    };
    public static final int[] STYLEABLE_C = new int[] {
        2130771968,
        2130771969,
        2130771970
    };
    public static final int[] ACTION_MENU_ITEM_VIEW = new int[] {
        16843071
    };
    public static final int[] STYLEABLE_E = new int[] {};
    public static final int[] STYLEABLE_F = new int[] {
        2130772002,
        2130772006,
        2130772007,
        2130772011,
        2130772013
    };
    public static final int[] STYLEABLE_G = new int[] {
        2130772070,
        2130772071
    };
    public static final int[] STYLEABLE_H = new int[] {};
    public static final int[] STYLEABLE_I = new int[] {
        2130772073
    };
    public static final int[] CURVE_DIAGRAM = new int[] {
        2130772074,
        2130772075,
        2130772076
    };
    public static final int[] STYLEABLE_K = new int[] {
        2130772010,
        2130772049,
        2130772050
    };
    /**
     * final fixes only the array reference, not its elements; writing to an element would change
     * it for every reader, so all these arrays must be treated as read-only.
     */
    public static final int[] MENU_GROUP = new int[] {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };
    public static final int[] STYLEABLE_M = new int[] {};
    public static final int[] STYLEABLE_N = new int[] {};
    public static final int[] SEARCH_VIEW = new int[] {
        16843039,
        16843296,
        16843364,
        2130772054,
        2130772055
    };
    public static final int[] STYLEABLE_P = new int[] {};
    public static final int[] STYLEABLE_Q = new int[] {
        2130772035,
        2130772036,
        2130772037,
        2130772038,
        2130772039,
        2130772040
    };
    public static final int[] VIEW = new int[] {
        16842970,
        2130772020,
        2130772021
    };
}
