package com.bs.android.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.IOException;
import java.lang.reflect.Method;

public class SoftGamesAd extends Activity {

  private static String TAG = "AddActivity";

  private LinearLayout layout = null;
  private Context mContext = null;
  private WebView webview = null;
  /**
   * Static, so every instance sees one value, but it is reloaded from prefs in onCreate and
   * onResume, which makes the stored boolean the value that decides which page is shown.
   */
  private static boolean isAppStarted = false;
  private Method mOnBackPressed;
  private SharedPreferences prefs = null;
  /**
   * Key of the started flag inside the "com.test.add" preferences file; the same key is written on
   * skip, exit and back.
   */
  private String appstartkey = "com.test.add.isappstart";
  /**
   * Set in onCreate: true when Activity has no public onBackPressed method, in which case
   * onKeyDown clears the started flag for the back key.
   */
  private boolean isOldPlatform = false;
  
  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestFeature must run before setContentView below, otherwise Android rejects it at
    // runtime.
    getWindow().requestFeature(Window.FEATURE_PROGRESS);
    setProgressBarVisibility(true);
    
    mContext = this;
    
    try {
      Class[] mSignature = new Class[] {};
      // An empty signature looks up the no-argument onBackPressed; if the platform's Activity
      // lacks it, getMethod throws and the catch marks the platform as old.
      mOnBackPressed = Activity.class.getMethod("onBackPressed", mSignature);
      isOldPlatform = false;
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      isOldPlatform = true;
    }
    
    
    prefs = getSharedPreferences("com.test.add", MODE_PRIVATE);
    // Read before any page is chosen, so the first load already reflects a skip made in an earlier
    // session.
    isAppStarted = prefs.getBoolean(appstartkey, false);
    
    layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    setContentView(layout);
    
    // Because the WebView holds the application context, the alert dialog in onJsAlert is built on
    // mContext, the activity, since an AlertDialog needs an activity window.
    webview = new WebView(getApplicationContext());
    webview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    webview.setBackgroundColor(Color.BLACK);
    
    webview.getSettings().setJavaScriptEnabled(true);
    // The client returns true for every navigation, so the WebView never loads a clicked URL
    // itself; each one is routed to skip, exit or an external viewer.
    webview.setWebViewClient(new WebViewClient() {
      
      @Override
      public void onPageFinished(WebView view, String url) {
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView wView, String url) {
        System.out.println("url");
        if(url.equalsIgnoreCase("add://skip")) {
          
          FileUtils fu = null;
          try {
            // The asset holds the package name on its first line and the activity name on its
            // second, as FileUtils reads them.
            fu = new FileUtils(getApplicationContext().getAssets().open("com_softgames_ad/activityProps"));
            fu.parseFile();
            
            System.out.println("PKG : " + fu.getPkgName());
            System.out.println("ACT : " + fu.getActName());
            
          } catch (IOException e) {
            e.printStackTrace();
          }
              
          isAppStarted = true;
          // commit writes synchronously, so the flag is on disk before the next activity starts
          // and the following onResume loads the exit page.
          prefs.edit().putBoolean(appstartkey, true).commit();
          Log.d(TAG, "OnClick isAppStarted = " + isAppStarted);
          Intent intent = new Intent();
          String clsName = null;
          
          // A name with a dot that does not lead is a full class name, such as "com.x.Main". A
          // leading dot, as in ".Main" or ".ui.Main" with package "com.x", gives "com.x.Main" or
          // "com.x.ui.Main", and a bare "Main" gives "com.x.Main".
          if(!fu.getActName().startsWith(".") && fu.getActName().contains("."))
            clsName = fu.getActName();
          else if(fu.getActName().startsWith("."))
            clsName = fu.getPkgName() + fu.getActName();
          else
            clsName = fu.getPkgName() + "." + fu.getActName();
          
          System.out.println("clsName : " + clsName);
          // Schedules two page elements to be hidden after 3000 ms and 1000 ms; the trailing
          // void(0) keeps the javascript: URL from replacing the document with a result value.
          webview.loadUrl( "javascript:setTimeout(function(){window.document.getElementById('softgamead').style.visibility='hidden'},3000); void(0);");
          webview.loadUrl( "javascript:setTimeout(function(){window.document.getElementById('gamesoftad').style.visibility='hidden'},1000); void(0);");
          intent.setClassName( getApplicationContext(), clsName );
          // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the application
          // context rather than the activity.
          intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
          getApplicationContext().startActivity( intent );
        }
        else if(url.equalsIgnoreCase("add://exit")) {
          isAppStarted = false;
          // Clearing the flag makes the next launch show the main page rather than the exit page.
          prefs.edit().putBoolean(appstartkey, false).commit();
          ((Activity) mContext).finish();
        }
        else {
          Log.d(TAG, "URL NOT CATCHED");
          // Any other link opens in whichever app handles ACTION_VIEW for that URL.
          Intent i = new Intent(Intent.ACTION_VIEW);
          i.setData(Uri.parse(url));
          startActivity(i);
        }
        return true;
      }
      
      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        
        Log.d(TAG, "onLoadResource  - " + url);
      }
      
      @Override
      public void onReceivedError(WebView view, int errorCode,
          String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        
        Log.d(TAG, "onReceivedError  - errorCode = " + errorCode + "  description = " + description + " : failingUrl = " + failingUrl);
        
      }
      
    });
    webview.setWebChromeClient(new WebChromeClient() {
      public boolean onJsAlert(WebView view, String url, String message,
          final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        b.setTitle("javaScript dialog");
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok,
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                result.confirm();
              }
            });
        // Not cancelable, so the only way out is OK, which confirms the JsResult and lets the
        // page's script continue.
        b.setCancelable(false);
        b.create().show();
        return true;
      }

      public void onProgressChanged(WebView view, int progress) {
        // Activities and WebViews measure progress with different scales.
        // The progress meter will automatically disappear when we reach 100%
        SoftGamesAd.this.setTitle("Loading...");
        // WebView reports 0 to 100 while the activity bar runs 0 to 10000, so for example 45
        // becomes 4500 and 100 becomes 10000, a full bar.
        SoftGamesAd.this.setProgress(progress * 100);
        
        if(progress == 100) {
          // At full load the 'softgamead' element is made visible; the skip handler later hides it
          // again after 3 seconds.
          webview.loadUrl( "javascript:window.document.getElementById('softgamead').style.visibility='visible'; void(0);");
          SoftGamesAd.this.setTitle(view.getTitle());
        }
      }
    });
    
    /*  start the web view  */
    
    if(isOnline()) {
      Log.d(TAG, "Online");
      if(!isAppStarted)
        webview.loadUrl("file:///android_asset/com_softgames_ad/softgamesadmain.html");
      else
        webview.loadUrl("file:///android_asset/com_softgames_ad/softgamesadexit.html");
    }
    else {
      Log.d(TAG, "Device is Offline");
      if(!isAppStarted)
        webview.loadUrl("file:///android_asset/com_softgames_ad/softgamesadmainoffline.html");
      else
        webview.loadUrl("file:///android_asset/com_softgames_ad/softgamesadexitoffline.html");
    } 
        
    // The WebView is attached after its load was started; the load continues regardless of attach
    // order.
    layout.addView(webview);

  }// onCreate
  
  @Override
  protected void onResume() {
    super.onResume();
    
    Log.d(TAG, "onResume");
    Log.d(TAG, "isAppStarted = " + isAppStarted);
    // Reloaded because the skip handler may have set the flag before the host activity came to the
    // front; onResume also follows onCreate, so the chosen page is loaded a second time.
    isAppStarted = prefs.getBoolean(appstartkey, false);
    
    if(isOnline()) {
      Log.d(TAG, "Online");
      if(!isAppStarted)
        webview.loadUrl("file:///android_asset/com_softgames_ad/softgamesadmain.html");
      else
        webview.loadUrl("file:///android_asset/com_softgames_ad/softgamesadexit.html");
    }
    else {
      Log.d(TAG, "Device is Offline");
      if(!isAppStarted)
        webview.loadUrl("file:///android_asset/com_softgames_ad/softgamesadmainoffline.html");
      else
        webview.loadUrl("file:///android_asset/com_softgames_ad/softgamesadexitoffline.html");
    }
    
  }
  
  @Override
  protected void onRestart() {
    super.onRestart();
    Log.d(TAG, "onRestart");
    Log.d(TAG, "isAppStarted = " + isAppStarted);
  }

  @Override
  public void onBackPressed() {
    Log.d(TAG, "isOldPlatform = " + isOldPlatform);
      
    // Both branches below call finish, so the flag is always cleared before the activity closes by
    // back.
    isAppStarted = false;
    prefs.edit().putBoolean(appstartkey, false).commit();
    if(isOldPlatform)
      finish();
    else
      finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    Log.d(TAG, "isOldPlatform = " + isOldPlatform);
    Log.d(TAG, "onKeyDown keyCode = " + keyCode + "  event = " + event);
    // On old platforms onBackPressed is never invoked, so the flag is cleared here; the event
    // still goes to super, which handles back as usual.
    if(isOldPlatform && keyCode == KeyEvent.KEYCODE_BACK) {
      isAppStarted = false;
      prefs.edit().putBoolean(appstartkey, false).commit();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * True only when an active network exists and reports connected; a null NetworkInfo, meaning no
   * network, gives false.
   */
  private boolean isOnline() {
    ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnected()) {
      return true;
    }
    return false;
  }
}
