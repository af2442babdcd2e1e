/*
 * Static bridge to a native library. The native methods pass frames, input, lifecycle, battery and
 * location data down. The private static on* methods, which have no caller in this class, pass
 * calls back up. They go either to the DrawListener given to setDrawListener or to the activity
 * given to setActivity, and doWorking, set by setWorkingState, gates most listener calls.
 */
package com.solrizo.naviapps.progorod;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class Native
{
    /**
     * Null until setDrawListener runs; while null the listener callbacks do nothing.
     */
    private static DrawListener drawListener=null;
    /**
     * Starts false, so sound, wait-cursor and message-box callbacks are dropped until
     * setWorkingState(true).
     */
    private static boolean      doWorking=false;
    private static ProGorod		myActivity=null;
    
    public Native()
    {
    }
    
    public static void setDrawListener(DrawListener DL)
    {
        drawListener=DL;
    }
    
    public static void setWorkingState(boolean DW)
    {
        doWorking=DW;
    }
	
	public static void setActivity(ProGorod PGA)
	{
		myActivity=PGA;
	}
    
    /**
     * Not gated by doWorking, so image updates reach the listener even while not working.
     */
    private static void onImageUpdate(int[] bitmap,int w,int h,int x,int y)
    {
        if(drawListener!=null)
            drawListener.onImageUpdate(bitmap,w,h,x,y);
    }
    
    private static void onSound(int sampleRate,int numChannels,int bitsPerSample,int volume,byte[] bytes)
    {
        if(drawListener!=null&&doWorking)
            drawListener.onPlaySound(sampleRate,numChannels,bitsPerSample,volume,bytes);
    }
    
    private static void onWaitCursor(int on)
    {
        if(drawListener!=null&&doWorking)
            drawListener.onWaitCursor(on!=0);
    }
    
    /**
     * Returns the listener's answer; false when there is no listener, when not working, or when
     * the listener throws.
     */
    private static boolean onMessageBox(String Title,String Message)
    {
    	if(drawListener!=null&&doWorking)
    	{
    		try
    		{
    			return drawListener.onMessageBox(Title,Message);
    		}
    		catch(Exception e)
    		{
    			Log.println(Log.ERROR,"PROGOROD","onMessageBox: "+e.toString());
    			return false;
    		}
    	}
    	return false;
    }
    
    /**
     * This and the following activity callbacks need setActivity to have run first.
     */
    private static void onShowAR()
    {
    	myActivity.ShowAR();
    }
    
    private static void onHideAR()
    {
    	myActivity.HideAR();
    }
    
    private static void onDialNumber(String Number)
    {
    	myActivity.DialNumber(Number);
    }
    
    private static void onSendSMS(String Number,String Text)
    {
    	myActivity.SendSMS(Number,Text);
    }
    
    private static void onOpenURL(String URL)
    {
    	myActivity.OpenURL(URL);
    }
    
    private static void onGetContacts(byte[] Data)
    {
    	myActivity.GetContacts(Data);
	}
    
    public static String onGetDeviceIDString()
    {
    	// Called from native code through JNI. Returns "T" plus the
    	// telephony device id if it has a non-zero digit, otherwise
    	// "S" plus the Android id.

		String _android_id="NO";

    	// Without an activity the initial "NO" is returned.
    	if(myActivity!=null)
    	{
			String _deviceId="0";

			try
			{
				TelephonyManager tm=(TelephonyManager)myActivity.getSystemService(Context.TELEPHONY_SERVICE); 
				if(tm!=null)_deviceId=tm.getDeviceId();
			}
			catch(Exception e)
			{
				// A failing lookup sets null, which falls back to the Android id, as does the
				// initial "0" when no TelephonyManager is returned.
				_deviceId=null;
			}

            boolean valid_deviceId=false;
            if(_deviceId!=null)
            {
                for(int i=0;i<_deviceId.length();i++)
                {
                    if(_deviceId.charAt(i)!='0')
                    {
                        valid_deviceId=true;
                        break;
                    }
                }
            }

            if(valid_deviceId)
            {
                _android_id="T"+_deviceId;
            }
            else
            {
                String temp_android_id=Settings.System.getString(myActivity.getContentResolver(), Settings.Secure.ANDROID_ID); 
                _android_id="S"+temp_android_id;
            }
    	}

    	return _android_id;
    }

	/**
	 * Shifts the current thread's priority by DeltaPriority, clamped to 1..10: 5+7 gives 10 and
	 * 5-6 gives 1.
	 */
	private static void setThreadPriority(int DeltaPriority)    
	{
		Thread curThread=Thread.currentThread();
		curThread.setPriority(Math.max(Thread.MIN_PRIORITY,Math.min(Thread.MAX_PRIORITY,curThread.getPriority()+DeltaPriority)));
	}

	/**
	 * Implemented in native code; redrawAR receives ARPreview's camera frames with their preview
	 * size.
	 */
	public static native void sensorOrientation(float Pitch,float Azimuth,float Roll);
	
	public static native void redrawAR(byte[] CameraImage,int Width,int Height);
	public static native boolean isLite();
	
	public static native int initialize(byte[] device_id,byte[] data_path,byte[] files_path);
	public static native void destroy();
	public static native int run(int width,int height,int screen_width,int screen_height,int rotation);
	public static native void wmsize(int width,int height,int screen_width,int screen_height,int rotation);
	public static native void doActionUp(int x,int y);
	public static native void doActionDown(int x,int y);
	public static native void doActionMove(int x,int y);
	public static native void doActionZoom(int x,int y,int delta);
	public static native void doKeyMenu();
	public static native void doKeyBack();
	public static native void doKeySearch();
	public static native void onPause();
	public static native void onResume();
	public static native void onBatteryLevelReceive(int status,int level);
	public static native void onMessageBoxQuit(int Key);
	public static native void onLocationChanged(double[] coords,int Valid,int[] SatInfo,int SatsVisible,long Time);
}
