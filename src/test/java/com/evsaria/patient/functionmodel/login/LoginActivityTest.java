/*
 * Exercises the login screen against the backend. Empty inputs are refused with toasts. A code
 * request starts a countdown on the code button, shown as seconds. A correct code logs in and
 * opens MainActivity. Server refusals come back as alert dialogs.
 */
package com.evsaria.patient.functionmodel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.evsaria.patient.AppTestCase;
import com.evsaria.patient.MainActivity;
import com.evsaria.patient.functionmodel.R;
import com.evsaria.patient.librarybundle.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class LoginActivityTest extends AppTestCase {
    private static final String PHONE = "13800000000";

    private LoginActivity activity;

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void emptyPhoneThenEmptyCodeAreRefused() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Asking for a code with no phone is refused first; then a phone without a code is refused
        // at submit.
        click(R.id.tvCode);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.etPhone, PHONE);
        click(R.id.tvSubmit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeStartsCountdownAndLogsIn() throws Exception {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.etPhone, PHONE);
        click(R.id.tvCode);
        TextView tvCode = activity.findViewById(R.id.tvCode);
        // The countdown text, such as 60s, appears only after the request returns, so the test
        // waits for it; while counting, the button stays unclickable.
        waitFor(() -> tvCode.getText().toString().matches("\\d+s"));
        assertFalse(tvCode.isClickable());

        // codeFor gives the code the backend issued for this phone, so the submit carries a valid
        // code.
        type(R.id.etCode, server.codeFor(PHONE));
        click(R.id.tvSubmit);
        assertStarted(MainActivity.class);
        assertTrue(CacheUtils.isLogin());
        // A successful login caches the user with id 10001 and sets the push alias to that same
        // id.
        assertEquals("10001", CacheUtils.getUser().getId());
        assertEquals("10001", JPushInterface.getAlias());
        // The login screen finishes itself after opening the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownPhoneAndWrongCodeShowServerMessages() throws Exception {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.etPhone, "13700000000");
        click(R.id.tvCode);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("该手机号未注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused code request leaves the button clickable, showing that no countdown started.
        assertTrue(activity.findViewById(R.id.tvCode).isClickable());
        // Cleared so that the next wait cannot match the first dialog.
        ShadowAlertDialog.reset();

        type(R.id.etPhone, PHONE);
        type(R.id.etCode, "000000");
        click(R.id.tvSubmit);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("验证码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A wrong code leaves no login session behind.
        assertFalse(CacheUtils.isLogin());
    }
}
