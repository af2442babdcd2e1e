/*
 * Bridges an Android surface to a native map engine. The first surfaceChanged creates an ARGB
 * bitmap, registers this view as the native draw listener and starts the main thread; later size
 * changes rebuild the bitmap and report the new size through Native.wmsize. Native callbacks push
 * frames through onImageUpdate, play PCM sound through onPlaySound, and show the wait dialog or
 * message boxes by posting to the UI-thread handler. Touch input is turned into native down, up,
 * move and zoom calls, with a two-pointer pinch tracked through the m_Zoom fields.
 */
package com.solrizo.naviapps.progorod;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Acts as the native DrawListener, so it receives frames, sounds, wait-cursor toggles and message
 * boxes from the native side.
 */
public class ProGorodView extends SurfaceView implements SurfaceHolder.Callback, DrawListener
{
	// context
	private ProGorod m_Context;
	
	// bitmap for drawning
	Bitmap m_bitmap;
	
	Runnable m_Drawer;
	
	// how we draw
	SurfaceHolder m_holder;
	/**
	 * Created in the constructor, so its posted Runnables run on the thread that built the view;
	 * dialogs are shown from there.
	 */
	Handler m_Handler;
    
    // currently loaded AudioTrack
	private AudioTrack m_AudioTrack = null;
	
    // ProgressDialog to show while we show "hour glass"
    private MyProgressDialog m_ProgressDialog = null;
    
    // last cursor position
    private int m_Last_Mouse_X = -1;
    /**
     * A value of -1 means no pointer is down; ACTION_MOVE compares against these to drop repeated
     * positions.
     */
    private int m_Last_Mouse_Y = -1;
    
    // draw size
    private int m_nWidth;
    /**
     * Stays 0 until surfaceChanged, so drawBitmap paints nothing before the surface has a size.
     */
    private int m_nHeight;
    
	// multi-pointer support
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;
	/**
	 * DRAG is set on ACTION_DOWN and ZOOM on a second pointer; ACTION_MOVE picks a native call
	 * from this.
	 */
	private int m_PointerMode = MODE_NONE;
	/**
	 * Two pointers 5 pixels apart or closer never enter zoom mode, and moves in zoom mode only
	 * zoom while the gap is wider than this.
	 */
	private static final float MIN_ZOOM_DISTANCE = 5f;
	/**
	 * m_ZoomDistance is the gap when the second pointer went down and is the base of the zoom
	 * ratio; m_LastZoomDistance is the gap last acted on.
	 */
	private float m_ZoomDistance, m_LastZoomDistance;
	private PointF m_ZoomMiddle = new PointF();
	
	public ProGorodView(ProGorod context)
	{
		super(context);
        
        // create ProgressDialog to show while we show "hour glass", but hide it later
        m_ProgressDialog = MyProgressDialog.show(context, null, null, true, false);
        // Shown and dismissed at once so the dialog object exists; later show/dismiss calls and
        // the synchronized blocks on it need it non-null.
        m_ProgressDialog.dismiss();

		// keep context
        m_Context = context;

		// get holder
		m_holder = getHolder();
		// Surface callbacks arrive through this registration; the bitmap and the native thread are
		// only set up in surfaceChanged.
		m_holder.addCallback(this);
        
        // handler to post work to the UI thread
        m_Handler = new Handler();
        
        // just to give this view a focus to get click events
        setFocusable(true);
        
        // just debug
        onMessage(Log.ERROR, "Java: ProGorodView() constructed");

        // null draw size
        m_nWidth = 0;
        m_nHeight = 0;
    }
	
	private void drawBitmap()
	{
		Canvas canvas = null;
		
		try
		{
			synchronized(m_holder)
			{
				// A frame is only posted when the surface and bitmap sizes match, so a stale
				// bitmap is skipped during a resize.
				if(m_nWidth == m_bitmap.getWidth() && m_nHeight == m_bitmap.getHeight())
				{
					canvas = m_holder.lockCanvas();
					if(canvas != null)
						canvas.drawBitmap(m_bitmap, 0, 0, null);
				}
			}
		}//try
		finally
		{
			// Unlock only when lockCanvas returned a canvas; lockCanvas gives null when the
			// surface is not ready.
			if(canvas != null)
				m_holder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Picks one of three paths: no bitmap yet (first setup), same size (just repaint), or new size
	 * (rebuild the bitmap under the holder lock and notify native code).
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		m_nWidth = width;
		m_nHeight = height;
		
		onMessage(Log.ERROR, "Java: ProGorodView.surfaceChanged() Format: "+format+" "+width+"x"+height);
		
		// check the need for bitmap resize
		if(m_bitmap == null)
		{
			// first call -- create bitmap and start the native main thread
	        m_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	        // The listener is set before the native main thread starts, so its first frames
	        // already reach onImageUpdate.
	        Native.setDrawListener(this);
	        m_Context.RunMainThread(width, height);
		}//if
		else if(m_bitmap.getWidth() == width && m_bitmap.getHeight() == height)
			// dimensions are the same as before
			// no rebuilding of m_bitmap, just do a simple repainting
			drawBitmap();
		else
			// something changed in screen size
			// do rebuilding here
			synchronized(m_holder)
			{
				// get back current screen size
                DisplayMetrics dm = new DisplayMetrics();
                m_Context.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Screen metrics are refreshed before wmsize so the native side gets the current
                // display size with the new surface size.
                m_Context.m_ScreenWidth = dm.widthPixels;
                m_Context.m_ScreenHeight = dm.heightPixels;
                // do draw resizing
				m_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				try
				{
					// The new bitmap exists before this call, so frames the native code then
					// renders at the new size pass the size check in onImageUpdate.
					Native.wmsize(width, height, m_Context.m_ScreenWidth, m_Context.m_ScreenHeight,
                        m_Context.m_Display.getOrientation());
				}catch(Throwable e)
				{
					onMessage(Log.ERROR, "Native.wm_size: "+e.toString());
				}
			}
		
		// Runs on every surfaceChanged path and resumes native work that surfaceDestroyed paused
		// with false.
		Native.setWorkingState(true);
        onMessage(Log.ERROR, "Java: ProGorodView.surfaceChanged() leave");
	}
    
	public void surfaceCreated(SurfaceHolder holder)
	{
        onMessage(Log.ERROR, "Java: ProGorodView.surfaceCreated() enter");
        
		// nothing here
        
        onMessage(Log.ERROR, "Java: ProGorodView.surfaceCreated() leave");
    }
    
    protected void onDraw(Canvas canvas)
    {
        onMessage(Log.ERROR, "Java: ProGorodView.onDraw()");
    }

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		onMessage(Log.ERROR, "Java: ProGorodView.surfaceDestroyed() enter");

        // hide ProgressDialog
		synchronized(m_ProgressDialog)
		{
            // Locked on the dialog object, the same monitor the posted wait-cursor Runnables use.
            if(m_ProgressDialog.isShowing())
                m_ProgressDialog.dismiss();
		}

        // stop working thread
        Native.setWorkingState(false);
		
		onMessage(Log.ERROR, "Java: ProGorodView.surfaceDestroyed() leave");
	}

    /**
     * Frames whose size is not the current bitmap size are dropped, so a frame rendered before a
     * resize is never copied into the new bitmap.
     */
    public synchronized void onImageUpdate(int[] pixels, int _w, int _h, int x, int y)
    {
        // check the correct bitmap is loaded
        if(m_bitmap == null)
            return;

        synchronized(m_holder)
        {
            int w = m_bitmap.getWidth();
            int h = m_bitmap.getHeight();
            if(w != _w || h != _h)
                return;
        
			// setPixels starts at offset w*h-w with stride -w, so rows are read bottom-up and the
			// image is flipped vertically: for w=4, h=3 bitmap row 0 comes from pixels[8..11] and
			// row 2 from pixels[0..3].
			try
			{
                // draw pixel data
                m_bitmap.setPixels(pixels, w*h-w, -w, 0, 0, w, h);
			
				// force to update screen
				drawBitmap();
			}
			catch(Exception e)
			{
			}
        }
    }

    /**
     * Replaces any playing sound with a static AudioTrack holding the whole buffer; it makes up to
     * two attempts and runs a garbage collection after each.
     */
    public synchronized void onPlaySound(int rate, int channels, int bits, int volume, byte[] data)
    {
        // stop previous sound
        StopSound();

        // two attempts, forcing the garbage collector after each one
        for(int i = 0; i < 2; i++)
        {
            try
            {
                // create player
                m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    rate, (channels == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                        (bits == 16) ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT,
                            data.length, AudioTrack.MODE_STATIC);
                // A successful track is filled, given its volume and started; if play throws, it
                // is released so the finally block sees null and tries again.
                if(m_AudioTrack != null)
                {
                    // write loaded data to buffer
                    m_AudioTrack.write(data, 0, data.length);

                    // set play volume
                    float v = volume * (AudioTrack.getMaxVolume()-AudioTrack.getMinVolume())/65535.0f + AudioTrack.getMinVolume();
                    // volume is scaled linearly from 0..65535: 0 gives the minimum volume, 65535
                    // gives the maximum, and 32768 gives about the midpoint.
                    m_AudioTrack.setStereoVolume(v, v);

                    // try to play
                    try
                    {
                        // play sound
                        m_AudioTrack.play();
                    }
                    catch(Exception e)
                    {
                        onMessage(Log.ERROR, "ProGorodView.onPlaySound(): exception on use of AudioTrack");
                        m_AudioTrack.release();
                        m_AudioTrack = null;
                    }
                }//if
                else
                {
                    onMessage(Log.ERROR, "ProGorodView.onPlaySound(): can't create AudioTrack");
                    m_AudioTrack = null;
                }
            }
            catch(Exception e)
            {
                onMessage(Log.ERROR, "ProGorodView.onPlaySound(): exception on creating AudioTrack");
                if(m_AudioTrack != null)
                    m_AudioTrack.release();
                m_AudioTrack = null;
            }
            finally
            {
                // The collection runs after every attempt; a live m_AudioTrack ends the loop,
                // otherwise the log line follows and the second pass retries.
                Runtime.getRuntime().gc();
                if(m_AudioTrack != null)
                    return;
                onMessage(Log.ERROR, "ProGorodView.onPlaySound(): try to force the Java VM garbage collector");
            }
        }
    }
    
    /**
     * Only posts work; the dialog is shown or hidden later on the handler's thread, so callers on
     * other threads never touch it directly.
     */
    public synchronized void onWaitCursor(boolean ShowHide)
    {
        if(ShowHide)
        {
            // show hour glass
            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    // runs on the UI thread
                    synchronized(m_ProgressDialog)
                    {
                        // The isShowing checks keep repeated show or hide requests from stacking.
                        if(!m_ProgressDialog.isShowing())
                            m_ProgressDialog.show();
                    }
                }
            });
        }//if
        else if(m_ProgressDialog != null)
        {
            // hide hour glass
            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    synchronized(m_ProgressDialog)
                    {
                        if(m_ProgressDialog.isShowing())
                            m_ProgressDialog.dismiss();
                    }
                }
            });
        }//else
    }

	// multi-touch support
	private float EventDistance(MotionEvent event)
	{
		// Uses the reflected MotionEvent getX(int)/getY(int) for pointers 0 and 1; returns 0 if
		// either method is missing or a call fails. Example: (100,100) and (130,140) give
		// sqrt(900+1600) = 50.
		float distance = 0;
		
		if(!(m_Context.m_MotionEvent_getX == null || m_Context.m_MotionEvent_getY == null))
			try
			{
				// get X difference
				float x = (Float)m_Context.m_MotionEvent_getX.invoke(event, 0) -
					(Float)m_Context.m_MotionEvent_getX.invoke(event, 1);

				// get Y difference
				float y = (Float)m_Context.m_MotionEvent_getY.invoke(event, 0) -
					(Float)m_Context.m_MotionEvent_getY.invoke(event, 1);

				// get distance value
				distance = FloatMath.sqrt(x*x+y*y);
			}
			catch(Exception e)
			{
				onMessage(Log.ERROR, "EventDistance: "+e.toString());
			}

		return distance;
    }

    private void SetMiddle(PointF p, MotionEvent event)
	{
		// set default value
		p.set(event.getX(), event.getY());
		
		// Without the reflected methods the point stays at the primary pointer; otherwise it is
		// the midpoint of pointers 0 and 1.
		if(!(m_Context.m_MotionEvent_getX == null || m_Context.m_MotionEvent_getY == null))
			try
			{
				// get X middle
				float x = ((Float)m_Context.m_MotionEvent_getX.invoke(event, 0) +
					(Float)m_Context.m_MotionEvent_getX.invoke(event, 1))/2f;

				// get Y middle
				float y = ((Float)m_Context.m_MotionEvent_getY.invoke(event, 0) +
					(Float)m_Context.m_MotionEvent_getY.invoke(event, 1))/2f;

				p.set(x, y);
			}
			catch(Exception e)
			{
				onMessage(Log.ERROR, "SetMiddle: "+e.toString());
			}
    }

    // cursor callbacks
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every event is reported as handled unless an exception occurs, in which case it is
        // logged and false is returned.
        try {
            int x = (int)event.getX();
            int y = (int)event.getY();
            // The mask strips the pointer-index bits so POINTER_DOWN/UP compare equal for any
            // pointer.
            int iAction = event.getAction() & MotionEvent.ACTION_MASK;

            // multi-touch support
			if(iAction == MotionEvent.ACTION_POINTER_DOWN)
			{
				m_ZoomDistance = EventDistance(event);
				m_LastZoomDistance = m_ZoomDistance;
				// Example: a gap of 4 pixels leaves the mode unchanged, while 60 pixels records
				// the midpoint, switches to ZOOM and signals the native side with zeros.
				if(m_ZoomDistance > MIN_ZOOM_DISTANCE)
				{
					SetMiddle(m_ZoomMiddle, event);
					m_PointerMode = MODE_ZOOM;
					Native.doActionZoom(0, 0, 0);
				}
			}//if
			else if(iAction == MotionEvent.ACTION_POINTER_UP)
				m_PointerMode = MODE_NONE;
            else if(iAction == MotionEvent.ACTION_DOWN)
            {
				// raise main thread priority while the pointer is down
                m_Last_Mouse_X = x;
                m_Last_Mouse_Y = y;
				m_PointerMode = MODE_DRAG;
                Native.doActionDown(x, y);
				m_Context.m_MainThread.setPriority(Math.min(Thread.MAX_PRIORITY, Thread.currentThread().getPriority()+1));
            }
            else if(iAction == MotionEvent.ACTION_UP)
            {
				// lower main thread priority again
				m_Last_Mouse_X = -1;
                m_Last_Mouse_Y = -1;
				m_PointerMode = MODE_NONE;
                Native.doActionUp(x, y);
				m_Context.m_MainThread.setPriority(Math.max(Thread.MIN_PRIORITY, Thread.currentThread().getPriority()-1));
            }
            else if(iAction == MotionEvent.ACTION_MOVE)
            {
                // do cursor move
				if(!(m_Last_Mouse_X == x && m_Last_Mouse_Y == y))
				{
					m_Last_Mouse_X = x;
					m_Last_Mouse_Y = y;
					if(m_PointerMode == MODE_DRAG)
						Native.doActionMove(x, y);
					else if(m_PointerMode == MODE_ZOOM)
					{
						float distance = EventDistance(event);
						// if zooming is not pretty noticeable -- use simple dragging
						if(Math.abs(distance - m_LastZoomDistance) <= 1f)
						{
							Native.doActionMove(x, y);
							m_LastZoomDistance = distance;
						}
						else if(distance > MIN_ZOOM_DISTANCE)
						{
							// The factor is ten times the gap ratio to the starting gap, rounded:
							// from 100 to 150 gives 10*1.5+0.5 = 15.5, sent as 15; an unchanged
							// gap gives 10.
							Native.doActionZoom((int)m_ZoomMiddle.x, (int)m_ZoomMiddle.y,
								(int)(10f*distance/m_ZoomDistance+0.5));
							m_LastZoomDistance = distance;
						}
					}
				}
            }
            else
                onMessage(Log.INFO, "onTouchEvent: action " + iAction + " (" + x + "," + y + ")");

            // confirm the event
            return true;
        } catch(Exception e) {
            // Exceptions from native calls or priority changes end up here rather than leaving the
            // touch handler.
            onMessage(Log.ERROR, e.toString());
            return false;
        }
    }

    public void onMessage(int nType, String strMsg)
    {
        // All messages share the PROGOROD log tag; nType is a Log priority such as Log.ERROR.
        Log.println(nType, "PROGOROD", strMsg);
    }
    
    // just stop current loaded sound
    private synchronized void StopSound()
    {
        // if created -- stop and destroy
        if(m_AudioTrack != null && m_AudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
            try
            {
                // stop and destroy
                m_AudioTrack.stop();
            }
            catch(Exception e){
            }
        
        // just destroy
        if(m_AudioTrack != null)
        {
            // Release runs even when stop failed or the track had already stopped, and the field
            // is cleared so no released track is reused.
            m_AudioTrack.release();
            m_AudioTrack = null;
        }
    }
    
    /**
     * Returns true at once; the user's answer reaches native code later through
     * Native.onMessageBoxQuit when OK is pressed.
     */
    public boolean onMessageBox(String strCap, String strMsg)
    {
        m_Handler.post(new ShowMessageBox(strMsg, strCap));
        return true;
    }
    
    /**
     * Holds the text until the handler runs it, so the dialog is built on the handler's thread.
     */
    class ShowMessageBox implements Runnable
    {
        String message;
        String caption;
        
        public ShowMessageBox(String _message, String _caption)
        {
            // save message and caption
            message = _message;
            caption = _caption;
        }
        
        public void run()
        {
            // create and show message box
            AlertDialog alertDialog = new AlertDialog.Builder(m_Context).create();
            alertDialog.setTitle(caption);
            alertDialog.setMessage(message);
            // The only button reports 1 to native code; closing the dialog without it sends
            // nothing.
            alertDialog.setButton("OK", new DialogInterface.OnClickListener()
            {
                 public void onClick(DialogInterface dialog, int which)
                 {
                     // return to MessageBox with the OK result (1)
                     Native.onMessageBoxQuit(1);
                 }
            });
         
            // show message box
            alertDialog.show();
        }
    }
}
