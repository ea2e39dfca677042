package org.cyvirix.lib.async;

/**
 * How the animal face (s) is laid over the picture (b), per channel: NORMAL keeps s, MULTIPLY is
 * b*s/255, LINEAR_BURN is max(0, b+s-255), HARD_LIGHT is 2bs/255 for s below 128 and
 * 255-2(255-b)(255-s)/255 above.
 */
public enum BlendMode {
    BLEND_NORMAL, BLEND_HARD_LIGHT, BLEND_LINEAR_BURN, BLEND_MULTIPLY
}
