package com.baoyz.uimodule.nineoldandroids.animation;

/**
 * This evaluator can be used to perform type interpolation between integer
 * values that represent ARGB colors.
 */
public class ArgbEvaluator implements TypeEvaluator {

    /**
     * See {android.animation.ArgbEvaluator}
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue A start value.
     * @param endValue   The ending value.
     * @return The interpolated ARGB color.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Integer; any other type throws ClassCastException, and null throws
        // NullPointerException.
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        // Each ARGB channel is shifted down and masked to 0–255, then interpolated on its own.
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each step is truncated toward zero. Fraction 0.5 from red 0 to 255 gives 0 + (int) 127.5
        // = 127, shifted back into place.
        return ((int) (startA + (int) (fraction * (endA - startA))) << 24) |
                ((int) (startR + (int) (fraction * (endR - startR))) << 16) |
                ((int) (startG + (int) (fraction * (endG - startG))) << 8) |
                ((int) (startB + (int) (fraction * (endB - startB))));
    }
}
