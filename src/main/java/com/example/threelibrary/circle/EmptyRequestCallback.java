/*
 * Request callback whose four methods all do nothing, used where a request's result, cancellation,
 * error and completion can all be ignored.
 */
package com.example.threelibrary.circle;

import com.example.threelibrary.util.TrStatic;

class EmptyRequestCallback implements TrStatic.RequestCallback {
	@Override
	public void onResult(String dataString, int flag) {
	}

	@Override
	public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
	}

	@Override
	public void onFinished() {
	}
}
