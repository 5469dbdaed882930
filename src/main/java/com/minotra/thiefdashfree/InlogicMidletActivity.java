/*
 * Runs a MIDlet-style game inside an Android activity. onCreate sends System.out and System.err to
 * log streams and shows a splash view. onResume waits until that view has a width, then loads
 * jad.properties, builds the MIDlet class it names by reflection and starts it; onPause and
 * onDestroy pass the matching calls on to it. As the Toolkit, the activity answers screen size
 * queries by picking one registered resolution closest to the view size, and it keeps the scale
 * and centering gaps in static fields that the static getters return. invokeAndWait lets other
 * threads run code on the UI thread and block until that code has finished.
 */
package com.minotra.thiefdashfree;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import inlogic.android.app.DisplayResolution;
import inlogic.android.io.LogOutputStream;
import inlogic.android.lcdui.Toolkit;

import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class InlogicMidletActivity extends Activity implements Toolkit {

	/**
	 * Registered logical resolutions. At least one must be added before the first screen size
	 * query, or selectClosestSupportedResolution throws.
	 */
	private static Vector<DisplayResolution> vecSupportedResolutions = new Vector<DisplayResolution>();
	/**
	 * Static and set only once, so later queries, and later activity instances in the same
	 * process, keep the first choice even if the view size changes.
	 */
	private static DisplayResolution selectedResolution = null;
	private static double dDisplayScale = 1.f;
	private static int iDisplayGapLeft, iDisplayGapTop;
	public static InlogicMidletActivity DEFAULT_ACTIVITY;
	
	private static final String JAD_PROPERTIES = "jad.properties";

	private static final String MIDLET_PROPERTY = "midlet";

	private volatile MIDlet midlet;

	private Thread starter;
	
	private Handler handler;
	
	private Thread eventThread;
	
	private static final String SYSTEM_ERR = "System.err";
	
	private static final String SYSTEM_OUT = "System.out";
	
	private Menu menu;
	
	private Object lock = new Object();
	
	/**
	 * Taken off the view height before a resolution is chosen, and added back into the top gap.
	 */
	private static int iAdMobHeight = 0;
	
	private View defaultView;
	
	private static boolean resolutionSupported(int iWidth, int iHeight){
		return getSupportedResolution(iWidth, iHeight) != null;
	}
	
	/**
	 * Returns the first entry, checked from the end of the list, that
	 * DisplayResolution.equals(width, height) accepts, or null if none does. The add methods keep
	 * at most one entry per size.
	 */
	private static DisplayResolution getSupportedResolution(int iWidth, int iHeight){
		for(int i = vecSupportedResolutions.size()-1; i >= 0; i--){
			if(vecSupportedResolutions.elementAt(i).equals(iWidth, iHeight))
				return vecSupportedResolutions.elementAt(i);
		}
		return null;
	}
	
	/**
	 * Needs a laid-out view, which is why onResume creates the MIDlet only once the view has a
	 * width. A delta of -1 means no candidate has been seen yet, and a tie keeps the entry checked
	 * first, which is the one with the higher index. Example with a scale of 1.0: a 480x800 choice
	 * on a 480x854 view with no ad gives a left gap of (480-480)/2 = 0 and a top gap of
	 * (854-800)/2 = 27, then 27 + 0 - 1 = 26.
	 */
	private void selectClosestSupportedResolution(){
		if(selectedResolution != null) return;
		
		int iDisplayWidth = defaultView.getWidth();
		int iDisplayHeight = defaultView.getHeight()-iAdMobHeight;
		int iMinDelta = -1;
		for(int i = vecSupportedResolutions.size()-1; i >= 0; i--){
			if(iMinDelta < 0){
				iMinDelta = vecSupportedResolutions.elementAt(i).getResolutionDelta(iDisplayWidth, iDisplayHeight);
				selectedResolution = vecSupportedResolutions.elementAt(i);
			} else {
				int iDelta = vecSupportedResolutions.elementAt(i).getResolutionDelta(iDisplayWidth, iDisplayHeight);
				if(iDelta < iMinDelta){
					iMinDelta = iDelta;
					selectedResolution = vecSupportedResolutions.elementAt(i);
				}
			}
		}
		if(selectedResolution == null)
			throw new RuntimeException("At least one suported resolution must be defined! Use InlogicMidletActivity.addSupportedResolution(480, 800)"); 
		dDisplayScale = selectedResolution.getScale(iDisplayWidth, iDisplayHeight);

		iDisplayGapLeft = (int)((iDisplayWidth-selectedResolution.getWidth()*dDisplayScale)/2);
		iDisplayGapTop = (int)((iDisplayHeight-selectedResolution.getHeight()*dDisplayScale)/2);
		iDisplayGapTop += iAdMobHeight-1;
		
	}
	
	public static double getDisplayScale(){
		return dDisplayScale;
	}
	
	public static int getDisplayGapLeft(){
		return iDisplayGapLeft;
	}
	
	public static int getDisplayGapTop(){
		return iDisplayGapTop;
	}
	
	public static int getAdHeight(){
		return iAdMobHeight;
	}
	
	/**
	 * A size that is already registered is ignored, so no duplicates are added.
	 */
	public static void addSupportedResolution(int iWidth, int iHeight){
		if(!resolutionSupported(iWidth, iHeight))
			vecSupportedResolutions.add(new DisplayResolution(iWidth, iHeight));
	}
	
	/**
	 * Reuses the entry for the new size, or adds one, and then records the template size on that
	 * entry.
	 */
	public static void addReplacementResolution(int iTemplateWidth, int iTemplateHeight, int iNewWidth, int iNewHeight){
		DisplayResolution res = getSupportedResolution(iNewWidth, iNewHeight);
		if(res == null)
			vecSupportedResolutions.add(res = new DisplayResolution(iNewWidth, iNewHeight));
		res.addResolutionToReplace(iTemplateWidth, iTemplateHeight);
	}
	
	public InlogicMidletActivity(){
		super();
		// The most recently built instance becomes the static default activity.
		DEFAULT_ACTIVITY = this;
	}
	
	public MIDlet getMIDlet(){
		return midlet;
	}
	
	public Handler getHandler(){
		return handler;
	}
	
	/**
	 * The lock is taken before posting, so the posted runnable, which needs the same lock, cannot
	 * run and notify before this thread waits; wait releases the lock. On the event thread the
	 * runnable runs directly, because waiting there would block the handler that has to run it. If
	 * the wait is interrupted, the method returns after printing the stack trace.
	 */
	public void invokeAndWait(final Runnable runnable){
		if(Thread.currentThread() != eventThread){
			final Runnable r = new Runnable() {
				public void run(){
					synchronized(lock){
						runnable.run();
						lock.notify();
					}
				}
			};
			synchronized(lock){
				handler.post(r);
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} else {
			runnable.run();
		}
	}
	
	public View getDefaultView(){
		return defaultView;
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		handler = new Handler();
		
		// Stored so that invokeAndWait can tell whether it is already on the UI thread.
		eventThread = Thread.currentThread();
		
		System.setErr(new PrintStream(new LogOutputStream(SYSTEM_ERR)));
		System.setOut(new PrintStream(new LogOutputStream(SYSTEM_OUT)));
		// Android requires requestWindowFeature to be called before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		defaultView = getLayoutInflater().inflate(R.layout.splash, null, false);
		setContentView(defaultView);
	}

	/**
	 * The properties file is read from the classpath root. If it is missing, load gets a null
	 * stream, fails, and the error is wrapped. The static MIDlet defaults are set before the
	 * instance is built, so its constructor can already read them. newInstance needs a public
	 * no-argument constructor.
	 */
	private MIDlet createMIDlet(){
		Properties properties = new Properties();
		try {
			InputStream ins = getClass().getResourceAsStream("/" + JAD_PROPERTIES);
			try {
				properties.load(ins);
			} finally {
				if(ins != null)
					ins.close();
			}
		} catch(Exception ex){
			throw new RuntimeException("error loading " + JAD_PROPERTIES, ex);
		}
		String midletClassName = properties.getProperty(MIDLET_PROPERTY);
		
		// set app name for rms
		RecordStore.setApplicationName(midletClassName);
		
		ClassLoader classLoader = getClassLoader();
		MIDlet.DEFAULT_ACTIVITY = this;
		MIDlet.DEFAULT_TOOLKIT = this;
		MIDlet.DEFAULT_APPLICATION_PROPERTIES = properties;
		try {
			Class midletClass = Class.forName(midletClassName, true, classLoader);
			return (MIDlet) midletClass.newInstance();
		} catch(Exception ex){
			throw new RuntimeException("unable to load class " + midletClassName, ex);
		} 
	}

	@Override
	protected void onDestroy() {
		// destroy MIDlet
		try {
			// Clearing the field after doDestroyApp keeps a repeated onDestroy from destroying the
			// MIDlet twice.
			if(midlet != null){
				midlet.doDestroyApp(true);
				midlet = null;
			}
		} catch(Exception ex){
			throw new RuntimeException("unable to destroy", ex);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			if(midlet != null){
				midlet.doPauseApp();
			}
		} catch(Exception ex){
			ex.printStackTrace();
			throw new RuntimeException("unable to freeze app", ex);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume, a worker polls every 500 ms until layout gives the view a width.
		// Only then is the MIDlet created and started, because screen size queries depend on that
		// width. Resumes while that worker runs leave the start to it; later resumes restart the
		// MIDlet directly on the UI thread.
		if(midlet == null){
			if(starter != null && starter.isAlive())
				return;
			starter = new Thread(){
				public void run() {
					// Runs on the worker thread, so createMIDlet, the MIDlet constructor and the
					// first doStartApp all run off the UI thread. An exception thrown here ends
					// only this worker thread.
					while(defaultView.getWidth() == 0){
						try {
							Thread.sleep(500);
							System.out.println("W:" + defaultView.getWidth()+",H:"+defaultView.getHeight()+",MW:"+defaultView.getMeasuredWidth()+",MH:"+defaultView.getMeasuredHeight());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					final MIDlet midlet = createMIDlet();
					InlogicMidletActivity.this.midlet = midlet;
					if(midlet != null){
						try {
							midlet.doStartApp();
						} catch(Exception ex){
							ex.printStackTrace();
							throw new RuntimeException("couldn't start MIDlet");
						} 
					}
				}
			};
			starter.start();
		} else {
			try {
				midlet.doStartApp();
			} catch(Exception ex){
				ex.printStackTrace();
				throw new RuntimeException("couldn't start MIDlet");
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: "layout.splash" splits into layout and splash. The loop finds the nested class of R
	 * whose name ends in "$layout" and reads its static int field splash. A single name such as
	 * "splash" is read directly from R. A name with no parts, such as ".", skips the loop and
	 * reaches the final throw.
	 */
	public int getResourceId(String resourceName){
		String[] splits = resourceName.split("\\.");
		Class resourceClass = R.class;
		for(int i = 0; i < splits.length; i++){
			String name = splits[i];
			if(i < splits.length-1){
				Class[] childClasses = resourceClass.getDeclaredClasses();
				Class found = null;
				for(int j = 0; j < childClasses.length; j++){
					Class childClass = childClasses[j];
					if(childClass.getName().endsWith("$" + name)){
						found = childClass;
						break;
					}
				}
				if(found != null)
					resourceClass = found;
				else {
					throw new RuntimeException("no class " + resourceName + "(" + name + ") in " + resourceClass.getName());
				}
			} else {
				try {
					Field field = resourceClass.getField(name);
					return field.getInt(null);
				} catch(Exception ex){
					throw new RuntimeException("no field " + name + " in " + resourceClass.getName());
				}
			}
			
		}
		throw new RuntimeException("no resource " + resourceName);
	}

	/**
	 * Returns the logical height of the chosen resolution, not the view's pixel height. The first
	 * call fixes that choice.
	 */
	public int getScreenHeight() {
		selectClosestSupportedResolution();
		return selectedResolution.getHeight();
	}

	public int getScreenWidth() {
		selectClosestSupportedResolution();
		return selectedResolution.getWidth();
	}
	
	public View inflate(int resourceId){
		return getLayoutInflater().inflate(resourceId, null, false);
	}
	
	/**
	 * Posted to the UI thread, and System.exit runs about 500 ms later.
	 */
	public void terminate(){
		handler.postDelayed(new Runnable() {
			public void run() {
				System.exit(0);
			}
		}, 500);
	}
	
}
