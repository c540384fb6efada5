/*
 * Declares chainable setters for an int or float number and duration, an end callback, and start.
 */
package com.galvavik.client.view.risenumber;

public interface RiseNumberBase {

    public RiseNumberTextView withNumber(int number);

    public RiseNumberTextView withNumber(float number);

    public RiseNumberTextView setDuration(long duration);

    public void setOnEnd(RiseNumberTextView.EndListener callback);

    public void start();

}
