package com.umeng.update;

/**
 * Stand-in for Umeng update's listener (a service, not served).
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
