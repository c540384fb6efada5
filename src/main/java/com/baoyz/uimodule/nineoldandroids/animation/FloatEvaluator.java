/*
 * Interpolates linearly between two Numbers, taken as floats, and returns a Float.
 */
package com.baoyz.uimodule.nineoldandroids.animation;

public class FloatEvaluator implements TypeEvaluator<Number> {

    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        // For example, start 2, end 6 and fraction 0.25 give 2 + 0.25 * 4 = 3.
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }
}
