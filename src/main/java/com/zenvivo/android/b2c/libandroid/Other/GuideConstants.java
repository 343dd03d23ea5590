/*
 * Names the preferences file that BaseGuide uses for its counters.
 */
package com.zenvivo.android.b2c.libandroid.Other;

public class GuideConstants {

    public static final String GUIDE_SP_NAME = "hexin_user_guide";
}
