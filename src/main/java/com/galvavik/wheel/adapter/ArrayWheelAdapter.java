package com.galvavik.wheel.adapter;

/**
 * Wheel items from an array of labels. The value of an item is its index.
 */
public class ArrayWheelAdapter implements WheelAdapter {

    private String[] mItems;

    public ArrayWheelAdapter(String[] items) {
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    public String getItem(int index) {
        return mItems[index];
    }

    @Override
    public int getValue(int index) {
        return index;
    }
}
