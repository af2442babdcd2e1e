/*
 * Hosts a native engine inside an Android activity and feeds it device data. onCreate picks a
 * writable data folder, unpacks the bundled UI volume files from the APK assets, calls
 * Native.initialize with the device ID and both paths, and creates (but does not start) the thread
 * that later runs Native.run. Location fixes, GPS satellite status, battery level and
 * accelerometer/compass readings arrive on the UI thread and are passed on to Native. m_Location
 * is shared by the location and GPS-status callbacks, which both lock on it. When Native.run
 * returns, the thread marks the activity as finishing and calls finish(); onPause then runs
 * Cleanup and ends the process, while onDestroy runs Cleanup only if the loop has not already
 * ended.
 */
package com.solrizo.naviapps.progorod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Contacts.Phones;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own listener: it is passed as the location, GPS-status, sensor, thread-body
 * and dialog-button callback, so all of those land in methods of this one object.
 */
public class ProGorod extends Activity implements Runnable, 
LocationListener, GpsStatus.Listener, OnClickListener, SensorEventListener
{
    
	public static final String LOG_TAG = "PROGOROD";
	
	
	/**
	 * Latest fix, written by onLocationChanged and read and reset by onGpsStatusChanged; both lock
	 * on this object before touching it.
	 */
	private TLocation m_Location;
	/**
	 * Most recent accelerometer and magnetometer readings; each sensor event replaces one and
	 * recomputes the orientation from both.
	 */
	private float[] m_GravityVector;
	private float[] m_GeomagneticVector;
	/**
	 * Scratch 3x3 matrices and the azimuth/pitch/roll result, allocated once in onCreate and
	 * reused on every sensor event.
	 */
	private float[] m_RotationMatrix;
	private float[] m_RemappedMatrix;
	private float[] m_OrientationVector;
	
	
	/**
	 * Its rotation is handed to Native.run and chooses the axis remapping in onSensorChanged.
	 */
	public Display m_Display;
	/**
	 * Created in onCreate, started only through RunMainThread, and joined in Cleanup.
	 */
	public Thread m_MainThread; 
	
	private ProGorodView m_ProGorodView;
	private ARPreview m_ARPreview;
	
	private LocationManager m_LocationManager = null;
	private SensorManager m_SensorManager = null;
	
	
	/**
	 * Loads the native library when the class is first used, before any Native call can run.
	 */
	static
	{
		System.loadLibrary("PROGOROD");
	}
	
	/**
	 * View size starts equal to the screen size; only the Lite path of RunMainThread replaces it
	 * with the size it is given.
	 */
	private int m_ViewWidth, m_ViewHeight;
	public int m_ScreenWidth, m_ScreenHeight;
	
	/**
	 * Lifecycle states kept in m_isFinishing: FINISHING is set when the native loop ends or
	 * onDestroy starts cleanup, and Cleanup sets FINISHED.
	 */
	private final static int STATUS_RUNNING = 0;
	private final static int STATUS_FINISHING = 1;
	private final static int STATUS_FINISHED = 2;
	
	private int m_isFinishing = STATUS_RUNNING;
	
	private BroadcastReceiver m_BatteryBroadcastReceiver = null;
	
	/**
	 * Guards RunMainThread so the main thread is started only on its first call.
	 */
	private boolean m_isRunning = false;
	
	/**
	 * Slots of TLocation.pos; the six index constants below name them.
	 */
	private final static int LOCATION_SIZE = 6;
	/**
	 * Marker written into the altitude slot when altitude is unknown; onGpsStatusChanged also
	 * reads it to tell which provider the last fix came from.
	 */
	private final static double INVALID_ALTITUDE = -1000.0;
	
	private final static int LOCATION_LAT_INDEX = 0;
	private final static int LOCATION_LON_INDEX = 1;
	private final static int LOCATION_ALT_INDEX = 2;
	private final static int LOCATION_ANGLE_INDEX = 3;
	private final static int LOCATION_SPEED_INDEX = 4;
	private final static int LOCATION_ACCURACY_INDEX = 5;
	
	/**
	 * Each satellite takes one record of these five ints in m_SatInfo.
	 */
	private final static int SATINFO_ID_INDEX = 0;
	private final static int SATINFO_ELEVATION_INDEX = 1;
	private final static int SATINFO_AZIMUTH_INDEX = 2;
	private final static int SATINFO_SNR_INDEX = 3;
	private final static int SATINFO_USED_INDEX = 4;
	
	/**
	 * 4 + 1 = 5 ints per satellite, so satellite n starts at index 5 * n.
	 */
	private final static int m_IntsPerSat = SATINFO_USED_INDEX + 1; 
	/**
	 * Allocated in registerListeners; it stays null if no LocationManager was found.
	 */
	int[] m_SatInfo;
	
	/**
	 * Provider of the last fix passed to native code; onLocationChanged uses it to decide whether
	 * a network fix may be forwarded at once.
	 */
	private String m_LastLocationProvider = LocationManager.NETWORK_PROVIDER;
	
	/**
	 * One location record: six doubles indexed by the LOCATION_* constants, the fix time in
	 * milliseconds, and whether a usable fix has arrived since the last satellite status.
	 */
	class TLocation{
        double[] pos = new double[LOCATION_SIZE];
        long time;
        boolean valid;
		
		public TLocation() {
			for (int i=0; i<LOCATION_SIZE; i++)
				pos[i] = 0.0;
			time = 0;
			valid = false;
		}
    }
//*************************************************************************************
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Reflection runs before super.onCreate; if getX(int) or getY(int) is missing, the
		// exception is logged and both fields stay null.
		onMessage(Log.ERROR, "PROGOROD started!");
		
    	try{
			m_MotionEvent_getX = MotionEvent.class.getMethod("getX", new Class[] {int.class});
			m_MotionEvent_getY = MotionEvent.class.getMethod("getY", new Class[] {int.class});
			if(null == m_MotionEvent_getX || null == m_MotionEvent_getY)
				onMessage(Log.ERROR, "Failed to get multitouch methods from MotionEvent!");
		}catch (NoSuchMethodException nsme){
			onMessage(Log.ERROR, "MotionEvent has no multitouch support!");
		}
    	
		
        // Setup continues only after the reflection probe; every failure path below shows a dialog
        // instead of throwing.
        super.onCreate(savedInstanceState);
        
        m_Display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    	
		// Native code receives this activity before initialize is called.
		Native.setActivity(this);
		
		m_Location = new TLocation();
		
		// Created on the UI thread here, so work posted to it by RunMainThread, ShowAR and HideAR
		// runs on the UI thread.
		m_Handler = new Handler();
		
		DisplayMetrics dm = new DisplayMetrics();
		// Pixel size of the default display in the orientation the device has at launch.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
	    m_ScreenWidth = dm.widthPixels;
	    m_ScreenHeight = dm.heightPixels;
	    
	    onMessage(Log.ERROR, String.valueOf(m_ScreenWidth) + "x" + String.valueOf(m_ScreenHeight));
	    
	    if(!Native.isLite())
	    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    // requestWindowFeature must come before setContentView, which is called further down.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    m_ViewWidth = m_ScreenWidth;
	    m_ViewHeight = m_ScreenHeight;
	    
	    // Orientation is held fixed until RunMainThread starts the main thread and switches to
	    // SCREEN_ORIENTATION_USER.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
	    
	    // Prefer the device's /HWUserData folder, fall back to external storage
	    boolean isDataOnSD = true;	    
	    String DataPath = "/HWUserData";
	    
	    File fileTest;
	    if (Native.isLite())
	    	fileTest = new File(DataPath.concat("/MegafonMaps"));
	    else
	    	fileTest = new File(DataPath.concat("/PROGOROD"));
	    	
	   	// The /HWUserData subfolder is used only if it exists, is a directory and is writable;
	   	// otherwise the external storage root is tried.
	   	if ((!fileTest.exists()) || (!fileTest.isDirectory()) || (!fileTest.canWrite()))
	   	{
	   		DataPath = Environment.getExternalStorageDirectory().getPath();    
	   		// With storage unmounted, isDataOnSD turns false, so nothing below runs and the final
	   		// dialog closes the activity when OK is pressed.
	   		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		    {
		    	isDataOnSD = false;
		    	MessageBox("Внешний носитель отключен или доступен только для чтения.\n" +
		    			"Рабочие файлы и данные (папка /sdcard/PROGOROD) не доступны.", 
		    			true);
		    }
	   	}
	   		 
	    if (isDataOnSD)
	    {
		    // A failed extraction shows a final dialog, and the view, native engine and main
		    // thread are not created.
		    if(!ExtractAssets(DataPath, isDataOnSD))
		    {
		    	MessageBox("Ошибка доступа к файлам ресурсов.\n" +
		    			"Убедитесь, что есть 20МБ свободного пространства.", 
		    			true);
		    }
		    else
		    {
			    // The view is set as content before native initialization.
			    m_ProGorodView = new ProGorodView(this);
			    
			    setContentView(m_ProGorodView);
			    
			    // Data and internal paths are passed to native code as zero-terminated strings
			    if(0 != Native.initialize(Native.onGetDeviceIDString().getBytes(), 
			    						  new String(DataPath+"\0").getBytes(),
			    		                  new String(getFilesDir().getAbsolutePath()+"\0").getBytes()))
			    	finish();
			    
			    // The full build registers its listeners once here; the Lite build registers them
			    // on every onResume instead.
			    if (!Native.isLite())
			    	registerListeners();
		 
			    // The thread is only created here; RunMainThread starts it.
			    m_MainThread = new Thread(this);
			    // One step below the current priority, but not below MIN_PRIORITY: a UI thread at
			    // 5 gives 4, one already at 1 stays at 1.
			    m_MainThread.setPriority(Math.max(Thread.MIN_PRIORITY, Thread.currentThread().getPriority() - 1));
			    
			    
			    onMessage(Log.ERROR, "initialized");
		        
		        m_RunningAR = false;
		        
		        // Default vectors so getRotationMatrix has both inputs before the second sensor
		        // first reports: gravity along +Y, magnetic field along -Z.
		        m_GravityVector = new float[3];
		        m_GravityVector[0] = 0.0f;
		        m_GravityVector[1] = 1.0f;
		        m_GravityVector[2] = 0.0f;
		        
		        m_GeomagneticVector = new float[3];
		        m_GeomagneticVector[0] = 0.0f;
		        m_GeomagneticVector[1] = 0.0f;
		        m_GeomagneticVector[2] = -1.0f;
		        
		        m_RotationMatrix = new float[9];
		        m_RemappedMatrix = new float[9];
		        
		        m_OrientationVector = new float[3];
		    }
	    }
	}
	
	/**
	 * Hooks up location, GPS-status and battery callbacks, plus accelerometer and compass in the
	 * Lite build; onCreate calls it for the full build and onResume for Lite.
	 */
	private void registerListeners()
    {
		m_LocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        if (m_LocationManager != null)
        {
        	// The buffer holds one 5-int record per satellite, first up to the maximum the GPS status
        	// reports; the satellite loop grows it when a status lists more.
        	m_SatInfo = new int[m_IntsPerSat * m_LocationManager.getGpsStatus(null).getMaxSatellites()];
        	// The logged length counts ints, five per satellite: a maximum of 32 satellites logs
        	// 160.
        	onMessage(Log.ERROR, "Max. satellites: " + m_SatInfo.length);
        	
        	if (m_LocationManager.addGpsStatusListener(this) == false)
        		onMessage(Log.ERROR, "Failed to listen GPS status!");
        	
        	try
            {
	            // Both providers with zero minimum time and distance, so every update is
	            // delivered; if the GPS request throws, the network request after it is not made.
	            m_LocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    0, 0.0f, this);
	            
	            m_LocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
	                    0, 0.0f, this);
            }
            catch (Exception e)
            {
            	onMessage(Log.ERROR, "Failed to request GPS locations: " + e.toString());
            }
        }
        else
        {
        	// Non-final dialog: it only dismisses, and the app continues without location data.
        	MessageBox("LocationManager не найден!\n" +
        			"Информация от GPS не будет доступна.", 
        			false);
        }
        
        // Converts the level to a percentage of EXTRA_SCALE, defaulting to 100 if absent: level 45
        // on scale 50 gives 90; the EXTRA_STATUS charging code is passed unchanged.
        m_BatteryBroadcastReceiver = new BroadcastReceiver() 
        {
        	@Override
        	public void onReceive(Context context, Intent intent) {        	
        		int BatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        		int PluggedInStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0); 
        		int Scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100); 
        		
    			Native.onBatteryLevelReceive(PluggedInStatus, (BatteryLevel * 100) / Scale);
        	}    		
        };
        
        if (m_BatteryBroadcastReceiver != null)
        	registerReceiver(m_BatteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        
        // Only Lite registers the sensors here; the full build registers them when ShowAR is
        // called.
        if (Native.isLite())
        {        
	        if(registerSensorListener(Sensor.TYPE_ACCELEROMETER) == false)
	        	onMessage(Log.ERROR, "Could not init accelerometer");
	        
	        if(registerSensorListener(Sensor.TYPE_MAGNETIC_FIELD) == false)
	        	onMessage(Log.ERROR, "Could not init compass");
        }
    }
    
    /**
     * Undoes registerListeners; all steps share one try, so an exception in one (such as a
     * receiver that was never registered) skips the steps after it and is swallowed.
     */
    private void unregisterListeners()
    {
    	try {
    		if (m_BatteryBroadcastReceiver != null)
    			unregisterReceiver(m_BatteryBroadcastReceiver);
    		
	    	if (m_LocationManager != null)
	        {
	            m_LocationManager.removeUpdates(this);
	            m_LocationManager.removeGpsStatusListener(this);
	        }
	    	
	    	if (m_SensorManager != null)
	    	{
	    		// Removes this listener from every sensor; the per-type calls below repeat it for
	    		// the two Lite sensor types.
	    		m_SensorManager.unregisterListener(this);
	    	}
        	
        	if (Native.isLite())
	        {
	        	unregisterSensorListener(Sensor.TYPE_ACCELEROMETER);
	        	unregisterSensorListener(Sensor.TYPE_MAGNETIC_FIELD);
	        }
    	} catch (Exception e) {}
    }
	
    /**
     * Ensures the volume files exist and match the installed versionName, extracting them from the
     * "ui" assets when they don't; returns false if any asset could not be opened or written.
     */
    private boolean ExtractAssets(String DataPath, boolean isDataOnSD)
    {
    	FileTools ft;
    	if (Native.isLite())
    		ft = new FileTools(getFilesDir().getAbsolutePath(), (isDataOnSD) ? DataPath + "/MegafonMaps/ui" : DataPath);
    	else
    		ft = new FileTools(getFilesDir().getAbsolutePath(), (isDataOnSD) ? DataPath + "/PROGOROD/ui" : DataPath);
    	
    	boolean result = true;
    	
    	onMessage(Log.INFO, "Copy assets to " + getFilesDir());
		
		// Stays empty if the package lookup fails, which then only matches a version.txt holding
		// an empty string.
		String Version = "";
		try
		{
			PackageInfo info = this.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			Version = info.versionName;
			onMessage(Log.ERROR, "Current version: " + Version);
		}
		catch (Exception e)
		{
			onMessage(Log.INFO, "Attempt to check version.txt: " + e.toString());
		}
		
		boolean VersionExists = false;
		// version.txt holds one writeUTF string; VersionExists is true only when that string
		// equals the current versionName.
		try (FileInputStream file = new FileInputStream(ft.getFilePath(FileTools.iVersionTxt));
			ObjectInputStream inputStream = new ObjectInputStream(file))
		{
			onMessage(Log.INFO, "Opened version.txt: " + inputStream.available() + " bytes");
			if (inputStream.available() > 0)
			{
				String OldVersion = inputStream.readUTF();
				
				VersionExists = OldVersion.equals(Version);
				onMessage(Log.INFO, "Read version.txt: " + OldVersion + ", " + VersionExists);
			}
		}
		catch(Exception e)
        {
            onMessage(Log.ERROR, "Tried to read version.txt: " + e.getMessage());
        }
		
		// Walks the app's private files: unknown names are deleted; known files are deleted on a
		// version change, and with an unchanged version only if their proper place is external,
		// e.g. a stray internal sounds.vol.
		String[] files = fileList();
		int i;
		for (i=0; i < files.length; i++)
		{
			int index = FileTools.fileindex(files[i]);
			String path = ft.getFilePath(files[i]);
			String ipath = ft.getFilePath(files[i], true);
			File file = new File(ipath);
			
			if(file.exists())
			{
				if(index < 0)
				{
					file.delete();
					onMessage(Log.INFO, "Deleted odd: " + files[i]);					
				}
				else
				{
					if(VersionExists)
					{
						// For forms.vol both paths are the internal one, so it is kept; for
						// fonts.vol the normal path is external, so the internal copy goes.
						if(!ipath.equalsIgnoreCase(path))
						{
							file.delete();
							onMessage(Log.INFO, "Deleted moved: " + files[i]);
						}								
					}
					else
					{
						file.delete();
						onMessage(Log.INFO, "Deleted old: " + files[i]);
					}
				}
			}
		}
		
		// With an unchanged version every known file, version.txt included, is checked at its
		// proper place, and a single missing one triggers extraction.
		boolean isFileExists[] = new boolean[FileTools.iNumberOfFiles];		
		boolean isSomethingMissing = true;
		
		if(VersionExists)
		{
			isSomethingMissing = false;
			for(i=0; i<FileTools.iNumberOfFiles; i++)
			{
				isFileExists[i] = new File(ft.getFilePath(i)).exists();
				
				isSomethingMissing = isSomethingMissing || !isFileExists[i];
			}
		}
		else
		{
			// On a version change the copies at each proper path are deleted too, which removes
			// the external sounds and fonts volumes.
			for(i=0; i<FileTools.iNumberOfFiles; i++)
			{
				isFileExists[i] = false;
								
				File file = new File(ft.getFilePath(i));
				if(file.exists())
				{
					file.delete();
					onMessage(Log.INFO, "Deleted old ext: " + file.getAbsolutePath());
				}
			}
		}
		
		onMessage(Log.INFO, "Reading assets:" +
				  "\n\tVersionExists=" + VersionExists + 
				  ",\n\tisSoundsExists=" + isFileExists[FileTools.iSoundsVol] +
				  ",\n\tisImagesExists=" + isFileExists[FileTools.iImagesVol] +
				  ",\n\tisFormsExists=" + isFileExists[FileTools.iFormsVol] +
				  ",\n\tisFontsExists=" + isFileExists[FileTools.iFontsVol] +
				  ",\n\tisLanguagesExists=" + isFileExists[FileTools.iLanguagesVol]
				   );
	
		// Extraction runs on a version change or when any file is missing; files already present
		// are skipped below.
		if ((VersionExists == false) || isSomethingMissing)
		{
			try
			{
				// List bundled UI assets
				AssetManager assetManager = getAssets();
				files = assetManager.list("ui");
			
				// Read buffer
				byte[]	buf = new byte[1048576];			
				
				String filename = null;
				for (i=0; i < files.length; i++)
				{
					// Extract asset name and it's chunk index
					filename = files[i];
					int index = 0;
					// An asset named "images.vol.03" becomes file "images.vol", chunk 3, written
					// at offset 3 * 1048576 = 3145728; a name without a two-character suffix is
					// chunk 0 at offset 0.
					if (filename.length() > 3 && filename.charAt(filename.length() - 3) == '.')
					{
						String sIndex = filename.substring(filename.length() - 2);
						filename = filename.substring(0, filename.length() - 3);
						// A suffix that is not a number throws here, and the outer catch ends
						// extraction with result false.
						index = new Integer(sIndex).intValue();
					}					
					
					// Filter by name
					if (FileTools.fileindex(filename) >= 0 && isFileExists[FileTools.fileindex(filename)])
					{
						onMessage(Log.INFO, "Asset file exists: " + filename);
						continue;
					}					
					
					InputStream inputStream = assetManager.open("ui/" + files[i]);
	                if (inputStream == null)
	                {
						onMessage(Log.ERROR, "Unable to open asset " + files[i]);
	                	result = false;
	                }
	                else	
	                {
	                	onMessage(Log.INFO, "Asset file: " + filename + " chunk " + index + " " + inputStream.available() + " bytes");
						// Real file name
	                	File targetFile = new File(ft.getFilePath(filename));
                		// Parent folders and an empty file are created on the first chunk, so
                		// later chunks can seek into an existing file.
                		if(!targetFile.exists())
                		{
                			targetFile.getParentFile().mkdirs();
                			targetFile.createNewFile();
                		}
                		
	                	// Mode "rwd" writes file content to storage synchronously with each write.
	                	RandomAccessFile outputStream = new RandomAccessFile(targetFile, "rwd");
	                		                	
						int bytesRead = 0;
	                	int bytesWritten = 0;
	                	try
	                	{
							// Each chunk occupies its own 1 MB slot in the target file
							outputStream.seek(1048576 * index);
    						
	   						// Copies until read returns 0 or -1, so each chunk is written whole at
	   						// its slot.
	   						while ((bytesRead = inputStream.read(buf)) > 0)
	    					{
	   		   					bytesWritten += bytesRead;
	   		   					outputStream.write(buf, 0, bytesRead);
   		   					}
	   					}
	    				catch (IOException ioe)
	    				{
	    					onMessage(Log.ERROR, "Tried to write: " + ioe.getMessage() + ", bytesRead=" + bytesRead);
	   		   				
	   		   				// A write failure deletes the whole target file, including chunks
	   		   				// already written, and marks the result failed.
	   		   				targetFile.delete();
	   		   				
	   		   				result = false;
	   		   			}
	   		   			
	                	onMessage(Log.INFO, "Bytes written: " + bytesWritten);
	   		   			
	   		   			outputStream.close();
	                }
					inputStream.close();
				}
			}
			catch(Exception e)
			{
				onMessage(Log.ERROR, "Tried to extract assets: " + e.getMessage());		
				
				result = false;
			}
		}	
		
		// version.txt is rewritten only after a fully successful extraction on a version change,
		// so a failed one is retried on the next launch.
		if (result && !VersionExists)
		{
			try
			{
				// version.txt is neither sounds nor fonts, so its path is the internal one.
				ObjectOutputStream outputStream = new ObjectOutputStream (new FileOutputStream(ft.getFilePath(FileTools.iVersionTxt)));
				
				outputStream.writeUTF(Version);
					
				outputStream.close();				
			}
			catch(Exception e)
	    	{
	    		onMessage(Log.ERROR, "Tried to create version.txt: " + e.getMessage());
	    	}
		}
		
	    files = fileList();
	    for (i=0; i < files.length; i++)
	    {
	    	onMessage(Log.INFO, "Resource file: " + files[i]);	    	
	    }
		
		return result;
    }
    
    private Handler m_Handler;
    /**
     * Starts the native main thread once; the lock and m_isRunning make later calls do nothing,
     * and Lite replaces the view size with the given one first.
     */
    public void RunMainThread(int screenWidth, int screenHeight)
    {
    	synchronized(this)
    	{
    		if(!m_isRunning)
    		{
		    	m_isRunning = true;
		    	
		    	if(Native.isLite())
		    	{
		    		m_ViewWidth = screenWidth;
		    		m_ViewHeight = screenHeight;
		    	}
	    		
		    	onMessage(Log.ERROR, "RunMainThread(): " + screenWidth + "x" + screenHeight + " (" + m_ScreenWidth + "x" + m_ScreenHeight + ")");
		    		    	
		    	// The thread start and the switch to user-chosen orientation are posted to the UI
		    	// thread, whatever thread called this.
		    	m_Handler.post(new Runnable() {       	 
		    		public void run() {
		    			m_MainThread.start();
		    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		    		}
		    	});    		
    		}
    	}
    }
    
    @Override
    public void run()
    {
   		try
   		{
	    	onMessage(Log.ERROR, "Native.run() enter **************************");
	    	// Blocks for the life of the native engine, using the view and screen sizes and the
	    	// display rotation at the time of the call.
	    	Native.run(m_ViewWidth, m_ViewHeight, m_ScreenWidth, m_ScreenHeight, m_Display.getOrientation());
	    	onMessage(Log.ERROR, "Native.run() leave **************************");
   		}
   		finally
   		{
   			// Runs even if Native.run throws, so the activity always moves to finishing and
   			// onPause will do Cleanup.
   			m_isFinishing = STATUS_FINISHING;
	    	finish();
   		}
    }
    
	@Override
    public void onStart()
    {
        super.onStart();  
        
        onMessage(Log.ERROR, "onStart");
    } 
	
    @Override
    public void onResume()
    {
        super.onResume();
        
        // Lite re-registers listeners on every resume and tells native code it is resumed.
        if (Native.isLite())
        {
            registerListeners();
            
            Native.onResume();        
        }
    }
	
    @Override
    public void onPause()
    {
    	super.onPause();
    	
    	onMessage(Log.ERROR, "onPause enter");
    	
    	// Once the native loop has ended, the next pause cleans up and ends the process with
    	// System.exit.
    	if(m_isFinishing == STATUS_FINISHING)
    	{
    		Cleanup();
    		System.exit(0);
    	}   
    	
    	// Lite drops its listeners while paused, matching the registration in onResume.
    	if (Native.isLite())
        {
    		unregisterListeners();
        	
        	Native.onPause();
        }
        
        onMessage(Log.ERROR, "onPause leave");
    }
    
    /**
     * Sets FINISHED first so onDestroy's RUNNING check skips a second cleanup, then unregisters
     * listeners and destroys the native engine before waiting for the main thread.
     */
    private void Cleanup()
    {
    	m_isFinishing = STATUS_FINISHED;
   		
    	onMessage(Log.ERROR, "Do onDestroy duties");
    	
    	unregisterListeners();
    	
    	Native.destroy();    
    	
        if (m_MainThread != null)
        {
        	try
        	{
        		// join returns at once if the thread was never started; if join throws, the thread
        		// is forcibly stopped.
        		m_MainThread.join();
        	}
        	catch(Exception e)
        	{
        		m_MainThread.stop();
        		onMessage(Log.ERROR, "ProGorodView.Ondestroy(): had to kill the main thread");
        	}
        }  
        
        onMessage(Log.ERROR, "End of onDestroy duties");
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    	onMessage(Log.ERROR, "onDestroy enter");
    	
    	// Cleanup runs here only if the native loop has not already ended and started the
    	// finishing path.
    	if (m_isFinishing == STATUS_RUNNING)
    	{
    		m_isFinishing = STATUS_FINISHING;
    		Cleanup();
    	}
    	
        onMessage(Log.ERROR, "onDestroy leave");
    }
    
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) 
    {
    	// BACK is consumed on key down so the platform does not handle it; the key-up handler
    	// forwards it to native code.
    	boolean eat = false;
    	
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    		eat = true;
    		
    	return eat;
    }
    
    @Override
    public boolean onKeyUp (int keyCode, KeyEvent event) 
    {
    	boolean eat = false;
    	
    	// BACK and MENU are forwarded to native code on release and reported as handled; any other
    	// key returns false and gets default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		Native.doKeyBack();    	
    		eat = true;
    	}
    	else if (keyCode == KeyEvent.KEYCODE_MENU)
    	{
    		Native.doKeyMenu();
    		eat = true;
    	}
    	
    	return eat;
    }
    
    public void onMessage(int type, String msg)
	{
		// Logs with the given priority under the tag PROGOROD; most lifecycle messages here use
		// ERROR so they always show.
		Log.println(type, LOG_TAG, msg);
	}
    
   /**
    * Non-cancelable dialog with one OK button: a final dialog uses this activity's onClick, which
    * finishes the activity, while others just dismiss.
    */
   public void MessageBox(String msg, boolean isFinal)
   {
	   new AlertDialog.Builder(this)
	   .setTitle("PROGOROD")
	   .setMessage(msg)
	   .setNeutralButton("OK", 
			   (isFinal ? this : 
				   new OnClickListener(){
	   						public void onClick(DialogInterface dialog, int which){
	   							dialog.dismiss();
	   						}}))
	   .setCancelable(false)
	   .show();
   }
   
   /**
    * Button handler for final dialogs from MessageBox: dismiss, then close the activity.
    */
   public void onClick(DialogInterface dialog, int which) {
	   dialog.dismiss();
	   finish();
   }
   
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	@Override
	public void onProviderEnabled(String provider) {		
	}
	
	@Override
	public void onProviderDisabled(String provider) {		
	}
	
	/**
	 * Every non-null fix overwrites m_Location, but only fixes with an accuracy and a nonzero time
	 * change the valid flag: GPS fixes set it, and network fixes without altitude are handled
	 * below.
	 */
	@Override
	public void onLocationChanged(Location l) {
		
		if (l != null)
		{
			synchronized(m_Location)
			{
				m_Location.pos[LOCATION_LAT_INDEX] = l.getLatitude();
				m_Location.pos[LOCATION_LON_INDEX] = l.getLongitude();
				m_Location.pos[LOCATION_ALT_INDEX] = l.getAltitude();
				m_Location.pos[LOCATION_ANGLE_INDEX] = l.getBearing();
				m_Location.pos[LOCATION_SPEED_INDEX] = l.getSpeed();
				m_Location.pos[LOCATION_ACCURACY_INDEX] = l.getAccuracy();				
				m_Location.time = l.getTime();
				
				if (l.hasAccuracy() && 0 != m_Location.time)
				{					
					if (l.getProvider().equals(LocationManager.GPS_PROVIDER))
					{
						m_Location.valid = true;
					}
					else if (!l.hasAltitude())
					{
						// A non-GPS fix without altitude gets the INVALID_ALTITUDE marker.
						m_Location.pos[LOCATION_ALT_INDEX] = INVALID_ALTITUDE;
						
						// A second network fix before the next satellite status is forwarded at
						// once, but only if the last fix passed on was from the network; the first
						// one only sets valid and waits.
						if (m_Location.valid)
						{
							if (m_LastLocationProvider.equals(LocationManager.NETWORK_PROVIDER))
							{
								try
								{
					   				// Count 0 means native code reads no satellite records from
					   				// m_SatInfo.
					   				Native.onLocationChanged(m_Location.pos, 1, m_SatInfo, 0, m_Location.time);
								}
					   			catch (Exception e)
					   			{
					   				onMessage(Log.ERROR, "Call of Native.onLocationChanged: " + e.toString());
					   			}
							}
							
							m_LastLocationProvider = LocationManager.NETWORK_PROVIDER;
						}
						else
						{
							m_Location.valid = true;
						}		
					}				
				}
			}
		}
	}

	/**
	 * Only satellite status events act: they fill m_SatInfo, forward m_Location with the satellite
	 * counts, and reset the valid flag.
	 */
	@Override
	public void onGpsStatusChanged(int event) 
	{
   		switch(event)
		{
		case GpsStatus.GPS_EVENT_FIRST_FIX:
	   		break;
	   		
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			GpsStatus gss = m_LocationManager.getGpsStatus(null);
		   		if(null != gss)
		   		{
		   			// Grows the buffer when the reported maximum rises; it is never shrunk.
		   			if (m_SatInfo.length < m_IntsPerSat * gss.getMaxSatellites())
		   				m_SatInfo = new int[m_IntsPerSat * gss.getMaxSatellites()];
		   			Iterable<GpsSatellite> ss = gss.getSatellites();
		   			if(null != ss)
		   			{		   				
		   				Iterator<GpsSatellite> it = ss.iterator();
		   				if(null != it)
		   				{		   					
		   					int SatsInUse = 0;
		   					int i = 0;
		   					while(it.hasNext()) 
		   					{
		   						GpsSatellite s = it.next();
		   						
		   						// Satellite i fills ints 5*i to 5*i+4, e.g. i = 2 fills 10 to 14;
		   						// adding 0.5 before the cast rounds non-negative values, so 34.6
		   						// gives 35.
		   						m_SatInfo[i * m_IntsPerSat + SATINFO_ID_INDEX] = s.getPrn();
		   						m_SatInfo[i * m_IntsPerSat + SATINFO_ELEVATION_INDEX] = (int)(s.getElevation() + 0.5);
		   						m_SatInfo[i * m_IntsPerSat + SATINFO_AZIMUTH_INDEX] = (int)(s.getAzimuth() + 0.5);
		   						m_SatInfo[i * m_IntsPerSat + SATINFO_SNR_INDEX] = (int)(s.getSnr() + 0.5);
		   						m_SatInfo[i * m_IntsPerSat + SATINFO_USED_INDEX] = s.usedInFix() ? 1 : 0;
		   						
		   						SatsInUse += s.usedInFix() ? 1 : 0;		   								   						
		   						i++;
		   					}
		   					
		   					int SatsVisible = i;
		   					
		   					try
				   			{
		   						synchronized(m_Location)
		   						{
		   							// A valid fix with fewer than three satellites in use, e.g.
		   							// two, is passed on without altitude.
		   							if (m_Location.valid && SatsInUse < 3)
		   							{
		   								m_Location.pos[LOCATION_ALT_INDEX] = INVALID_ALTITUDE;
		   							}
		   							// Native code gets the current valid flag and the number of
		   							// satellites seen in this status.
		   							Native.onLocationChanged(m_Location.pos, m_Location.valid ? 1 : 0, m_SatInfo, SatsVisible, m_Location.time);
		   						}
				   			}
				   			catch (Exception e)
				   			{
				   				onMessage(Log.ERROR, "Call of Native.onLocationChanged: " + e.toString());
			   				}

					   		if (m_Location.valid)
					   		{
					   			// The altitude marker decides which provider is remembered:
					   			// INVALID_ALTITUDE means network, anything else GPS.
					   			m_LastLocationProvider = (m_Location.pos[LOCATION_ALT_INDEX] == INVALID_ALTITUDE) ? 
					   					LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
					   		}
					   		// Cleared after each status, so the next status reports valid only if
					   		// a new usable fix arrives first.
					   		m_Location.valid = false;		   				
		   				}
		   			}
		   		}
			break;
			
		case GpsStatus.GPS_EVENT_STARTED:
			break;
			
		case GpsStatus.GPS_EVENT_STOPPED:
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{		
		super.onConfigurationChanged(newConfig);
	}
    
    /**
     * Set as soon as ShowAR is called and cleared by HideAR, before their posted UI work has run.
     */
    private boolean m_RunningAR;
    
    /**
     * On the UI thread, registers accelerometer and compass, then adds a new ARPreview over the
     * main view with 1x1 layout params; each call creates and adds another preview.
     */
    public void ShowAR()
    {   	
	    onMessage(Log.ERROR, "onShowAR() enter");
	    
    	m_RunningAR = true;
    	
    	final ProGorod gorod = this;
    	
    	m_Handler.post(new Runnable() {
    		     
    	        public void run() {
                if(registerSensorListener(Sensor.TYPE_ACCELEROMETER) == false)
    	        	onMessage(Log.ERROR, "Could not init accelerometer");
    	        
    	        if(registerSensorListener(Sensor.TYPE_MAGNETIC_FIELD) == false)
    	        	onMessage(Log.ERROR, "Could not init compass");
                  m_ARPreview = new ARPreview(gorod, m_ProGorodView);
                 ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(1, 1);
                 addContentView(m_ARPreview, lp);
                 onMessage(Log.ERROR, "addContentView(m_ARPreview, lp)");
              }
         });
    	
    	onMessage(Log.ERROR, "onShowAR() leave");
    }
    
    /**
     * Posts sensor removal and hiding of the current preview to the UI thread; the preview stays
     * in the view tree with visibility GONE.
     */
    public void HideAR()
    {
    	onMessage(Log.ERROR, "onHideAR() enter");    	
    	
    	m_Handler.post(new Runnable() {
   		     
	        public void run() {
	                 		 
           	 unregisterSensorListener(Sensor.TYPE_ACCELEROMETER);
           	 
           	 unregisterSensorListener(Sensor.TYPE_MAGNETIC_FIELD);
           	 
	         m_ARPreview.setVisibility(View.GONE);             
	         }
   		});
        
	    m_RunningAR = false;
	    
	    onMessage(Log.ERROR, "onHideAR() leave");
    }
    
    public void DialNumber(String phone)
    {
    	onMessage(Log.ERROR, "Dial " + phone);
    	
    	// ACTION_CALL places the call directly instead of opening the dialer, which requires the
    	// CALL_PHONE permission.
    	Intent intent = new Intent(Intent.ACTION_CALL);
    	intent.setData(Uri.parse("tel:" + phone));    	
    	startActivity(intent);
    }
    
    public void SendSMS(String phone, String text)
    {    	
    	onMessage(Log.ERROR, "SMS " + phone);
    	
    	// Opens a messaging app for the number with the text prefilled through the "sms_body"
    	// extra.
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse("sms:" + phone));
    	intent.putExtra("sms_body", text);
    	startActivity(intent);
    }
    
    public void OpenURL(String url)
    {    	
    	onMessage(Log.ERROR, "OpenURL " + url);
    	
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
    	startActivity(intent);
    }
    
    /**
     * Fills the buffer with a 4-byte count followed by name\0number\0 pairs in name order, using
     * the platform default charset; it stops at the first string that would not fit along with its
     * terminator.
     */
    public void GetContacts(byte[] contacts)
    {
        final String[] PROJECTION = new String[] {
           Phones.NAME,
           Phones.NUMBER,
        };
        
        int max = contacts.length;
        // Writing starts at 4, after the count field.
        int idx = 4;
        int count = 0;
        
        Cursor cur = getContentResolver().query(Phones.CONTENT_URI,
                            PROJECTION, // Which columns to return.
                            null,       // WHERE clause.
                            null,       // WHERE clause value substitution
                            Phones.NAME); // Sort order.

        if (cur.moveToFirst()) 
        {        	
           int nameColumn = cur.getColumnIndex(Phones.NAME);
           int phoneColumn = cur.getColumnIndex(Phones.NUMBER);

           do 
           {
              String name = cur.getString(nameColumn);
              // A contact without a name is written with an empty one.
              if (name == null) name = "";
              byte[] bytes =  name.getBytes();
              
              // Stopping when length + idx reaches max leaves room for the terminator: with max 32
              // and idx 4, "Ann" goes to 4..6, zero to 7, and a 5-digit number to 8..12 with zero
              // at 13.
              if(bytes.length + idx >= max)
            	  break;
              
              for(int i=0;i<bytes.length;i++)
            	  contacts[idx++] = bytes[i];
              
              contacts[idx++] = 0;
              
              String phoneNumber = cur.getString(phoneColumn);
              if (phoneNumber == null) phoneNumber = "";
              bytes =  phoneNumber.getBytes();
              
              // If only the number does not fit, the name stays written but the contact is not
              // counted.
              if(bytes.length + idx >= max)
            	  break;
              
              for(int i=0;i<bytes.length;i++)
            	  contacts[idx++] = bytes[i];
              
              contacts[idx++] = 0;
                                                        
              count++;
           } while (cur.moveToNext());
        }
        cur.close();
        
        // First four bytes hold the contact count, little-endian
        contacts[0] = (byte)count;
        // Little-endian count: 300 gives bytes 44, 1, 0, 0, since 300 = 256 + 44.
        contacts[1] = (byte)(count / 256);
        contacts[2] = (byte)(count / 65536);
        contacts[3] = (byte)(count / 16777216);
        // The last byte is always zero, so the buffer ends in a terminator.
        contacts[max - 1] = 0;
    }

    public boolean isRunningAR()
    {
    	return m_RunningAR;
    }
    
    @Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
    /**
     * Registers this listener for every sensor of the type at UI rate; returns true if at least
     * one registration succeeded, and false if there are none.
     */
    private boolean registerSensorListener(int sensorType)
    {
    	boolean result = false;
    	
    	m_SensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
    	if(m_SensorManager != null)
    	{
            List<Sensor> sensors =  m_SensorManager.getSensorList(sensorType);
            for(Sensor s: sensors)
            {
            	if (m_SensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_UI))
            		result = true;
            } 
    	}
    	
    	return result;
    }
    
    /**
     * Unregisters this listener from every sensor of the given type only, leaving others active.
     */
    private void unregisterSensorListener(int sensorType)
    {
    	m_SensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
    	if(m_SensorManager != null)
    	{
            List<Sensor> sensors =  m_SensorManager.getSensorList(sensorType);
            for(Sensor s: sensors)
            {
            	m_SensorManager.unregisterListener(this, s);
            }
    	}
    }
	    
	/**
	 * Each reading is stored as a copy, then the orientation is rebuilt from the newest gravity
	 * and magnetic vectors together; both branches do the same work after storing their vector.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			m_GravityVector = event.values.clone();
			// getRotationMatrix returns false when it cannot build a matrix, such as in free fall,
			// and then nothing is sent.
			if(SensorManager.getRotationMatrix(m_RotationMatrix, null, m_GravityVector, m_GeomagneticVector))
			{
				int rotation = m_Display.getOrientation();
				int X;
				int Y;
				// The remap follows the display rotation: at ROTATION_0 device X and Z become the
				// new axes, at ROTATION_90 Z and -X.
				switch(rotation)
				{
					case Surface.ROTATION_0:
						X = SensorManager.AXIS_X;
						Y = SensorManager.AXIS_Z;
						break;
					case Surface.ROTATION_90:
						X = SensorManager.AXIS_Z;
						Y = SensorManager.AXIS_MINUS_X;
						break;
					case Surface.ROTATION_180:
						X = SensorManager.AXIS_MINUS_X;
						Y = SensorManager.AXIS_MINUS_Z;
						break;
					case Surface.ROTATION_270:
						X = SensorManager.AXIS_MINUS_Z;
						Y = SensorManager.AXIS_X;
						break;
					default:
						X = SensorManager.AXIS_X;
						Y = SensorManager.AXIS_Z;
						break;
				}
				
				if(SensorManager.remapCoordinateSystem(m_RotationMatrix, X, Y, m_RemappedMatrix))
				{
					SensorManager.getOrientation(m_RemappedMatrix, m_OrientationVector);
					// getOrientation yields azimuth, pitch and roll in radians at indexes 0, 1 and
					// 2; they are passed as pitch, azimuth, roll.
					Native.sensorOrientation(m_OrientationVector[1], m_OrientationVector[0], m_OrientationVector[2]);
				}
				
			}
		}
		else if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
		{
			m_GeomagneticVector = event.values.clone();
			if(SensorManager.getRotationMatrix(m_RotationMatrix, null, m_GravityVector, m_GeomagneticVector))
			{
				int rotation = m_Display.getOrientation();
				int X;
				int Y;
				switch(rotation)
				{
					case Surface.ROTATION_0:
						X = SensorManager.AXIS_X;
						Y = SensorManager.AXIS_Z;
						break;
					case Surface.ROTATION_90:
						X = SensorManager.AXIS_Z;
						Y = SensorManager.AXIS_MINUS_X;
						break;
					case Surface.ROTATION_180:
						X = SensorManager.AXIS_MINUS_X;
						Y = SensorManager.AXIS_MINUS_Z;
						break;
					case Surface.ROTATION_270:
						X = SensorManager.AXIS_MINUS_Z;
						Y = SensorManager.AXIS_X;
						break;
					default:
						X = SensorManager.AXIS_X;
						Y = SensorManager.AXIS_Z;
						break;
				}
				
				if(SensorManager.remapCoordinateSystem(m_RotationMatrix, X, Y, m_RemappedMatrix))
				{
					SensorManager.getOrientation(m_RemappedMatrix, m_OrientationVector);
					Native.sensorOrientation(m_OrientationVector[1], m_OrientationVector[0], m_OrientationVector[2]);
				}
			}
		}
	}
	
	@Override
	public boolean onSearchRequested()
	{
		// The search key goes to native code, and returning true tells the platform it was
		// handled.
		Native.doKeySearch();
		return true;
	}
		
	/**
	 * Set in onCreate by reflection; both stay null when MotionEvent has no getX(int)/getY(int).
	 */
	public Method m_MotionEvent_getX;
    public Method m_MotionEvent_getY;
    
    /**
     * Maps the six known data files to fixed indexes and decides whether each lives in the
     * internal or the external folder.
     */
    public static class FileTools
    {
    	/**
    	 * Order must match the index constants below, since filename(i) and fileindex look up
    	 * positions in this array.
    	 */
    	private static final String[] m_FileNames = {
    		"fonts.vol",
    		"forms.vol",
    		"images.vol",
    		"languages.vol",
    		"sounds.vol",
    		"version.txt"
    	};
    	
    	public static final int iFontsVol = 0;
    	public static final int iFormsVol = 1;
    	public static final int iImagesVol = 2;
    	public static final int iLanguagesVol = 3;
    	public static final int iSoundsVol = 4;
    	public static final int iVersionTxt = 5;
    	
    	/**
    	 * Six entries, version.txt included.
    	 */
    	public static final int iNumberOfFiles = m_FileNames.length;
    	
    	private String m_IntDataPath;
    	private String m_ExtDataPath;
    	
    	/**
    	 * Both folders get a trailing slash, so getFilePath only appends the name.
    	 */
    	FileTools(String IntDataPath, String ExtDataPath)
    	{
    		m_ExtDataPath = ExtDataPath + "/";
    		m_IntDataPath = IntDataPath + "/";
    	}
    	
    	public static String filename(int index)
    	{
    		return m_FileNames[index];
    	}
    	
    	/**
    	 * Case-insensitive lookup: "Fonts.VOL" gives 0, and an unknown name gives -1.
    	 */
    	public static int fileindex(String filename)
    	{
    		int index = -1;
    		int i;
    		
    		for(i=0; i<m_FileNames.length; i++)
    		{
    			if(m_FileNames[i].equalsIgnoreCase(filename))
    			{
    				index = i;
    				break;
    			}
    		}
    		return index;
    	}
    	
    	/**
    	 * With internal true every name maps inside the internal folder; with false only
    	 * sounds.vol and fonts.vol map to the external folder.
    	 */
    	public String getFilePath(String filename, boolean internal)
    	{
    		String result;
    		// Sounds and fonts live in the external data folder, everything else internally
    		if(!internal && (filename.equalsIgnoreCase(filename(iSoundsVol)) || filename.equalsIgnoreCase(filename(iFontsVol))))
    			result = m_ExtDataPath + filename;
    		else
    			result = m_IntDataPath + filename;
    		
    		return result;
    	}
    	/**
    	 * Proper location of a file by name, external for sounds and fonts.
    	 */
    	public String getFilePath(String filename)
    	{
    		return getFilePath(filename, false);
    	}
    	
    	/**
    	 * Proper location by index; an index outside 0..5 throws ArrayIndexOutOfBoundsException.
    	 */
    	public String getFilePath(int index)
    	{
    		return getFilePath(filename(index));
    	}
    }
}
