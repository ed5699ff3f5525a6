// Stand-in for the exit SDK's callback, with the members that HelloCpp implements.
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
