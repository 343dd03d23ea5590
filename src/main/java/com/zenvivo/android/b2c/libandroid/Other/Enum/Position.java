package com.zenvivo.android.b2c.libandroid.Other.Enum;

/**
 * Where a guide's bubble or custom view stands relative to its target view; NONE lets the guide
 * pick the side with more room.
 */
public enum Position {
    NONE,
    TOP,
    BOTTOM
}
