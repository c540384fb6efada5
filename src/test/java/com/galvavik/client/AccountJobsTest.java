/*
 * Robolectric tests that drive the account screens by typing into fields and clicking views. They
 * check the toast each validation shows, the stored user, and which activity each screen starts or
 * finishes. Registration, login, password reset and password change run against the test base's
 * backend, and verification codes are read back with backend.lastCode for the number. Tests that
 * need an existing account create it with direct post calls to sendCode and register; the
 * password-change test starts from signIn. Each test uses a different phone number.
 */
package com.galvavik.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvavik.client.activity.ForgetPasswordActivity;
import com.galvavik.client.activity.HomeActivity;
import com.galvavik.client.activity.LoginActivity;
import com.galvavik.client.activity.ModifyPasswordActivity;
import com.galvavik.client.activity.PersonalInformationActivity;
import com.galvavik.client.activity.RegisterActivity;
import com.galvavik.client.activity.SettingActivity;
import com.galvavik.client.activity.WebViewActivity;
import com.galvavik.clientlib.entity.GalvavikUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Register, log in, forgot password, change password. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void companyRegistersThenLoginOpensProfileEditing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_fast_register);
        // The register screen is started for a result, and this record keeps the intent that is
        // used later to hand the result back to login.
        ShadowActivity.IntentForResult forRegister = shadowOf(login).getNextStartedActivityForResult();
        // Building the register screen from that intent gives it the extras that login sent.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, forRegister.intent).setup().get();

        click(register, R.id.tv_agreement);
        // The agreement link opens the web page screen.
        assertStarted(WebViewActivity.class, nextStarted(register));

        // Switching to a company account shows the company name row, and the register button then
        // requires it.
        click(register, R.id.tv_company_register);
        assertEquals(View.VISIBLE, register.findViewById(R.id.ll_company_name).getVisibility());
        type(register, R.id.et_phone, "13800000501");
        click(register, R.id.btn_invitation_code);
        Button codeButton = register.findViewById(R.id.btn_invitation_code);
        // The code button becomes disabled once the send request has come back.
        waitFor("the code", () -> !codeButton.isEnabled());
        assertEquals("验证码已发送", latestToast());

        type(register, R.id.et_identify_code, backend.lastCode("13800000501"));
        type(register, R.id.et_new_password, "secret5");
        click(register, R.id.btn_register);
        // Phone, code and password are filled by now, so the only failing field is the company
        // name.
        assertEquals("请输入公司名称", latestToast());
        type(register, R.id.et_company_name, "示例公司");
        click(register, R.id.btn_register);
        waitFor("registering", register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        GalvavikUserInfo user = storedUser();
        // User type 1 and the typed company show that the company choice reached the stored user.
        assertEquals(1, user.getUserType());
        assertEquals("示例公司", user.getCompany());

        // Handing RESULT_OK back to login makes it open profile editing, with the TITLE extra
        // checked below, and then close itself.
        shadowOf(login).receiveResult(forRegister.intent, Activity.RESULT_OK, new Intent());
        Intent edit = nextStarted(login);
        assertStarted(PersonalInformationActivity.class, edit);
        assertEquals("完善个人信息", edit.getStringExtra("TITLE"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksEachFieldThenTheCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.btn_invitation_code);
        // The code button checks an empty phone first and the phone format second.
        assertEquals("请输入手机号码", latestToast());
        type(register, R.id.et_phone, "12345");
        click(register, R.id.btn_invitation_code);
        assertEquals("手机号码格式不正确", latestToast());

        // The register button checks the code, then the password length, then the phone format.
        // The short phone typed above is therefore reported only after the other two fields are
        // filled.
        click(register, R.id.btn_register);
        assertEquals("请输入验证码", latestToast());
        type(register, R.id.et_identify_code, "000000");
        click(register, R.id.btn_register);
        assertEquals("请输入6-16位密码", latestToast());
        type(register, R.id.et_new_password, "secret5");
        click(register, R.id.btn_register);
        assertEquals("手机号码格式不正确", latestToast());
        type(register, R.id.et_phone, "13800000502");
        // Choosing company and then personal hides the company row again, so register stops asking
        // for a company name.
        click(register, R.id.tv_company_register);
        click(register, R.id.tv_personal_register);
        assertEquals(View.GONE, register.findViewById(R.id.ll_company_name).getVisibility());

        // A personal account needs no company; the stand-in refuses the code nobody sent.
        click(register, R.id.btn_register);
        // The refusal comes from the backend reply, so the test waits for the toast instead of
        // asserting it at once.
        waitFor("the refusal", () -> "验证码错误".equals(latestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void wrongPasswordIsClearedThenLoginStoresTheUser() throws Exception {
        // Creates the account with direct requests, so the test starts on the login screen.
        post("sendCode", "mobile", "13800000601", "reg", "1");
        post("register", "mobile", "13800000601", "code", backend.lastCode("13800000601"), "passwd", "secret6", "rtype", "0");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000601");
        type(login, R.id.et_password, "wrong6");
        click(login, R.id.btn_login);
        EditText password = login.findViewById(R.id.et_password);
        // A refused login empties the password field, so the test waits for that before it checks
        // the toast.
        waitFor("the refusal", () -> password.getText().length() == 0);
        assertEquals("手机号或密码错误", latestToast());

        type(login, R.id.et_password, "secret6");
        click(login, R.id.btn_login);
        waitFor("signing in", login::isFinishing);
        GalvavikUserInfo user = storedUser();
        assertEquals("13800000601", user.getMobile());
        assertTrue(user.isLogin());
        // A positive start price shows that login stored more than the account fields.
        assertTrue("the city's rules came too", user.getStartPrice() > 0);
        assertTrue("nothing else opens", nextStarted(login) == null);
    }

    @Test
    public void loginChecksFieldsInOrderAndTheMarkerLeadsHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the password is typed, so the empty-phone check fires.
        type(login, R.id.et_password, "secret");
        click(login, R.id.btn_login);
        assertEquals("请输入手机号码", latestToast());
        type(login, R.id.et_phone, "12345");
        // A password of spaces counts as missing, and this check comes before the phone format
        // check on the short number.
        type(login, R.id.et_password, "  ");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", latestToast());
        type(login, R.id.et_password, "secret");
        click(login, R.id.btn_login);
        assertEquals("手机号码格式不正确", latestToast());
        // The back key is sent straight to onKeyDown rather than through a view.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        assertTrue("without the marker back only closes", nextStarted(login) == null);

        // This is the same marker extra that ModifyPasswordActivity puts on its relogin intent, as
        // the last test checks. With the marker, the back row leads home.
        Intent marked = new Intent().putExtra(ModifyPasswordActivity.MODIFYPASSWORD, ModifyPasswordActivity.MODIFYPASSWORD);
        LoginActivity afterChange = Robolectric.buildActivity(LoginActivity.class, marked).setup().get();
        click(afterChange, R.id.ll_back);
        assertStarted(HomeActivity.class, nextStarted(afterChange));
        assertTrue(afterChange.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        post("sendCode", "mobile", "13800000701", "reg", "1");
        post("register", "mobile", "13800000701", "code", backend.lastCode("13800000701"), "passwd", "old7", "rtype", "0");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000701");
        // The typed phone is carried over to the reset screen's phone field.
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, nextStarted(login)).setup().get();
        assertEquals("13800000701", ((TextView) forget.findViewById(R.id.et_phone)).getText().toString());

        // A new password is set but there is no code yet, so saving asks for the code.
        type(forget, R.id.et_new_password, "new7");
        click(forget, R.id.btn_save_password);
        assertEquals("请输入验证码", latestToast());
        click(forget, R.id.btn_invitation_code);
        Button codeButton = forget.findViewById(R.id.btn_invitation_code);
        waitFor("the code", () -> !codeButton.isEnabled());
        // After moving the clock 61 seconds, the code button is enabled again with its original
        // label, so its countdown ends within that time.
        advance(61000);
        assertTrue(codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());

        type(forget, R.id.et_identify_code, backend.lastCode("13800000701"));
        click(forget, R.id.btn_save_password);
        waitFor("the reset", forget::isFinishing);
        assertEquals("密码修改成功，请重新登录", latestToast());
        // Status 1 for the new password and 0 for the old one shows that the reset reached the
        // backend.
        assertEquals(1, post("login", "mobile", "13800000701", "passwd", "new7").get("status").getAsInt());
        assertEquals(0, post("login", "mobile", "13800000701", "passwd", "old7").get("status").getAsInt());
    }

    @Test
    public void changedPasswordEndsTheSessionAndLoginLeadsHome() throws Exception {
        signIn("13800000801");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.ll_lock);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, nextStarted(settings)).setup().get();
        // The change screen hides the phone field and shows the signed-in number as plain text
        // instead.
        assertEquals(View.GONE, modify.findViewById(R.id.et_phone).getVisibility());
        assertEquals("13800000801", ((TextView) modify.findViewById(R.id.tv_phone)).getText().toString());

        type(modify, R.id.et_new_password, "new8");
        click(modify, R.id.btn_save_password);
        assertEquals("请输入验证码", latestToast());
        click(modify, R.id.btn_invitation_code);
        waitFor("the code", () -> !modify.findViewById(R.id.btn_invitation_code).isEnabled());
        type(modify, R.id.et_identify_code, backend.lastCode("13800000801"));
        click(modify, R.id.btn_save_password);
        // The change logs the stored user out. Both the change screen and settings close, and
        // login opens with the marker extra.
        waitFor("the change", () -> !storedUser().isLogin());
        assertTrue(modify.isFinishing());
        assertTrue(settings.isFinishing());
        Intent relogin = nextStarted(modify);
        assertStarted(LoginActivity.class, relogin);
        assertEquals(ModifyPasswordActivity.MODIFYPASSWORD, relogin.getStringExtra(ModifyPasswordActivity.MODIFYPASSWORD));

        // Unlike the plain login test, this login carries the marker, so signing in goes on to the
        // home screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, relogin).setup().get();
        type(login, R.id.et_phone, "13800000801");
        type(login, R.id.et_password, "new8");
        click(login, R.id.btn_login);
        waitFor("signing in", login::isFinishing);
        assertStarted(HomeActivity.class, nextStarted(login));
    }

    /**
     * Sets the text directly on the field, without sending key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
