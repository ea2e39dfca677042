/*
 * Makes a new BitmapEffect for the given blend mode; the context is not consulted.
 */
package org.cyvirix.lib.filter.blend;

import android.content.Context;

import org.cyvirix.lib.async.BlendMode;
import org.cyvirix.lib.filter.blend.effect.BitmapEffect;

public class EffectFactory {

    public static BitmapEffect create(Context context, BlendMode mode) {
        return new BitmapEffect(mode);
    }
}
