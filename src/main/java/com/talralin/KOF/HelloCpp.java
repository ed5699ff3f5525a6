/*
 * Hosts the native game in a Cocos2d-x activity and gives it static entry points to exit, open a
 * games page and buy items by index through the EgamePay SDK. onCreate stores the activity in
 * instance and initialises payment, so every static method needs onCreate to have run first. A
 * purchase goes from sendSms, through an optional confirm dialog, to EgamePay.pay on the UI
 * thread. The result is mapped back to an item index and a 0/1 status and handed to native code on
 * the GL thread.
 */
package com.talralin.KOF;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HelloCpp extends Cocos2dxActivity {
	static {
		// Loads the native library before nativePayCallback can be bound to it.
		System.loadLibrary("hellocpp");
	}
	private static final boolean IS_FREE_TEST = false;
	/**
	 * The name, description and code arrays are parallel: index i means the same item in all
	 * three, and valid indexes run from 0 to 10.
	 */
	private static final String[] SMS_NAMES = new String[] { "游戏激活", "钻石10颗",
			"钻石30颗", "钻石88颗", "金币20000", "金币50000", "金币150000", "等级提升",
			"死亡复活", "无敌药水", "幸运大礼包" };
	private static final String[] SMS_DESCS = new String[] { "激活游戏描述", "钻石10颗描述",
			"钻石30颗描述", "钻石88颗描述", "金币20000描述", "金币50000描述", "金币150000描述",
			"等级提升描述", "死亡复活描述", "无敌药水描述", "幸运大礼包描述" };
	private static final String[] SMS_CODES = new String[] {
			"5082254", "5082255", "5082256", "5082257",
			"5082258", "5082259", "5082260", "5082261",
			"5082262", "5082263", "5082264" };
	/**
	 * Static callers use this without a null check.
	 */
	static HelloCpp instance;

	static native void nativePayCallback(int status, int type);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		EgamePay.init(this);
	}

	public static void exitGame() {
		// Choosing exit in the dialog finishes the activity and ends the process, while cancel
		// leaves the game running.
		instance.runOnUiThread(new Runnable() {
			public void run() {
				CheckTool.exit(instance, new ExitCallBack() {
					public void exit() {
						instance.finish();
						System.exit(0);
					}

					public void cancel() {
					}
				});
			}
		});
	}

	public static boolean hasMoreGameBtn() {
		return true;
	}

	public static void moreGame() {
		// hasMoreGameBtn always returns true, so this branch always runs, and NEW_TASK starts the
		// viewer in its own task.
		if (hasMoreGameBtn()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("http://wapgame.189.cn/"));
			instance.startActivity(intent);
		}
	}

	public static void showAd(int type) {
	}

	public static void sendSms(final int index, final int count,
			boolean showConfirm) {
		// Declining the dialog reports status 0 for this index without calling the SDK.
		if (showConfirm) {
			instance.runOnUiThread(new Runnable() {
				public void run() {
					new AlertDialog.Builder(instance)
							.setTitle(SMS_NAMES[index])
							.setMessage(SMS_DESCS[index])
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											instance.sendSms(index, count);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											instance.paymentResult(0, index);
										}
									}).setCancelable(false).create().show();
				}
			});
		} else {
			instance.sendSms(index, count);
		}
	}

	public void paymentResult(final int status, final int type) {
		// Native code gets the result on the GL thread, not on the caller's thread.
		instance.runOnGLThread(new Runnable() {
			public void run() {
				nativePayCallback(status, type);
			}
		});
	}

	public void sendSms(final int index, final int count) {
		runOnUiThread(new Runnable() {
			public void run() {
				// pm keeps the pay code so the listener can map the result back to an index.
				final String pm = SMS_CODES[index];
				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", SMS_CODES[index]);
				EgamePay.pay(instance, payParams, new EgamePayListener() {

					// Success reports status 1, while failure and cancel both report 0.
					@Override
					public void paySuccess(Map<String, String> params) {
						paymentResult(true, pm);
					}
					
					@Override
					public void payFailed(Map<String, String> params,
							int errorInt) {
						paymentResult(false, pm);
					}

					@Override
					public void payCancel(Map<String, String> params) {
						paymentResult(false, pm);
					}
					
				});
			}
		});
	}
	public void paymentResult(final boolean success, final String payCode) {
		int type = 0, stauts = success ? 1 : 0;
		// An unknown code leaves type at 0, so "5082257" gives type 3 but an unlisted code reports
		// as item 0.
		for (int i = 0; i < SMS_CODES.length; i++) {
			if (payCode.equals(SMS_CODES[i])) {
				type = i;
				break;
			}
		}
		paymentResult(stauts, type);
	}
}
