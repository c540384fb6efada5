package com.galvavik.wheel.adapter;

/**
 * The items of a wheel: each has a label to show and an int value.
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getValue(int index);
}
