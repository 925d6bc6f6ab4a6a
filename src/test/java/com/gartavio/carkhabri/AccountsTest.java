/*
 * Drives the account screens through their forms against the web service of WebServiceTestBase,
 * then checks the toasts, stored session values and menu items that follow. Most tests start from
 * the board returned by myDiary(), click through to a screen, fill fields with type() and submit;
 * toastSays() is used after each submit for the expected message. Tests that need a signed-in user
 * sign up a new one first, with an address from newEmail. Others rely on accounts the server
 * already holds, such as the one with user id "1".
 */
package com.gartavio.carkhabri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.mydiary.ChangePasswordFragment;
import com.gartavio.carkhabri.mydiary.ForgotPasswordActivity;
import com.gartavio.carkhabri.mydiary.LoginFragment;
import com.gartavio.carkhabri.mydiary.MyDiaryBean;
import com.gartavio.carkhabri.mydiary.MyDiaryFragment;
import com.gartavio.carkhabri.mydiary.MyProfileFragment;
import com.gartavio.carkhabri.mydiary.SignupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AccountsTest extends WebServiceTestBase {

	/** Fills the sign-up form reached from the log-in screen and submits it. */
	private static SignupActivity signUp(String name, String email, String password, String confirm) {
		// The fragment first shown on the My Diary board holds the sign-up link, and next() then
		// picks up the SignupActivity that the click started. The method returns right after
		// submitting, so callers either wait for the screen to finish or check a rejection toast.
		CarListsBoardActivity board = myDiary();
		shown(board).getView().findViewById(R.id.new_user_signup).performClick();
		SignupActivity signup = next(board, SignupActivity.class);
		View form = signup.getWindow().getDecorView();
		type(form, R.id.txt_username, name);
		type(form, R.id.txt_email, email);
		type(form, R.id.txt_password, password);
		type(form, R.id.txt_confirm_password, confirm);
		form.findViewById(R.id.btn_submit).performClick();
		return signup;
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void signUpLogsTheNewUserIn() {
		String email = newEmail("accounts-signup");
		SignupActivity signup = signUp("Neha Kulkarni", email, "neha1234", "neha1234");
		// A successful sign-up closes the screen; the toast and the stored email are only checked
		// once it has.
		waitUntil(signup::isFinishing);
		assertEquals("Registration Successful", ShadowToast.getTextOfLatestToast());
		assertEquals(email, GlobalUtils.getEmail(signup));

		// Opening My Diary again shows the diary instead of the log-in form, with the signed-in
		// menu items.
		CarListsBoardActivity diary = myDiary();
		assertTrue(shown(diary) instanceof MyDiaryFragment);
		assertEquals(View.VISIBLE, visibility(diary, R.id.list_change_password));
		assertEquals(View.VISIBLE, visibility(diary, R.id.list_logout));
	}

	@Test
	public void signUpFormChecks() {
		// Each submit fixes only the field the previous toast rejected, so the toasts also pin the
		// order of the checks: user name, email format, password match, then the server's
		// duplicate check. The two passwords differ only in case, so the match check is
		// case-sensitive.
		SignupActivity signup = signUp("", newEmail("accounts-x"), "abcd1234", "abcd1234");
		toastSays("Please enter user name");
		View form = signup.getWindow().getDecorView();
		type(form, R.id.txt_username, "Kiran");
		type(form, R.id.txt_email, "kiran.example.com");
		form.findViewById(R.id.btn_submit).performClick();
		toastSays("Please enter valid email");
		type(form, R.id.txt_email, newEmail("accounts-kiran"));
		type(form, R.id.txt_confirm_password, "ABCD1234");
		form.findViewById(R.id.btn_submit).performClick();
		toastSays("Confirmation password doesn\ufffdt match the password.");
		// The server already holds this address, so every local check passes and only the server
		// rejects it.
		type(form, R.id.txt_email, "asha@example.com");
		type(form, R.id.txt_confirm_password, "abcd1234");
		form.findViewById(R.id.btn_submit).performClick();
		toastSays("Email already registered");
		assertFalse(signup.isFinishing());
		// None of the rejected attempts stored a user.
		assertNull(GlobalUtils.getUSER_ID(signup));
	}

	@Test
	public void logInFetchesTheDiary() {
		// The seeded account has user id "1" and the plain login type.
		CarListsBoardActivity diary = logIn("asha@example.com", "asha1234");
		assertEquals("1", GlobalUtils.getUSER_ID(diary));
		assertEquals("general", GlobalUtils.getLoginType(diary));
		assertTrue(shown(diary) instanceof MyDiaryFragment);
		List<String> numbers = new ArrayList<String>();
		// Reads the locally stored cars of user "1". containsAll allows other cars as well, and
		// the list is printed if the check fails.
		for (MyDiaryBean car : CarListsBoardActivity.sqliteHelper.getFirstScreenData("1"))
			numbers.add(car.getRegistrationNo());
		assertTrue(numbers.toString(), numbers.containsAll(List.of("MH-02-AB-1234", "MH-12-CD-5678")));
		// Each flag turns true once any row has that date, so the three dates may come from
		// different cars.
		boolean service = false, pollution = false, insurance = false;
		for (MyDiaryBean row : CarListsBoardActivity.sqliteHelper.GetCarDetail()) {
			service |= row.getServiceNextDate() != null;
			pollution |= row.getPollutionNextDate() != null;
			insurance |= row.getRenewalDate() != null;
		}
		assertTrue(service && pollution && insurance);
	}

	@Test
	public void logInChecksAndWrongPassword() {
		// An empty email is rejected before its format is checked, and the format before the
		// server's password check. Afterwards the board stays on the log-in form with no user
		// stored.
		CarListsBoardActivity board = myDiary();
		View login = shown(board).getView();
		login.findViewById(R.id.btn_submit).performClick();
		toastSays("Please enter email");
		type(login, R.id.txt_email, "asha.example.com");
		type(login, R.id.txt_password, "asha1234");
		login.findViewById(R.id.btn_submit).performClick();
		toastSays("Please enter valid email");
		type(login, R.id.txt_email, "asha@example.com");
		type(login, R.id.txt_password, "wrong-password");
		login.findViewById(R.id.btn_submit).performClick();
		toastSays("Invalid password");
		assertFalse(board.isFinishing());
		assertNull(GlobalUtils.getUSER_ID(board));
		assertTrue(shown(board) instanceof LoginFragment);
	}

	@Test
	public void facebookLogIn() {
		String email = newEmail("accounts-fb");
		// The user id gets a nanoTime suffix so each run differs. All three properties are cleared
		// in finally, so they never reach other tests, even when an assertion fails.
		System.setProperty("facebook.user.id", "accounts-" + System.nanoTime());
		System.setProperty("facebook.user.name", "Farah Shaikh");
		System.setProperty("facebook.user.email", email);
		try {
			CarListsBoardActivity board = myDiary();
			shown(board).getView().findViewById(R.id.btn_signup_fb).performClick();
			// This log-in closes the board and starts a new one, which next() returns.
			waitUntil(board::isFinishing);
			CarListsBoardActivity diary = next(board, CarListsBoardActivity.class);
			assertEquals("facebook", GlobalUtils.getLoginType(diary));
			assertEquals(email, GlobalUtils.getEmail(diary));
			assertEquals("Farah Shaikh", GlobalUtils.getUserName(diary));
			assertTrue(shown(diary) instanceof MyDiaryFragment);
			// Unlike a plain log-in, a Facebook log-in hides the change-password item.
			assertEquals(View.GONE, visibility(diary, R.id.list_change_password));
		} finally {
			System.clearProperty("facebook.user.id");
			System.clearProperty("facebook.user.name");
			System.clearProperty("facebook.user.email");
		}
	}

	@Test
	public void forgotPassword() {
		// An empty email and then an unknown address are both rejected with the screen left open;
		// a known account's address closes it.
		CarListsBoardActivity board = myDiary();
		shown(board).getView().findViewById(R.id.forgot_password).performClick();
		ForgotPasswordActivity forgot = next(board, ForgotPasswordActivity.class);
		View form = forgot.getWindow().getDecorView();
		form.findViewById(R.id.btn_submit).performClick();
		toastSays("Please enter email");
		type(form, R.id.txt_email, newEmail("nobody"));
		form.findViewById(R.id.btn_submit).performClick();
		toastSays("Email is not registered");
		assertFalse(forgot.isFinishing());
		type(form, R.id.txt_email, "ravi@example.com");
		form.findViewById(R.id.btn_submit).performClick();
		waitUntil(forgot::isFinishing);
		assertEquals("New Password has been sent to your EmailId please check", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOnTheRegisterPageClosesTheBoard() {
		CarListsBoardActivity board = board("Register");
		board.onBackPressed();
		assertTrue(board.isFinishing());
	}

	@Test
	public void logOut() {
		String email = newEmail("accounts-logout");
		// Signs up, calls removePrefrences on a fresh board, then logs in again with the same
		// credentials, so the log-out below starts from a log-in.
		waitUntil(signUp("Omar Khan", email, "omar1234", "omar1234")::isFinishing);
		GlobalUtils.removePrefrences(myDiary());
		CarListsBoardActivity diary = logIn(email, "omar1234");
		assertEquals(View.VISIBLE, visibility(diary, R.id.list_logout));
		diary.findViewById(R.id.list_logout).performClick();
		waitUntil(diary::isFinishing);
		assertEquals("User Successfully Logout", ShadowToast.getTextOfLatestToast());
		// Log-out finishes this board; the checks below run on the new board that next() returns.
		CarListsBoardActivity after = next(diary, CarListsBoardActivity.class);
		assertNull(GlobalUtils.getUSER_ID(after));
		assertTrue(shown(after) instanceof LoginFragment);
		assertEquals(View.GONE, visibility(after, R.id.list_logout));
		assertEquals(View.GONE, visibility(after, R.id.list_profile));
		assertEquals(View.GONE, visibility(after, R.id.list_change_password));
	}

	@Test
	public void profileViewAndEdit() {
		String email = newEmail("accounts-profile");
		waitUntil(signUp("Priya Shah", email, "priya1234", "priya1234")::isFinishing);
		CarListsBoardActivity board = myDiary();
		board.findViewById(R.id.list_profile).performClick();
		// The wait covers the email being filled in, not only the fragment being shown, so the
		// name check below reads loaded data.
		waitUntil(() -> shown(board) instanceof MyProfileFragment
				&& email.equals(text(shown(board).getView(), R.id.txt_email)));
		View profile = shown(board).getView();
		assertEquals("Priya Shah", text(profile, R.id.txt_username));

		// A blank user name is rejected before anything is saved.
		type(profile, R.id.txt_username, "");
		profile.findViewById(R.id.btn_submit).performClick();
		toastSays("Please enter username");
		type(profile, R.id.txt_username, "Priya S. Shah");
		type(profile, R.id.phone, "9812345678");
		type(profile, R.id.note, "Kothrud, Pune");
		profile.findViewById(R.id.btn_submit).performClick();
		toastSays("Profile updated successfully");

		board.findViewById(R.id.list_profile).performClick();
		// The wait needs a new view whose phone field shows the saved number, so the checks read a
		// fresh load and not the edited fields left on screen.
		waitUntil(() -> shown(board).getView() != profile
				&& "9812345678".equals(text(shown(board).getView(), R.id.phone)));
		View again = shown(board).getView();
		assertEquals("Priya S. Shah", text(again, R.id.txt_username));
		assertEquals("Kothrud, Pune", text(again, R.id.note));
	}

	@Test
	public void changePassword() {
		String email = newEmail("accounts-password");
		waitUntil(signUp("Vikram Joshi", email, "old-pass", "old-pass")::isFinishing);
		CarListsBoardActivity board = myDiary();
		board.findViewById(R.id.list_change_password).performClick();
		waitUntil(() -> shown(board) instanceof ChangePasswordFragment);
		View form = shown(board).getView();
		// All three fields start wrong. The confirm mismatch is reported before the old password
		// is checked, and fixing each field in turn leads to success.
		type(form, R.id.txt_old_password, "not-my-pass");
		type(form, R.id.txt_new_password, "new-pass");
		type(form, R.id.txt_confirm_new_password, "other-pass");
		form.findViewById(R.id.btn_submit).performClick();
		toastSays("Confirm password and confirm new password are not same");
		type(form, R.id.txt_confirm_new_password, "new-pass");
		form.findViewById(R.id.btn_submit).performClick();
		toastSays("Old password is incorrect");
		type(form, R.id.txt_old_password, "old-pass");
		form.findViewById(R.id.btn_submit).performClick();
		toastSays("Password successfully changed");

		GlobalUtils.removePrefrences(board);
		// Logging in with the new password after removePrefrences shows that the server stored it.
		assertEquals(email, GlobalUtils.getEmail(logIn(email, "new-pass")));
	}

	@Test
	public void feedback() {
		CarListsBoardActivity guest = myDiary();
		guest.findViewById(R.id.list_user_feed_back).performClick();
		// The fragment's view can be null just after the click, so the wait checks it before
		// looking for the feedback field.
		waitUntil(() -> shown(guest).getView() != null && shown(guest).getView().findViewById(R.id.feedback_text) != null);
		View form = shown(guest).getView();
		type(form, R.id.txt_username, "Guest");
		type(form, R.id.txt_email, "guest@example.com");
		type(form, R.id.feedback_text, "Nice app");
		form.findViewById(R.id.btn_submit).performClick();
		// A guest can fill in the form but cannot submit it.
		toastSays("Please login to submit feedback");

		String email = newEmail("accounts-feedback");
		waitUntil(signUp("Meera Iyer", email, "meera1234", "meera1234")::isFinishing);
		CarListsBoardActivity board = myDiary();
		board.findViewById(R.id.list_user_feed_back).performClick();
		waitUntil(() -> shown(board).getView() != null && shown(board).getView().findViewById(R.id.feedback_text) != null);
		View mine = shown(board).getView();
		// For a signed-in user the name and email come filled in, so only the feedback text is
		// typed.
		assertEquals(email, text(mine, R.id.txt_email));
		assertEquals("Meera Iyer", text(mine, R.id.txt_username));
		mine.findViewById(R.id.btn_submit).performClick();
		toastSays("Please enter feedback");
		type(mine, R.id.feedback_text, "The EMI calculator helped me choose a loan.");
		mine.findViewById(R.id.btn_submit).performClick();
		toastSays("Feedback added successfully");
	}

	@Test
	public void emiCalculatorLoadsItsPage() {
		CarListsBoardActivity board = myDiary();
		board.findViewById(R.id.list_calculate_EMI).performClick();
		waitUntil(() -> shown(board).getView() != null && shown(board).getView().findViewById(R.id.emiView) != null);
		WebView emi = (WebView) shown(board).getView().findViewById(R.id.emiView);
		// Robolectric's shadow records the URL the WebView last loaded, which here is a bundled
		// asset page.
		assertEquals("file:///android_asset/emicalculator.html", shadowOf(emi).getLastLoadedUrl());
	}

	@Test
	public void privacyPolicyAndSpreadTheLove() {
		CarListsBoardActivity board = myDiary();
		board.findViewById(R.id.list_privacy_policy).performClick();
		waitUntil(() -> shown(board).getView() != null && shown(board).getView().findViewById(R.id.emiView) != null);
		// The privacy page reuses the same WebView id as the EMI page.
		WebView privacy = (WebView) shown(board).getView().findViewById(R.id.emiView);
		assertEquals("https://www.autonews.example/privacy-policy", shadowOf(privacy).getLastLoadedUrl());

		board.findViewById(R.id.list_spread_the_love).performClick();
		waitUntil(() -> shown(board).getView() != null && shown(board).getView().findViewById(R.id.share_button) != null);
		shown(board).getView().findViewById(R.id.share_button).performClick();
		// The share button starts a chooser; the send intent it wraps is read from EXTRA_INTENT.
		Intent chooser = shadowOf(board).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
	}
}
