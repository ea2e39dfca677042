/*
 * Small static helpers: a content base URL that a system property can override, fixed and
 * memory-dependent image size limits, an SDK level check, and a test for a Wi-Fi or mobile
 * connection that is active or starting.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;

public class AppUtils {
	
	  public static String getBaseUrl(){
	    	return System.getProperty("content.url", "http://www.app-host.example/zalvira/");
	    }
	  
	  public static int getThumbSize() {
	        return 720;
	    }
	    
	    /**
	     * lowMemory is checked before midMemory, so with both flags set the result is 960; with
	     * neither set it is 1600.
	     */
	    public static int getMaxImageSize() {
	        if (InstaFaceApplication.lowMemory)
	            return 960;
	        else if (InstaFaceApplication.midMemory)
	            return 1280;
	        else
	            return 1600;
	    }
	    
	    public static boolean hasSdkSupport() {
	        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE_1_1);
	    }

	    /**
	     * Only the Wi-Fi and mobile network types are queried; a null context, a missing
	     * ConnectivityManager, or null NetworkInfo for both types gives false.
	     */
	    public static boolean isNetworkAvailable(Context context) {
	    	if(context == null) return false;

	        ConnectivityManager connectivityManager
	              = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if(connectivityManager == null) return false;
	        
	        NetworkInfo activeNetInfo_wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        NetworkInfo activeNetInfo_mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        
	        
	        boolean wifistate = false;
	        boolean mobilestate = false;
	        if(activeNetInfo_wifi != null) wifistate = activeNetInfo_wifi.isConnectedOrConnecting();
	        if(activeNetInfo_mobile != null) mobilestate = activeNetInfo_mobile.isConnectedOrConnecting();
	        

	        return  wifistate || mobilestate;
	    }
}
