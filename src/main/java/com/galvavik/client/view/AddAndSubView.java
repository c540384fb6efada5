package com.galvavik.client.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A count control built in code: a minus button, an editable number and a plus button. The count
 * never goes below 1. Every change of the count, by button or by typing, is reported to the
 * listener.
 */
public class AddAndSubView extends LinearLayout {

    private static final int MIN_NUM = 1;

    private int mNum;

    private EditText mEtNum;

    private OnNumChangeListener mOnNumChangeListener;

    public interface OnNumChangeListener {
        void onNumChange(View view, int num);
    }

    public AddAndSubView(Context context, int num) {
        super(context);
        mNum = num;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        Button btnSub = new Button(context);
        btnSub.setText("-");
        mEtNum = new EditText(context);
        mEtNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtNum.setGravity(Gravity.CENTER);
        mEtNum.setMinEms(3);
        mEtNum.setText(String.valueOf(num));
        Button btnAdd = new Button(context);
        btnAdd.setText("+");

        addView(btnSub, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mEtNum, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnAdd, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        btnSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNum > MIN_NUM) {
                    setNum(mNum - 1);
                }
            }
        });
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(mNum + 1);
            }
        });
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or zero text leaves the count as it was until a valid number is typed.
                int num = getEditText();
                if (num >= MIN_NUM && num != mNum) {
                    mNum = num;
                    notifyNumChange();
                }
            }
        });
    }

    public void setOnNumChangeListener(OnNumChangeListener l) {
        mOnNumChangeListener = l;
    }

    public int getNum() {
        return mNum;
    }

    /**
     * Sets the count and writes it into the edit text. The listener hears of it only when the
     * count changes.
     */
    public void setNum(int num) {
        boolean changed = num != mNum;
        mNum = num;
        String text = String.valueOf(num);
        if (!text.equals(mEtNum.getText().toString())) {
            mEtNum.setText(text);
            mEtNum.setSelection(text.length());
        }
        if (changed) {
            notifyNumChange();
        }
    }

    /**
     * @return the number now in the edit text, 0 when it holds no number
     */
    public int getEditText() {
        String text = mEtNum.getText().toString().trim();
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text) || text.length() > 9) {
            return 0;
        }
        return Integer.parseInt(text);
    }

    private void notifyNumChange() {
        if (mOnNumChangeListener != null) {
            mOnNumChangeListener.onNumChange(this, mNum);
        }
    }
}
