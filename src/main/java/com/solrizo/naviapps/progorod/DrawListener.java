/*
 * Receives image updates, sound samples, wait-cursor toggles and message boxes forwarded by
 * Native.
 */
package com.solrizo.naviapps.progorod;

public interface DrawListener
{
	public void onImageUpdate(int[] bitmap,int w,int h,int x,int y);
	public void onPlaySound(int sample_rate,int num_channels,
						int bits_per_sample,int volume,byte[] binary_data);
	public void onWaitCursor(boolean turn);
	public boolean onMessageBox(String title, String message);
}
