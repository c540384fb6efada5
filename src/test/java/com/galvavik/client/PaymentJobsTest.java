/*
 * Drives the top-up and payment screens under Robolectric and then checks what the server reports
 * about the balance and the order. A shadow replaces PayTask.pay. While the static flag is false
 * it forwards to the real method, and these tests expect that path to end unpaid. When the flag is
 * true it returns a fixed status string that the screens treat as paid. The @After hook clears the
 * flag, so every test starts unpaid. The order tests create an order over HTTP through asUser and
 * pass its id and amount to PayActivity in the intent. They then read the balance and payinfo back
 * to confirm what the screen did.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.galvavik.client.activity.OrderManagementNewActivity;
import com.galvavik.client.activity.PayActivity;
import com.galvavik.client.activity.RechargeActivity;
import com.galvavik.clientlib.entity.GalvavikUserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Top up and pay: from the balance, and through the Alipay stand-in. */
@Config(shadows = PaymentJobsTest.ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
public class PaymentJobsTest extends AppTestBase {

    /** The billing stand-in answers unpaid; only here, in the tests, can it be set to paid. */
    @Implements(PayTask.class)
    public static class ShadowPayTask {
        /**
         * Static, so a test can flip it before the shadowed PayTask exists. Because it outlives a
         * single test, billingAnswersUnpaidAgain has to reset it.
         */
        static boolean paid;

        /**
         * Robolectric injects the PayTask being shadowed here, so the unpaid branch can reach that
         * instance's real implementation.
         */
        @RealObject
        private PayTask payTask;

        @Implementation
        protected String pay(String payInfo) {
            // Calling payTask.pay directly would land back in this shadow method. The @Direct
            // reflector skips the shadow and runs the real code.
            return paid ? "resultStatus={9000};memo={};result={}" : reflector(PayTaskReflector.class, payTask).pay(payInfo);
        }
    }

    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        String pay(String payInfo);
    }

    @After
    public void billingAnswersUnpaidAgain() {
        // Without this reset, a test that set paid would leave the flag on and turn the next
        // test's failure checks into successes.
        ShadowPayTask.paid = false;
    }

    @Test
    public void topUpGoesThroughAlipayAndShowsTheNewBalance() throws Exception {
        signIn("13800001201");
        // The starting balance comes in as a float extra and is shown with two decimals, so 12.5
        // becomes "12.50".
        Intent start = new Intent().putExtra("balance", 12.5f);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, start).setup().get();
        advance(3000);
        assertEquals("12.50", text(recharge, R.id.tv_balance));
        GridView amounts = recharge.findViewById(R.id.gv_recharge);
        // There are six preset amounts. Position 1 is the one that the later extra check shows to
        // be 200.
        assertEquals(6, amounts.getAdapter().getCount());
        amounts.performItemClick(amounts.getChildAt(1), 1, 1);
        click(recharge, R.id.btn_recharge);
        // The recharge screen starts PayActivity for a result. The request is kept so the answer
        // can be replayed with receiveResult.
        ShadowActivity.IntentForResult toPay = shadowOf(recharge).getNextStartedActivityForResult();
        assertEquals(200f, toPay.intent.getFloatExtra("amount", 0f), 0f);

        // PayActivity is built from the exact intent the recharge screen sent.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay.intent).setup().get();
        assertEquals("充值金额：200.00元", text(pay, R.id.tv_title_pay_type));
        click(pay, R.id.btn_pay);
        // Pressing pay before choosing a method only raises this toast and starts nothing.
        assertEquals("请选择支付方式", latestToast());
        advance(5000);
        click(pay, R.id.rl_alipay_client_pay);
        click(pay, R.id.btn_pay);
        // A payment screen finishes once the pay answer has been handled, so finishing marks the
        // end of the flow.
        waitFor("the unpaid answer", pay::isFinishing);
        assertEquals("支付失败", latestToast());
        Intent failed = shadowOf(pay).getResultIntent();
        // A failed payment still returns an intent, with result set to "failure".
        assertEquals("failure", failed.getStringExtra("result"));
        // The two activities were built separately, so the result is handed back by hand. It is
        // RESULT_OK with the failure intent.
        shadowOf(recharge).receiveResult(toPay.intent, Activity.RESULT_OK, failed);
        advance(3000);
        // After the failure the balance is unchanged at 12.50.
        assertEquals("12.50", text(recharge, R.id.tv_balance));

        // From here PayTask.pay answers paid, and a fresh PayActivity is built on the same
        // request.
        ShadowPayTask.paid = true;
        PayActivity paid = Robolectric.buildActivity(PayActivity.class, toPay.intent).setup().get();
        click(paid, R.id.rl_alipay_client_pay);
        click(paid, R.id.btn_pay);
        waitFor("the paid answer", paid::isFinishing);
        assertEquals("支付成功", latestToast());
        // The paid screen's own result code and intent are fed back, so the recharge screen sees
        // exactly what PayActivity set.
        shadowOf(recharge).receiveResult(toPay.intent, shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
        advance(3000);
        // The paid top-up adds 200 to the old balance: 12.50 + 200 = 212.50.
        assertEquals("212.50", text(recharge, R.id.tv_balance));
        // a second top-up on the same screen adds to the first
        shadowOf(recharge).receiveResult(toPay.intent, shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
        // Replaying the same paid result adds 200 again: 212.50 + 200 = 412.50.
        advance(3000);
        assertEquals("412.50", text(recharge, R.id.tv_balance));
    }

    @Test
    public void orderIsPaidFromTheBalanceThenOrdersOpen() throws Exception {
        signIn("13800001301");
        // The top-up is in cents: 100000 cents is 1000.00, enough to cover the order.
        topUp(storedUser().getToken(), 100000);
        JsonObject order = createOrder();
        String poid = order.get("oid").getAsString();
        // totalPay is in cents, so dividing by 100f gives yuan. The pay_balance extra selects
        // paying this order from the balance.
        Intent start = new Intent().putExtra("balance", order.get("totalPay").getAsInt() / 100f)
                .putExtra("pay_balance", "order_pay_balance").putExtra("oid", poid);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, start).setup().get();
        // In balance mode the Alipay row is hidden, so a single click on pay goes straight to the
        // balance payment.
        assertEquals(View.GONE, pay.findViewById(R.id.rl_alipay_client_pay).getVisibility());
        click(pay, R.id.btn_pay);
        waitFor("the payment", () -> "下单成功".equals(latestToast()));
        // A successful balance payment opens order management and finishes the payment screen.
        assertStarted(OrderManagementNewActivity.class, nextStarted(pay));
        assertTrue(pay.isFinishing());
        // The balance drops by exactly the order total. For example, a 2800-cent order leaves
        // 97200.
        assertEquals(100000 - order.get("totalPay").getAsInt(), balanceCents());
        // Once paid, the server's payinfo says the order needs no payment.
        assertEquals("订单无需支付", payinfoMessage(poid));

        // Paying the same order again is refused with the stand-in's message.
        PayActivity again = Robolectric.buildActivity(PayActivity.class, start).setup().get();
        // The same intent is reused, so the second attempt targets the already submitted order.
        click(again, R.id.btn_pay);
        waitFor("the refusal", () -> "订单已提交，请勿重复提交".equals(latestToast()));
    }

    @Test
    public void orderThroughAlipayIsUnpaidUntilTheRetryFromTheOrderIsPaid() throws Exception {
        signIn("13800001302");
        JsonObject order = createOrder();
        String poid = order.get("oid").getAsString();
        float due = order.get("totalPay").getAsInt() / 100f;
        // There is no pay_balance extra and the balance is 0, so only a third-party method can pay
        // the due amount.
        Intent start = new Intent().putExtra("amount", due).putExtra("balance", 0f).putExtra("oid", poid).putExtra("isPoid", 0);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, start).setup().get();
        // The title shows the due amount to two decimals. For example, 28.0 gives "需支付：28.00元".
        assertEquals(String.format("需支付：%.2f元", due), text(pay, R.id.tv_title_pay_type));
        click(pay, R.id.btn_pay);
        assertEquals("请选择支付方式", latestToast());
        click(pay, R.id.rl_alipay_client_pay);
        click(pay, R.id.btn_pay);
        waitFor("the unpaid answer", pay::isFinishing);
        assertEquals("支付失败", latestToast());
        // Even an unpaid order payment moves on to order management.
        assertStarted(OrderManagementNewActivity.class, nextStarted(pay));
        // After the failed attempt, payinfo still answers with its normal message, so the order
        // stays open to pay.
        assertEquals("成功", payinfoMessage(poid));

        // The order's own pay button hands the amount on with the order-detail source.
        ShadowPayTask.paid = true;
        // Same order and amount as before, now with the source extra the order screens send.
        Intent retry = new Intent().putExtra("source", "order_detail_or_list").putExtra("amount", due)
                .putExtra("balance", 0f).putExtra("oid", poid).putExtra("isPoid", 0);
        PayActivity paid = Robolectric.buildActivity(PayActivity.class, retry).setup().get();
        click(paid, R.id.rl_alipay_client_pay);
        click(paid, R.id.btn_pay);
        waitFor("the paid answer", paid::isFinishing);
        assertEquals("支付成功", latestToast());
        // From the order-detail source, success returns RESULT_OK with no result extra, unlike the
        // recharge flow's result="failure" on failure.
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertEquals(null, shadowOf(paid).getResultIntent().getStringExtra("result"));
    }

    /** A prepaid by-need order with one drop in Beijing, created but not submitted. */
    private static JsonObject createOrder() throws Exception {
        // stime1 is in seconds, 7200 s (two hours) after now. Keys ending in [0] describe the
        // first drop.
        JsonObject created = asUser("create", "cityCode", "131", "saddrTitle", "天安门", "spoi", "116.397,39.909",
                "smobile", "13800001399", "stime1", String.valueOf(System.currentTimeMillis() / 1000 + 7200),
                "rpoi[0]", "116.480,39.990", "raddrTitle[0]", "望京", "rmobile[0]", "13800001398",
                "gvolume[0]", "50", "gdistance[0]", "12000", "payway[0]", "1");
        // The full response goes into the assertion message, so a rejected create shows why.
        // Status 1 is required.
        assertEquals(created.toString(), 1, created.get("status").getAsInt());
        return created.getAsJsonObject("result");
    }

    /**
     * The balance comes back as an int in the same cents unit that topUp takes.
     */
    private static int balanceCents() throws Exception {
        return asUser("balance").getAsJsonObject("result").get("balance").getAsInt();
    }

    private static String payinfoMessage(String oid) throws Exception {
        // Only the first entry of the msg array is compared.
        return asUser("payinfo", "oid", oid).getAsJsonArray("msg").get(0).getAsString();
    }

    /** Posts to the stand-in as the signed-in user. */
    private static JsonObject asUser(String path, String... keysAndValues) throws Exception {
        GalvavikUserInfo user = storedUser();
        // copyOf pads the four uid/token entries with nulls to a length of 4 + n, and arraycopy
        // then fills slots 4 onward. For example, ("oid", x) gives uid, u, token, t, oid, x.
        String[] all = Arrays.copyOf(new String[] {"uid", user.getUid(), "token", user.getToken()}, 4 + keysAndValues.length);
        System.arraycopy(keysAndValues, 0, all, 4, keysAndValues.length);
        return post(path, all);
    }
}
