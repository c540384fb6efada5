package com.galvavik.wheel.adapter;

/**
 * Wheel items from min to max inclusive, step apart. Each label is the number followed by the
 * unit, e.g. (20, 410, 10, "") gives "20", "30" ... "410".
 */
public class NumberWheelAdapter implements WheelAdapter {

    private int mMin;

    private int mMax;

    private int mStep;

    private String mUnit;

    public NumberWheelAdapter(int min, int max, int step, String unit) {
        mMin = min;
        mMax = max;
        mStep = step;
        mUnit = unit;
    }

    @Override
    public int getItemsCount() {
        return (mMax - mMin) / mStep + 1;
    }

    @Override
    public String getItem(int index) {
        return getValue(index) + mUnit;
    }

    @Override
    public int getValue(int index) {
        return mMin + index * mStep;
    }
}
