// Stand-in for the Java side of the cocos2d-x engine's activity: the engine and its GL renderer are
// not rebuilt here, so there is no GL thread and runOnGLThread runs the task at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
