/*
 * Static factories that each construct one of four guide types with the given context. Because the
 * constructor is private, UserGuide is not created from outside. It extends BaseGuide<UserGuide>,
 * so its inherited chained setters would return UserGuide.
 */
package com.zenvivo.android.b2c.libandroid;

import android.content.Context;

import com.zenvivo.android.b2c.libandroid.Other.Base.BaseGuide;
import com.zenvivo.android.b2c.libandroid.PopGuide.PopGuide;
import com.zenvivo.android.b2c.libandroid.TipGuide.TipGuide;
import com.zenvivo.android.b2c.libandroid.ViewGuide.ViewGuide;
import com.zenvivo.android.b2c.libandroid.ViewPopGuide.ViewPopGuide;

public class UserGuide extends BaseGuide<UserGuide> {

    private UserGuide(Context ctx) {
        super(ctx);
    }

    public static PopGuide popGuide(Context ctx) {

        return new PopGuide(ctx);
    }
    public static TipGuide tipGuide(Context ctx) {

        return new TipGuide(ctx);
    }
    public static ViewPopGuide viewPopGuide(Context ctx) {

        return new ViewPopGuide(ctx);
    }
    public static ViewGuide viewGuide(Context ctx) {

        return new ViewGuide(ctx);
    }

}
