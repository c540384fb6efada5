// Stand-in for Alipay's PayTask (a billing service): no payment is ever made, so every payment
// answers "cancelled" (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers in the form resultStatus={..};memo={..};result={..}. */
    public String pay(String payInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** No account is ever found. */
    public boolean checkAccountIfExist() {
        return false;
    }
}
