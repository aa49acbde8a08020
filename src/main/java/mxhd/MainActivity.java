/*
 * Hosts a full-screen game. On creation it shows a splash, then gates start-up on a stored
 * user-agreement flag. Once the agreement is accepted it initializes stats, the ad manager,
 * MiCommplatform permissions and login, and finally the game engine, whose view becomes the
 * content. A second start path reads config.ini, checks the network and APK updates, and re-runs
 * that check when the network settings screen returns. JSBridge.mMainActivity and
 * ScreenUtils.mContext point at this activity so other code, including UserAgreedDialog, can reach
 * it.
 */
package mxhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import mxhd.ad.mi.MIADManager;
import mxhd.ad.mi.MINativeStyle;

public class MainActivity extends Activity {

/**
 * Static so other code can reach the splash; it is created and shown in onCreate.
 */
public static SplashDialog mSplashDialog;
private IPlugin mPlugin = null;
private IPluginRuntimeProxy mProxy = null;
  public static final int AR_CHECK_UPDATE = 1;
  /**
   * Set only at the end of initEngine; until then mPlugin is null, so onPause, onResume and
   * onDestroy skip the engine calls.
   */
  boolean isLoad = false;
  boolean isExit = false;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ScreenUtils.mContext = this;
    // requestFeature must run before any content view is set; the first setContentView happens
    // later, in initEngine.
    this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // 隐藏导航栏
    int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    // Must be assigned before any UserAgreedDialog is created, because the dialog's onCreate reads
    // the app name through this reference.
    JSBridge.mMainActivity = this;
    mSplashDialog = new SplashDialog(this);
    mSplashDialog.showSplash();

    // Either starts everything at once, if the agreement was stored earlier, or shows the
    // agreement dialog and leaves start-up to its buttons.
    alertUserAgreement( );
  }


        public void showBanner() {
        MIADManager.getInstance().showAd(MIADManager.BANNER, new MINativeStyle());
    }

  public void initEngine() {
        // The runtime proxy and options are all applied before game_plugin_init, so the engine has
        // them during initialization.
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        mPlugin.game_plugin_init(3);
        this.setContentView(mPlugin.game_plugin_get_view());

      	isLoad = true;
  }
  
  /*
   * 判断当前的网络是否已经连接
   * return bool 是否已连接
   */
  public boolean isOpenNetwork(Context context) {
	  // When the config disables network checking, the device is reported as connected without
	  // querying ConnectivityManager.
	  if(!config.GetInstance().m_bCheckNetwork) return true;
	  
	  ConnectivityManager connManager = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	  
	  // getActiveNetworkInfo returns null when no network is active, so the null test must come
	  // first before availability and connection are read.
	  if(connManager.getActiveNetworkInfo()==null || !connManager.getActiveNetworkInfo().isAvailable() || !connManager.getActiveNetworkInfo().isConnected() ){
		  return false;
	  }else{
		  return true;
	  }
  }

  /*
   * 打开网络设置界面
   * 注意:当网络连接错误时才调用这个方法
   * @param type 请求标示，在结果里返回这个标识
   */
  public void settingNetwork(final Context context,final int type) {
	  // The dialog cannot be dismissed by touching outside it, so the user must choose between
	  // opening settings and quitting.
	  AlertDialog.Builder builder = new AlertDialog.Builder(context);
	  builder  
	      .setTitle("连接失败，请检查网络或与开发商联系")  
	      .setMessage("是否对网络进行设置?");
	  builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
		  
		  @Override
		  public void onClick(DialogInterface dialog, int which) {
			  try{
				  Intent intent;
				  // Above API 10 the generic wireless settings action is used; older releases open
				  // WirelessSettings by explicit component. The request code comes back in
				  // onActivityResult.
				  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					  intent = new Intent( android.provider.Settings.ACTION_WIRELESS_SETTINGS);  
				  } else {  
					  intent = new Intent();  
					  ComponentName component = new ComponentName( "com.android.settings", "com.android.settings.WirelessSettings");  
					  intent.setComponent(component);  
					  intent.setAction(Intent.ACTION_VIEW);
				  }
				  ((Activity) context).startActivityForResult(intent, type);
			  } catch (Exception e) {  
				  e.printStackTrace();  
			  }
		  }
	  });

	  builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
		  
		  @Override
		  public void onClick(DialogInterface dialog, int which) {
			  dialog.cancel();
			  ((Activity) context).finish();
		  }
	  });
	
	  AlertDialog alert = builder.create();
	  alert.setCanceledOnTouchOutside(false);
	  alert.show();
  }

  /*
   * 判断和进行自动更新
   */
  public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
	  // 检查更新APK
	  if (isOpenNetwork(context)) {
		 // IsHandleUpdateAPK defaults to "0", in which case no update runs and the callback gets 1
		 // at once, which the caller treats as permission to start the game.
		 if ("0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0")))
		 {
             Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
             callback.onReceiveValue(1);
		 }else{
		    Log.e("0", "==============Java流程 checkApkUpdate");
		    // The update result is forwarded unchanged, so the caller's rule (1 starts the game,
		    // anything else finishes) applies to it too.
		    new AutoUpdateAPK(context, new ValueCallback<Integer>() {
			    @Override
			    public void onReceiveValue(Integer quit) {
				   Log.e("",">>>>>>>>>>>>>>>>>>");
				   callback.onReceiveValue(quit);
			    }
		    });
		 }
	  }else{
		  // Offline: the callback is not invoked here; the flow resumes in onActivityResult when
		  // the settings screen returns with AR_CHECK_UPDATE.
		  settingNetwork(context, AR_CHECK_UPDATE);
	  }
	}
 
 public void checkApkUpdate(final Context context){
	 // config.ini is loaded before the check because both isOpenNetwork and the IsHandleUpdateAPK
	 // lookup read the config.
	 InputStream sources = getClass().getResourceAsStream("/assets/config.ini");
     config.GetInstance().init(sources);
     checkApkUpdate(context, new ValueCallback<Integer>() {

         @Override
         public void onReceiveValue(Integer quit) {
                 // 1 enters the game through initEngine; any other value closes the activity.
                 if (quit == 1) {
                     initEngine(); // 进入游戏
                 }else{
                	 finish();
                 }
             }
         });
 }

 @Override
 public void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Runs the whole check again regardless of resultCode; if the network is still down, the
       // settings dialog appears again.
       if (requestCode == AR_CHECK_UPDATE) {
		   checkApkUpdate(this);
   		}
	}
 

  @Override
  protected void onPause() {
    super.onPause();
    if(isLoad)
    	mPlugin.game_plugin_onPause();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    if(isLoad)
    mPlugin.game_plugin_onResume();
  }

  @Override
  protected void onDestroy() {
  	super.onDestroy();
  	if(isLoad)
  	mPlugin.game_plugin_onDestory();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      return super.onKeyDown(keyCode, event);
  }
  
  // 用户协议
  private void alertUserAgreement() {
	 // The preference file and key share the name userAgreementResult; only the OK button below
	 // writes the flag.
	 final SharedPreferences sp = getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
     // 阅读了协议则不弹出提示窗口
     if (sp.getBoolean("userAgreementResult", false)) {
         UMStat.RealInit(getApplicationContext());
         // 初始化广告和SDK
         initMiMoNewSdk();
         requestPermission();
         initEngine();
         return;
     }
     final UserAgreedDialog dialog = new UserAgreedDialog(this, true);
     // Listeners are set before show(), so the dialog keeps them and attaches them in its own
     // onCreate.
     dialog.setCancelBtn(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             dialog.dismiss();
             //不接受退出应用
             exitApp();
         }
     });
     dialog.setOKBtn(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             UMStat.RealInit(getApplicationContext());
             // 初始化广告和SDK
             initMiMoNewSdk();
             requestPermission();
             // The flag is saved so later launches take the early-return path above.
             SharedPreferences.Editor editor = sp.edit();
             editor.putBoolean("userAgreementResult", true);
             editor.apply();
             dialog.dismiss();
             // 游戏初始化
             initEngine();
         }
     });
     dialog.show();
 }

 /**
  * Login is posted 300 ms later on the calling thread's looper, which here is the main thread,
  * after the permission request and the SDK agreement call.
  */
 private void requestPermission() {
     //申请部分Android系统运行时权限，MUST
     MiCommplatform.getInstance().requestPermission(this);
     //初始化游戏联运SDK，MUST
     MiCommplatform.getInstance().onUserAgreed(this);
     new Handler().postDelayed(new Runnable() {
         @Override
         public void run() {
             doLogin();
         }
     }, 300);
 }

/* 初始化并且预加载小米广告的SDK */
 private void initMiMoNewSdk(){
	 MIADManager.getInstance().initAD();
 }

 private void doLogin() {
     //登陆小米账号，MUST
	 MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {

		@Override
		public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
			// 通常说明不能登录到小米帐号。这时应该让游戏退出。
			   if (code == -102 || code == -12) { //一些常见的退出代码
	                      exitApp();
	                  }
		}
	});
 }

 /**
  * Posted to the UI thread so it can be called from any thread. With false, only the close button
  * shows; it gets the cancel listener and just dismisses.
  */
 public void ShowPrivateView() {
		runOnUiThread(new Runnable(){

			@Override
			public void run(){
				final UserAgreedDialog dialog = new UserAgreedDialog(JSBridge.mMainActivity, false);
				dialog.setCancelBtn(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					    dialog.dismiss();
					}
				});
				dialog.setOKBtn(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
				dialog.show();
			}
		});

    }

 /**
  * Kills the process outright after notifying UMStat, so onDestroy and the engine's destroy call
  * do not run.
  */
 private void exitApp() {
     UMStat.OnKillProcess(getApplicationContext());
     android.os.Process.killProcess(android.os.Process.myPid());
 }

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// From API 28 the window lays out into the display cutout on short edges, matching the
		// full-screen flags set in onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
	}

}
