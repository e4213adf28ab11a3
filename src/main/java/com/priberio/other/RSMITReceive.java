/*
 * Waits for one RSMIT reception on a background thread and hands the bytes to the MITpage_Layout
 * on the UI thread. The RSMIT is created inside that thread, so stopReceive does nothing until the
 * thread has run far enough to assign it.
 */
package com.priberio.other;

import android.app.Activity;

import com.priberio.api.MITpage_Layout;
import com.priberio.rsmit.RSMIT;

public class RSMITReceive {
	
	private Activity mActivity;
	private Thread recThread;
	private RSMIT rsmit;
	private MITpage_Layout mitpage_Layout;
	public RSMITReceive(Activity mActivity, MITpage_Layout mitpage_Layout) {
		this.mActivity = mActivity;
		this.mitpage_Layout = mitpage_Layout;
	}
	
	public void startReceive(){
		recThread = new Thread(){
			@Override
			public void run() {
				
				rsmit = new RSMIT();
				// Blocks the background thread until receive() returns; a null result delivers
				// nothing to the layout.
				final byte[] result = rsmit.receive();
				
				if(result != null){
					
					mActivity.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							mitpage_Layout.getRSMITData(result);
							// Stops after the first delivery, so each startReceive leads to at
							// most one getRSMITData call.
							stopReceive();
						}
						
					});
				}else{
					
					mActivity.runOnUiThread(new Runnable(){

						@Override
						public void run() {
						}
						
					});
				}
			}
		};
		recThread.start();
	}
	
	public void stopReceive(){
		
		if(rsmit != null){
			// Called before interrupt and join, and join then waits until the thread's run has
			// finished.
			rsmit.interruptReceive();
			try {
				if(recThread != null){
					recThread.interrupt();
					recThread.join();
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}
}
