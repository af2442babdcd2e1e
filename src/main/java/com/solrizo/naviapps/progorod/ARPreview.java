/*
 * Shows the device camera preview on this surface and sends each preview frame to native code
 * through Native.redrawAR. The surface callbacks drive the camera: surfaceCreated opens and
 * configures it, surfaceChanged picks a preview size, queues frame buffers, attaches the surface
 * and resumes preview, and surfaceDestroyed releases it. onPreviewFrame forwards each frame with
 * the stored size and hands its buffer back. The buffered-callback Camera methods are reached by
 * reflection, and useCallbackBuffer records whether they were found.
 */
package com.solrizo.naviapps.progorod;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ARPreview
	extends
		SurfaceView
	implements
		SurfaceHolder.Callback,
		Camera.PreviewCallback
{
	private static final String TAG = "PROGOROD_AR";
	
	private Camera 			m_Camera;
	private boolean 		m_isRunningPreview=false;
	/**
	 * Preview size with the larger side as width, set in surfaceChanged and passed with every
	 * frame to redrawAR.
	 */
	private int				m_Width=0;
	private int				m_Height=0;
	/**
	 * Starts true so the first surfaceChanged tries buffered callbacks; a failed reflective lookup
	 * clears it, after which surfaceChanged takes the plain path.
	 */
	private boolean 		useCallbackBuffer=true;
	private ProGorodView 	m_ProGorodView;
	private SurfaceHolder 	m_surfaceHolder;
	
	public ARPreview(ProGorod context,ProGorodView pgv)
	{
		super(context);
		
		m_surfaceHolder=getHolder();
		m_surfaceHolder.addCallback(this);
		m_surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		m_ProGorodView=pgv;
	}
	
	/**
	 * Picks the size whose ratio is within 0.05 of w/h and whose height is closest to h, else the
	 * closest height alone. For 800x480 (ratio 1.667), 640x480 (1.333) and 854x480 (1.779) are
	 * skipped and 800x480 wins with difference 0.
	 */
	private Size getOptimalPreviewSize(List<Size> sizes,int w,int h)
	{
	    final double ASPECT_TOLERANCE = 0.05;
	    double targetRatio=(double)w/h;
	    if(sizes==null)return null;
	    
	    Size optimalSize=null;
	    double minDiff=Double.MAX_VALUE;
	    
	    int targetHeight=h;
	    
	    for(Size size : sizes) 
	    {
	        double ratio=(double)size.width/size.height;
	        if(Math.abs(ratio-targetRatio)>ASPECT_TOLERANCE)continue;
	        if(Math.abs(size.height-targetHeight) < minDiff)
	        {
	            optimalSize=size;
	            minDiff=Math.abs(size.height-targetHeight);
	        }
	    }
	    if(optimalSize==null)
	    {
	        minDiff=Double.MAX_VALUE;
	        for(Size size : sizes) 
	        {
	            if(Math.abs(size.height-targetHeight)<minDiff) 
	            {
	                optimalSize=size;
	                minDiff=Math.abs(size.height-targetHeight);
	            }
	        }
	    }
	    return optimalSize;
	}	

	public void surfaceChanged(SurfaceHolder holder,int format,int w,int h)
	{
		Log.e(TAG,"surfaceChanged() enter");
		
		if(m_Camera!=null)
		{
			h=m_ProGorodView.getHeight();
			w=m_ProGorodView.getWidth();
			
			// Remember whether preview was on, because pausePreview clears the flag and the size
			// is changed with preview stopped.
			boolean mustContinue=m_isRunningPreview;
			pausePreview();
			
			// Orders the sides so the larger is the width; a 480x800 view is matched as 800x480.
			if(w >= h)
			{
				m_Width=w;
				m_Height=h;
			}
			else
			{
				m_Width=h;
				m_Height=w;
			}
			
			// We need to preserve width x height aspect ratio
			Parameters p=m_Camera.getParameters();
			List<Size> sizes=p.getSupportedPreviewSizes();
			if(sizes!=null)
			{
				Size size=getOptimalPreviewSize(sizes,m_Width,m_Height);
				m_Width=size.width;
				m_Height=size.height;
			}
			
			p.setPreviewSize(m_Width,m_Height);
		    m_Camera.setParameters(p);
		    
		    Log.e(TAG,"Camera format changed to "+m_Width+"x"+m_Height);
		    
			if(useCallbackBuffer)
			{
				PixelFormat pix=new PixelFormat();
				
				PixelFormat.getPixelFormatInfo(p.getPreviewFormat(),pix);
				// Size of one frame from the format's bits per pixel; 640x480 at 12 bits gives
				// 640*480*12/8 = 460800 bytes.
				int bufSize=m_Width*m_Height*pix.bitsPerPixel/8;
				
				try
				{
					// Two buffers are queued so the camera can fill one while onPreviewFrame works
					// on the other.
					addCallbackBuffer(new byte[bufSize]);
					addCallbackBuffer(new byte[bufSize]);
					setPreviewCallbackWithBuffer();
					m_Camera.setPreviewDisplay(m_surfaceHolder);
					Log.i(TAG,"Surface changed ok: "+
								Integer.toString(m_Width)+" "+
								Integer.toString(m_Height));
					if(mustContinue)startPreview();
				}
				catch(Exception e)
				{
					Log.e(TAG,"Failed to change surface with new methods: "+e.toString());
				}
			}
			else
			{
				try
				{
					m_Camera.setPreviewDisplay(m_surfaceHolder);
					if(mustContinue)startPreview();
				}
				catch(IOException e)
				{
					Log.e(TAG,"Failed to change surface: "+e.toString());
				}
			}
		}
		Log.e(TAG,"surfaceChanged() leave");
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		Log.e(TAG,"surfaceCreated() enter");
		
	    try
	    {
	    	// Any failure leaves m_Camera null, and the other methods then skip camera work.
	    	m_Camera=Camera.open();
	    }
	    catch(Exception e)
	    {
	    	m_Camera=null;
	    }
	    if(m_Camera!=null)
	    {
	    	Parameters p=m_Camera.getParameters();
	    	p.setPreviewFrameRate(10);
	    	m_Camera.setParameters(p);
	    	
	    	m_Camera.setPreviewCallback(this);
	    
	    	Log.e(TAG,"Camera opened ok.");
	    	
	    	// Marked running without starting preview, so the following surfaceChanged sees
	    	// mustContinue true and starts preview after setting the size.
	    	m_isRunningPreview=true;
	    	
		    int format=p.getPreviewFormat();
		    switch(p.getPreviewFormat())
		    {
		    	case ImageFormat.NV16:
		        	Log.i(TAG,"Image format: NV16 (YCbCr)");
		            break;
		    	case ImageFormat.NV21:
		       		Log.i(TAG,"Image format: NV21 (YCrCb)");
		            break;
		    	case ImageFormat.RGB_565:
		    		Log.i(TAG,"Image format: RGB_565");
		            break;
		        case ImageFormat.YUY2:
		        	Log.i(TAG,"Image format: YUY2 (YCbCr format, YUYV (YUY2))");
		            break;
		        case ImageFormat.JPEG:
		        	Log.i(TAG,"Image format: JPEG");
		            break;
		        case ImageFormat.UNKNOWN:
		        	Log.i(TAG,"Image format: UNKNOWN");
		            break;
		        default:
		            Log.e(TAG,"Unknown image format: "+Integer.toString(format));
		            break;
		    }
	    }
	    else Log.e(TAG,"Could not open camera.");

	    Log.e(TAG,"surfaceCreated() leave");
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.e(TAG,"surfaceDestroyed() enter");

		stopPreview();
		
		Log.e(TAG,"surfaceDestroyed() leave");
	}
	
	/**
	 * Unlike pausePreview, this releases and nulls the camera, so preview resumes only after
	 * surfaceCreated opens it again.
	 */
	private void stopPreview()
	{
		Log.e(TAG,"stopPreview() enter");
		
		if(m_Camera!=null)
		{
			m_Camera.stopPreview();
			m_Camera.release();
			m_Camera=null;
		}
		m_isRunningPreview=false;
		
		Log.e(TAG,"stopPreview() leave");
	}
	
	public void startPreview()
	{
		Log.e(TAG,"startPreview() enter");
		
		if(m_isRunningPreview==false)
		{
			if(m_Camera!=null)
			{
				m_Camera.startPreview();
				m_isRunningPreview=true;
			}
			
			Log.e(TAG,"startPreview() leave");
		}
	}
	
	public void pausePreview()
	{
		Log.e(TAG,"pausePreview() enter");
		
	   	if(m_isRunningPreview)
    	{
			if(m_Camera!=null)
				m_Camera.stopPreview();
			m_isRunningPreview=false;
		}
    	
	   	Log.e(TAG,"pausePreview() leave");
	}

	public void onPreviewFrame(byte[] data,Camera camera)
	{
		if(data!=null)
		{
			Native.redrawAR(data, m_Width, m_Height);
			
			if(useCallbackBuffer)
			{
				try
				{
				    // Hands the used buffer back to the camera; without this the two queued
				    // buffers run out and frames stop arriving.
				    addCallbackBuffer(data);
				}
				catch(Exception e)
				{
					Log.e(TAG,"Couldn't invoke method addCallbackBuffer");
				}
			}
		}
	}
	
	/**
	 * Finds addCallbackBuffer by name among Camera's public methods and invokes it on m_Camera
	 * with b. Exceptions inside are logged here rather than thrown. The same lookup is used in
	 * setPreviewCallbackWithBuffer, which passes this.
	 */
	private void addCallbackBuffer(byte[] b)
		throws NoSuchMethodException
	{
		Method mACB=null;
		
		try
		{
			Method[] m=Class.forName("android.hardware.Camera").getMethods();
			
			for(int i=0;i<m.length;i++)
			{
				if(m[i].getName().compareTo("addCallbackBuffer")==0)
				{
					mACB=m[i];
					break;
				}
			}
			if(mACB!=null)
			{
				Object[] mArglist={b};
				
				mACB.invoke(m_Camera,mArglist);
				useCallbackBuffer=true;
			}
			else
			{
				useCallbackBuffer=false;
				Log.e(TAG,"addCallbackBuffer: Did not find method");
			}
		}
		catch(Exception e)
		{
			Log.e(TAG,"Couldn't get class Camera by name: "+e.toString());
		}
	}

	private void setPreviewCallbackWithBuffer()
		throws NoSuchMethodException,
				IllegalAccessException,
				InvocationTargetException
	{
		Method mSPCWB=null;
		
		try
		{
			Method[] m=Class.forName("android.hardware.Camera").getMethods();
			
			for(int i=0;i<m.length;i++)
			{
				if(m[i].getName().compareTo("setPreviewCallbackWithBuffer")==0)
				{
					mSPCWB=m[i];
					break;
				}
			}
			
			if(mSPCWB!=null)
			{
				mSPCWB.invoke(m_Camera,this);
				useCallbackBuffer=true;
				Log.e(TAG,"setPreviewCallbackWithBuffer: Called method");
			}
			else
			{
				useCallbackBuffer=false;
				Log.e(TAG,"setPreviewCallbackWithBuffer: Did not find method");
			}
		}
		catch(Exception e)
		{
			Log.e(TAG,"Couldn't get class Camera by name: "+e.toString());
		}
	}
}
