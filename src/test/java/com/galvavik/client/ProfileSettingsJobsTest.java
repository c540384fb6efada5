/*
 * Exercises the personal centre, profile editing and settings screens, both signed out and signed
 * in. It checks what the screens show and what ends up in the stored user and on the server.
 * Accounts come from signIn, or from signInCompany, which registers a company account and logs in
 * through the login screen so the company fields are filled. When state changes outside a screen,
 * the tests call pause().resume() on its controller and then check that the screen shows the new
 * user and balance.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.LoginActivity;
import com.galvavik.client.activity.MoreActivity;
import com.galvavik.client.activity.PersonalCenterActivity;
import com.galvavik.client.activity.PersonalInformationActivity;
import com.galvavik.client.activity.ReceiptActivity;
import com.galvavik.client.activity.RechargeActivity;
import com.galvavik.client.activity.RegularlyAddressActivity;
import com.galvavik.client.activity.SettingActivity;
import com.galvavik.client.activity.ShareFriendActivity;
import com.galvavik.clientlib.entity.GalvavikUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/** Personal centre, edit profile, settings. */
public class ProfileSettingsJobsTest extends AppTestBase {

    @Test
    public void personalCentreAsksForLoginThenShowsTheUserAndFreshBalance() throws Exception {
        // The controller is kept so the test can pause and resume the same centre after signing in
        // and topping up.
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        PersonalCenterActivity centre = controller.get();
        assertEquals("未登录，点击登录", text(centre, R.id.tv_name));
        assertEquals(View.GONE, centre.findViewById(R.id.iv_edit).getVisibility());
        // While signed out, each of these four rows opens login instead of its own screen.
        for (int row : new int[] {R.id.ll_head, R.id.ll_balance, R.id.ll_usual_address, R.id.ll_receipt}) {
            click(centre, row);
            assertStarted(LoginActivity.class, nextStarted(centre));
        }

        signInCompany("13800000901");
        // The centre was created signed out. Resuming it is what the following checks rely on to
        // show the signed-in user.
        controller.pause().resume();
        TextView money = centre.findViewById(R.id.tv_money);
        // A new account's balance is 0 cents, shown as "0.00".
        waitFor("the balance", () -> "0.00".equals(money.getText().toString()));
        assertEquals("点击设置您的姓名", text(centre, R.id.tv_name));
        assertEquals("13800000901", text(centre, R.id.tv_phone));
        assertEquals("示例公司", text(centre, R.id.tv_company));

        // 12345 cents shows as "123.45" once the centre resumes.
        topUp(storedUser().getToken(), 12345);
        controller.pause().resume();
        waitFor("the new balance", () -> "123.45".equals(money.getText().toString()));

        click(centre, R.id.ll_balance);
        Intent recharge = nextStarted(centre);
        assertStarted(RechargeActivity.class, recharge);
        // The balance travels as a float. 123.45 is not exact in float, hence the 0.001 tolerance.
        assertEquals(123.45f, recharge.getFloatExtra("balance", 0f), 0.001f);
        click(centre, R.id.ll_head);
        // The head row opens the profile screen, identified here by its TITLE extra.
        assertEquals("个人信息", nextStarted(centre).getStringExtra("TITLE"));
        click(centre, R.id.ll_usual_address);
        assertStarted(RegularlyAddressActivity.class, nextStarted(centre));
        click(centre, R.id.ll_receipt);
        assertStarted(ReceiptActivity.class, nextStarted(centre));
        click(centre, R.id.ll_share_friend);
        assertStarted(ShareFriendActivity.class, nextStarted(centre));
        click(centre, R.id.ll_setting);
        assertStarted(SettingActivity.class, nextStarted(centre));
        click(centre, R.id.ll_more);
        assertStarted(MoreActivity.class, nextStarted(centre));
    }

    @Test
    public void editedProfileIsSavedAndShownInTheCentre() throws Exception {
        signInCompany("13800001001");
        ActivityController<PersonalCenterActivity> centreController = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        PersonalCenterActivity centre = centreController.get();
        click(centre, R.id.ll_head);
        // The profile screen is built from the centre's own intent, so it gets the same extras the
        // centre sent.
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class, nextStarted(centre)).setup().get();
        // With no name set, the name field starts out holding the phone number.
        assertEquals("13800001001", text(info, R.id.et_name));
        assertEquals("示例公司", text(info, R.id.tv_company_name));
        assertEquals(View.VISIBLE, info.findViewById(R.id.rb_secret).getVisibility());

        // Saving with nothing changed is refused with a toast.
        click(info, R.id.btn_save);
        assertEquals("个人信息未修改", latestToast());
        ((EditText) info.findViewById(R.id.et_name)).setText("  ");
        // A name of only spaces counts as empty, so the check trims before testing.
        click(info, R.id.btn_save);
        assertEquals("请输入姓名", latestToast());

        ((EditText) info.findViewById(R.id.et_name)).setText("张三");
        // Choosing woman is stored as gender 2, as the assertion below shows.
        click(info, R.id.rb_woman);
        click(info, R.id.btn_save);
        waitFor("saving", info::isFinishing);
        assertEquals("修改成功", latestToast());
        GalvavikUserInfo user = storedUser();
        assertEquals("张三", user.getUser());
        assertEquals(2, user.getGender());

        centreController.pause().resume();
        assertEquals("张三", text(centre, R.id.tv_name));
        ImageView photo = centre.findViewById(R.id.iv_edit);
        // Gender 2 makes the centre show the female drawable.
        assertEquals(R.drawable.female, shadowOf(photo.getDrawable()).getCreatedFromResId());
        // A fresh server login returns the new nickName, so the save reached the server and not
        // just local storage.
        assertEquals("张三", post("login", "mobile", "13800001001", "passwd", "secret1")
                .getAsJsonObject("result").getAsJsonObject("user").get("nickName").getAsString());
    }

    @Test
    public void nameIsSavedForAUserWhoseGenderIsUnknown() throws Exception {
        signIn("13800001003");
        // Gender -1 is set on the stored user before the screen opens, so the screen reads it at
        // creation.
        storedUser().setGender(-1);
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.et_name)).setText("王五");
        click(info, R.id.btn_save);
        waitFor("saving", info::isFinishing);
        assertEquals("王五", storedUser().getUser());
    }

    @Test
    public void profileAfterRegisteringStartsEmptyAndCanBeSkipped() throws Exception {
        signIn("13800001002");
        // This TITLE puts the screen in its after-registering mode: the name is empty, the company
        // row is hidden and a skip menu shows.
        Intent intent = new Intent().putExtra("TITLE", "完善个人信息");
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class, intent).setup().get();
        assertEquals("", text(info, R.id.et_name));
        assertEquals(View.GONE, info.findViewById(R.id.ll_company_name).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_menu).getVisibility());
        click(info, R.id.btn_save);
        assertEquals("请输入姓名", latestToast());
        // The menu skips the step by finishing without saving.
        click(info, R.id.rl_menu);
        assertTrue(info.isFinishing());
    }

    @Test
    public void settingsShowVersionCheckUpdateAndLogOut() throws Exception {
        signIn("13800001101");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("当前版本：1.0", text(settings, R.id.tv_version));
        click(settings, R.id.ll_update);
        // The update check reports that this is already the latest version.
        waitFor("the update check", () -> "已是最新版本".equals(latestToast()));

        click(settings, R.id.btn_logout);
        // Cancelling the logout dialog leaves the user signed in.
        clickDialogButton(settings, "action_logout", "取消");
        assertTrue(storedUser().isLogin());
        click(settings, R.id.btn_logout);
        // Confirming logs out, opens home and finishes settings.
        clickDialogButton(settings, "action_logout", "确定");
        assertFalse(storedUser().isLogin());
        assertStarted(HomeActivity.class, nextStarted(settings));
        assertTrue(settings.isFinishing());

        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("未登录，点击登录", text(centre, R.id.tv_name));
        SettingActivity signedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Signed out, settings hides both the logout button and the lock row.
        assertEquals(View.GONE, signedOut.findViewById(R.id.btn_logout).getVisibility());
        assertEquals(View.GONE, signedOut.findViewById(R.id.ll_lock).getVisibility());
    }

    /** A company account for 示例公司, signed in through the login screen. */
    private static void signInCompany(String phone) throws Exception {
        // reg "1" requests a registration code, and register then takes the last code the backend
        // recorded for that phone.
        post("sendCode", "mobile", phone, "reg", "1");
        post("register", "mobile", phone, "code", backend.lastCode(phone), "passwd", "secret1", "rtype", "1", "enterprise", "示例公司");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        // performClick is used directly, and waiting for the login screen to finish marks the
        // sign-in as done.
        login.findViewById(R.id.btn_login).performClick();
        waitFor("signing in", login::isFinishing);
    }
}
