/*
 * Reports completion at once through the callback, without using the activity or the remote
 * object.
 */
package app.remote;

import android.app.Activity;

import com.welvazo.generalremotelib.remotes.RemoteObj;

public class RemoteChecker {
	public interface CompletionCallback{
		void onCompleted();
	}

	public RemoteChecker(Activity activity) {
	}

	public void checkRemote(RemoteObj remote, CompletionCallback callback){
		callback.onCompleted();
	}
}
