package com.sollaza.adsdk.base;

import com.sollaza.sdk.base.IActivityCallback;

/**
 * An IActivityCallback with empty bodies, for overriding the events wanted.
 */
public class AdActivityCallbackAdapter implements IActivityCallback {

	/**
	 * Every event is a no-op here. ASCSDK calls all five on each registered callback.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onExit() {
	}
}
