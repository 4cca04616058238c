/*
 * Background loop that posts a LOOPBANNER message to the handler every 3000 ms; setRunFlag(false)
 * ends it after the current sleep, mSuspend parks it in wait() before the next post, and mResume
 * wakes it.
 */
package com.bramevo.palmgame.ui;

import android.os.Handler;

import com.bramevo.palmgame.config.Cfg_MessgCode;

public class BannerControlThread extends Thread {
	private Handler mHandler;
	private volatile boolean runFlag = true;
	private volatile boolean suspendFlag = false;


	public BannerControlThread(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void setRunFlag(boolean run) {
		runFlag = run;
	}

	public void mSuspend() {
		suspendFlag = true;
	}

	/**
	 * Must be synchronized because notify requires holding this thread object's monitor.
	 */
	public synchronized void mResume() {
		suspendFlag = false;
		notify();
	}

	@Override
	public void run() {
		try {
			while (runFlag) {
				synchronized (this) {
					while (suspendFlag) {
						wait();
					}
				}
				// tell the handler to switch to the next banner image
				mHandler.sendEmptyMessage(Cfg_MessgCode.LOOPBANNER);
				Thread.sleep(3000);
			}
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
	
}
