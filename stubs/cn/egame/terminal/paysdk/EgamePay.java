// Stand-in for the egame billing SDK: no billing service is reached, so every payment is answered
// unpaid through payFailed. Each request is written to the log (tag "EgamePay") so a run shows it.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	/** The error code of the unpaid answer: no billing service is reached. */
	static final int NOT_PAID = -1;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i("EgamePay", "pay " + params);
		listener.payFailed(params, NOT_PAID);
	}
}
