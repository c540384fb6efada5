package com.galvavik.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * A layout that inflates its own content: the subclass names the layout, the views are injected,
 * then onInit runs. All of this happens inside the constructor.
 */
public abstract class BaseLayout extends FrameLayout {

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(onInitLayoutResId(), this, true);
        ButterKnife.inject(this);
        onInit();
    }

    protected abstract int onInitLayoutResId();

    protected abstract void onInit();
}
