/*
 * Keeps one shared static table of five fixed int values.
 */
package com.velreren.mixui.attr;

public final class AttrIds {

    public static final int[] attrIds = {
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969218
    };
}
