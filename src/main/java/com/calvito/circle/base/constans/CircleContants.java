/*
 * Shared work identifiers; the album directory name is built from the work name.
 */
package com.calvito.circle.base.constans;

public class CircleContants {
    public static final String workname = "VOCALOID";
    public static final String wid = "3770";
    public static final String albumdir = workname + "-同人圈";
}
