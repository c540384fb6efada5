// Stand-in for Alipay's PayTask (a billing service): no payment is ever made, so every payment
// answers "cancelled" (resultStatus 6001) unless a test sets paidForTests.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Only tests set this, to see the paid path; it answers resultStatus 9000 then. */
    public static volatile boolean paidForTests = false;

    public PayTask(Activity activity) {
    }

    /** Answers in the form resultStatus={..};memo={..};result={..}. */
    public String pay(String payInfo) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** No account is ever found. */
    public boolean checkAccountIfExist() {
        return false;
    }
}
