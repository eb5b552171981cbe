/*
 * Runs registration through its three screens, opening each one by hand from the intent the
 * previous screen started, and reads the issued code from `server.codes`. Each screen checks its
 * fields in order and stops at the first bad one, so the test fixes them one at a time. Only the
 * last valid submit sends the register request and finishes all three screens. The second test
 * moves the main looper's clock to watch the code countdown give way to the resend button and then
 * start again.
 */
package com.sysazo.tourstore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sysazo.tourstore.AppTestCase;
import com.sysazo.tourstore.R;
import com.sysazo.tourstore.register.FillInOtherInfoActivity;
import com.sysazo.tourstore.register.FillInSecurityCodeActivity;
import com.sysazo.tourstore.register.RegisterActivity;
import com.sysazo.tourstore.server.BackendServer;

/** Registration: phone, code, details. */
public class RegisterTest extends AppTestCase {

	/**
	 * Key into server.codes, and also the username of the new account.
	 */
	private static final String PHONE = "13900000099";

	/**
	 * Finds a shown view with this text in the latest dialog and asserts that performClick reports
	 * a handled click. It then idles so the listener's work runs before the caller goes on.
	 */
	private static void clickInDialog(String text) {
		assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick());
		idle();
	}

	@Test
	public void registrationClosesItsScreensAndTheNewAccountLogsIn() {
		Activity register = open(RegisterActivity.class, new Intent());
		type(register, R.id.et_phone_number, "");
		click(register, R.id.ll_register);
		assertNotNull(error(register, R.id.et_phone_number));
		// An empty phone is marked on the field before any confirming dialog opens.
		assertNull(ShadowDialog.getLatestDialog());
		type(register, R.id.et_phone_number, PHONE);
		click(register, R.id.ll_register);
		// The code is sent and the code screen started only after this dialog is confirmed.
		clickInDialog("确定");
		Intent toCode = waitForStart(FillInSecurityCodeActivity.class);
		String code = server.codes.get(PHONE);
		assertNotNull(code);

		Activity codeScreen = open(FillInSecurityCodeActivity.class, toCode);
		type(codeScreen, R.id.et_security_code, "000000");
		click(codeScreen, R.id.ll_commit_code);
		waitForToast("验证码错误");
		// A wrong code is refused with a toast and starts nothing.
		assertNull(nextStarted());
		type(codeScreen, R.id.et_security_code, code);
		click(codeScreen, R.id.ll_commit_code);
		Intent toDetails = waitForStart(FillInOtherInfoActivity.class);

		Activity details = open(FillInOtherInfoActivity.class, toDetails);
		assertEquals(PHONE, text(details, R.id.et_registPhone));
		click(details, R.id.ll_nav_right);
		assertNotNull(error(details, R.id.et_password));
		type(details, R.id.et_password, "abc123");
		type(details, R.id.et_verify_password, "abc124");
		click(details, R.id.ll_nav_right);
		assertNotNull(error(details, R.id.et_verify_password));
		type(details, R.id.et_verify_password, "abc123");
		click(details, R.id.ll_nav_right);
		// The checks run in this order: empty password, then a mismatched repeat, then company
		// name.
		assertNotNull(error(details, R.id.et_company_name));
		type(details, R.id.et_company_name, "新公司");
		type(details, R.id.et_company_address, "杭州市西湖区1号");
		// Nothing has been sent yet, because the company type is still missing.
		assertNull(server.last("Assistant/Register/Index"));
		// Focusing the type field is enough to open the choice dialog; no click on the field is
		// needed.
		details.findViewById(R.id.et_companyType).requestFocus();
		clickInDialog("代理商");
		assertEquals("代理商", text(details, R.id.et_companyType));
		click(details, R.id.ll_nav_right);
		final Activity[] screens = { register, codeScreen, details };
		waitFor("the three screens to close", new Callable<Boolean>() {
			public Boolean call() {
				return screens[0].isFinishing() && screens[1].isFinishing() && screens[2].isFinishing();
			}
		});
		BackendServer.Req req = server.last("Assistant/Register/Index");
		// The request carries type "2" and the code the server issued.
		assertEquals("2", req.get("type"));
		assertEquals(code, req.get("code"));

		login(PHONE, "abc123");
		// Follows users.username to seller_id and then to sellers.id, to check that the company
		// name was stored with the new account.
		assertEquals("新公司", server.find("sellers", "id", server.find("users", "username", PHONE)
				.get("seller_id").getAsString()).get("company_name").getAsString());
	}

	@Test
	public void countdownEndsInResendWhichRestartsIt() {
		final Activity a = open(FillInSecurityCodeActivity.class, new Intent().putExtra("phoneNumber", PHONE));
		final View countdown = a.findViewById(R.id.tv_countdown_time);
		final View resend = a.findViewById(R.id.btn_resend_code);
		assertEquals(PHONE, text(a, R.id.tv_sms_number));
		assertEquals(View.GONE, resend.getVisibility());
		// The countdown is still running after 100 seconds and has given way to resend 15 seconds
		// later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		assertEquals(View.VISIBLE, countdown.getVisibility());
		assertEquals(View.GONE, resend.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(View.GONE, countdown.getVisibility());
		assertEquals(View.VISIBLE, resend.getVisibility());

		click(a, R.id.btn_resend_code);
		waitFor("new code and countdown", new Callable<Boolean>() {
			public Boolean call() {
				return server.codes.get(PHONE) != null && countdown.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, resend.getVisibility());
		// Once restarted, the count reads 119 seconds.
		assertEquals(a.getString(R.string.prompt_countdown_prefix) + "119秒", text(countdown));
	}
}
