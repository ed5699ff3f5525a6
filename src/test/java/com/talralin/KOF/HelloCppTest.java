/*
 * Runs HelloCpp under Robolectric, launched through the package's launch intent, and checks its
 * purchase, exit and more-games paths by what they leave behind: the dialogs shown, the log lines
 * written and the intent started. Purchases go through the stubbed EgamePay, which logs each
 * request and answers it unpaid, so the native callback is expected with status 0 unless a test
 * calls paymentResult directly. Every test starts the activity before it calls any static entry
 * point.
 */
package com.talralin.KOF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.talralin.kof2.hd1.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelloCppTest {
	/** Starts the app as the launcher does: the package's launch intent creates its activity. */
	private static HelloCpp start() {
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = packages.getLaunchIntentForPackage("com.talralin.kof2.hd1");
		// setup() takes the activity through create, start and resume, so all of HelloCpp's launch
		// work has run before a test calls into it.
		return Robolectric.buildActivity(HelloCpp.class, launch).setup().get();
	}

	/** What was logged under a tag: "hellocpp" is what reached the native side, "EgamePay" what was billed. */
	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		// ShadowLog keeps its items in the order they were logged and is reset between tests, so
		// each list is compared as the exact sequence for the current test.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The dialog sends both the listener call and its own dismissal as messages on the main
		// looper, so idling runs them before the asserts look at logs or isShowing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherStartsHelloCpp() {
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = packages.getLaunchIntentForPackage("com.talralin.kof2.hd1");
		// A package with no launcher activity would give a null intent here, and the test would
		// fail with an exception rather than a failed assertion.
		assertEquals(HelloCpp.class.getName(), launch.getComponent().getClassName());
		HelloCpp activity = start();
		assertSame(activity, HelloCpp.instance);
		assertEquals("HelloCpp", activity.getString(R.string.app_name));
		assertEquals("HelloCpp", activity.getApplicationInfo().loadLabel(packages).toString());
		assertEquals(R.drawable.icon, activity.getApplicationInfo().icon);
	}

	@Test
	public void confirmedPurchasePaysTheItemCode() {
		start();
		// When confirmation is asked for, nothing is paid until the dialog is answered, and the
		// isCancelable check shows the dialog cannot be dismissed by other means.
		HelloCpp.sendSms(2, 1, true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("钻石30颗", shadowOf(dialog).getTitle().toString());
		assertEquals("钻石30颗描述", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// Even after confirm, status stays 0 because the stubbed pay always answers through
		// payFailed.
		assertEquals(List.of("pay {toolsAlias=5082256}"), logged("EgamePay"));
		assertEquals(List.of("nativePayCallback status=0 type=2"), logged("hellocpp"));
	}

	@Test
	public void cancelledPurchaseReportsUnpaidWithoutPaying() {
		start();
		HelloCpp.sendSms(5, 1, true);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		// Cancel must never reach EgamePay, yet the native side is still told, with status 0.
		assertEquals(List.of(), logged("EgamePay"));
		assertEquals(List.of("nativePayCallback status=0 type=5"), logged("hellocpp"));
	}

	@Test
	public void purchaseWithoutConfirmationPaysAtOnce() {
		start();
		HelloCpp.sendSms(7, 1, false);
		// With confirmation off, no dialog is built and the pay request goes out at once.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(List.of("pay {toolsAlias=5082261}"), logged("EgamePay"));
		assertEquals(List.of("nativePayCallback status=0 type=7"), logged("hellocpp"));
	}

	@Test
	public void paidAnswerReportsTheIndexOfItsCode() {
		// paymentResult maps an item code back to its type index. Both lines must appear in call
		// order, each with status 1.
		start().paymentResult(true, "5082264");
		HelloCpp.instance.paymentResult(true, "0000000");
		assertEquals(List.of("nativePayCallback status=1 type=10", "nativePayCallback status=1 type=0"),
				logged("hellocpp"));
	}

	@Test
	public void cancelledExitLeavesTheGameRunning() {
		HelloCpp activity = start();
		HelloCpp.exitGame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		// Cancelling only closes the dialog: the activity must not be finishing.
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void moreGamesOpensTheChannelPage() {
		HelloCpp activity = start();
		assertTrue(HelloCpp.hasMoreGameBtn());
		HelloCpp.moreGame();
		// getNextStartedActivity removes and returns the intent most recently passed to
		// startActivity, or null if none was started.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse("http://wapgame.189.cn/"), page.getData());
		// This compares the whole flag set, so any extra flag on the intent fails the test.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, page.getFlags());
	}
}
