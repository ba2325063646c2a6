package com.sollaza.sdk.base;

/**
 * Lifecycle events of the game's Activity, handed on by ASCSDK.
 */
public interface IActivityCallback {

	/**
	 * Each method matches the Activity callback of the same name. onExit has no Activity
	 * counterpart.
	 */
	void onStart();

	void onStop();

	void onResume();

	void onDestroy();

	void onExit();
}
