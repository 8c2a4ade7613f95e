/*
 * Holds one shared SDK state: the application, the current activity, configuration read through
 * ZwPluginFactory, and the logged-in user's token. zwOnAppAttachBaseContext must run first: it
 * loads the plugin configuration and builds the application listeners named in meta-data, which
 * later application events are passed to. init(activity) records the activity and starts the
 * plugins, and each activity lifecycle call is passed to the registered ZwActivityCallbacks in
 * order. A login result goes to the SDK listeners and, when the connect status is 2, is sent to
 * the auth server; the returned token is stored and the outcome is reported through onResult.
 */
package com.fenledor.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenledor.game.sdk.net.ZwProxyImplApi;
import com.fenledor.game.sdk.plugin.FenledorPay;
import com.fenledor.game.sdk.plugin.FenledorPush;
import com.fenledor.game.sdk.plugin.FenledorShare;
import com.fenledor.game.sdk.plugin.FenledorUser;
import com.fenledor.game.sdk.verify.ZwToken;
import com.fenledor.game.sdk.verify.ZwTokenBean;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.entity.InitBean;
import com.fenledor.mobile.platform.ZwConnectSDK;
import com.fenledor.mobile.utils.ZwGetAccountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 核心类
 *
 */
public class ZwSDK {

    private static final String APP_PROXY_NAME = "ZW_APPLICATION_PROXY_NAME";
    private static final String DEFAULT_PKG_NAME  = "com.fenledor.mobile";
    
    /**
     * Created on first getInstance call; the auth callbacks reach the same object through
     * getInstance.
     */
    private static ZwSDK instance;
    /**
     * Set together with sdkUserName and tokenData by setZWToken and onAuthResult.
     */
    private String sdkUserID = null; // SDK用户ID
    private String sdkUserName = null; // SDK用户name
    private Application application; // 应用
    private Activity context; // 当前上下文
    private ZwToken tokenData = null; // 账号信息
    /**
     * Bound to the main looper when the object is built and not reassigned in this class.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private Bundle metaData; // MetaData数据
    private ZwSDKParams developInfo; // 参数信息
    private ZwMarkParams markInfo; // 参数信息

    /**
     * setSDKListener and setActivityCallback reject null and duplicate entries;
     * applicationListeners is cleared and rebuilt on each attach.
     */
    private List<ZwSDKListener> listeners = new ArrayList<ZwSDKListener>();
    private List<ZwActivityCallback> activityCallbacks = new ArrayList<ZwActivityCallback>(1);
    private List<ZwApplicationListener> applicationListeners = new ArrayList<ZwApplicationListener>(2);

    private InitBean data;//初始化 的数据

    /**
     * 构造方法
     */
    private ZwSDK() {

    }


    public static ZwSDK getInstance() {
        if (instance == null) {
            instance = new ZwSDK();
        }
        return instance;
    }


    /**
     * 返回当前Application
     */
    public Application getApplication() {
        return  application;
    }

    
    /**
	 * 返回当前上下文
	 */
    public Activity getContext() {
        return context;
    }
    
    public InitBean getInitData(){
    	return data;
    }

    public void setInitData(InitBean data){
        this.data = data;
    }


	//  获取登录账号userid
	public String getSDKUserID() {
		return this.sdkUserID;
	}


	/**
	 * 获取账号信息
	 */
	public String getUserName() {
		return this.sdkUserName;
	}

    
    //获取token
    public  ZwToken  getZWToken(){
        return  this.tokenData;
    }

    /**
     * The token must be non-null; the user ID is kept in its text form, so an ID of 1001 is stored
     * as "1001".
     */
    public void setZWToken(ZwToken token) {
        this.sdkUserID = String.valueOf(token.getUserID());
        this.sdkUserName = token.getUsername();
        this.tokenData = token;
    }

    /**
     * Only the token is cleared; getSDKUserID and getUserName keep returning the last values.
     */
    public void setUserNull(){
        this.tokenData = null;
    }
    
    /**
     * contains uses equals, so the same listener registered twice is stored once.
     */
    public void setSDKListener(ZwSDKListener listener) {
		if (!this.listeners.contains(listener) && listener != null)
			this.listeners.add(listener);
	}

	public void setActivityCallback(ZwActivityCallback activityCallback) {
		if (!activityCallbacks.contains(activityCallback) && activityCallback != null) {
			activityCallbacks.add(activityCallback);
		}
	}
   
    /**
     * Auth counts as enabled whenever ZW_AUTH_URL is present in the SDK params.
     */
    public boolean isAuth() {
		return this.getAuthURL() != null;
	}
    
    /**
     * Gives 0 before attach or when ZW_Channel is absent; a value that is not a number throws
     * NumberFormatException from getInt.
     */
    public int getCurrChannel() {
        if (this.developInfo == null) {
            return 0;
        }
        return developInfo.contains("ZW_Channel") ? developInfo.getInt("ZW_Channel") : 0;
    }
    
    public String getSubChannel() {
    	if (this.developInfo == null) {
            return "";
        }
        return developInfo.contains("ZW_Sub_Channel") ? developInfo.getString("ZW_Sub_Channel") : "";
    }
    
    /* 启动统计 *******************************************************************************************************/
    public boolean isUseAnalytics() {
		if (this.developInfo == null) {
			return false;
		}
		return developInfo.contains("ZW_ANALYTICS") ? Boolean.parseBoolean(developInfo.getString("ZW_ANALYTICS")) : false;
	}
	/* 启动统计 *******************************************************************************************************/

	public ZwSDKParams getSdkParams() {
		return developInfo;
	}

	public String getAuthURL() {
		if (this.developInfo == null)
			return null;
		return (this.developInfo.contains("ZW_AUTH_URL")) ? this.developInfo.getString("ZW_AUTH_URL") : null;

	}
	
	public String getSDKVersionCode() {
		if (this.developInfo == null)
			return "";
		return (this.developInfo.contains("ZW_SDK_VERSION_CODE")) ? this.developInfo.getString("ZW_SDK_VERSION_CODE") : "";
		
	}
	
	/* Application生命周期 *******************************************************************************************************/
	public void zwOnAppAttachBaseContext(ZwApplication application, Context context){
		this.application = application;
        this.applicationListeners.clear();
        ZwPluginFactory.getInstance().loadPluginInfo(context);
        this.developInfo = ZwPluginFactory.getInstance().getSDKParams(context);
        this.markInfo = ZwPluginFactory.getInstance().getMarkParams(context);
        this.metaData = ZwPluginFactory.getInstance().getMetaData(context);
        initApplication(application);
	}
	
	/**
	 * The meta-data value is a comma-separated list of class names: ".proxy.A,x.B" gives
	 * "com.fenledor.mobile.proxy.A" and "x.B". Empty pieces such as the middle of "A,,B" are
	 * skipped, and pieces are not trimmed. A class that can't be built returns null and is left
	 * out.
	 */
	private void initApplication(ZwApplication application) {
        //调用Application方法
        if (this.metaData.containsKey(APP_PROXY_NAME)) {
            String applicationListenerNames = this.metaData.getString(APP_PROXY_NAME);
            for (String applicationListenerName : applicationListenerNames.split(",")) {
                if (!TextUtils.isEmpty(applicationListenerName)) {
                    Log.d("ZwSDK", "add a new application listener:" + applicationListenerName);
                    ZwApplicationListener listener = newApplicationInstance(application, applicationListenerName);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }

	}
	
	/**
	 * The listeners were built during attach; each one gets onProxyCreate in the order it was
	 * added.
	 */
	public void zwOnAppcreate(Application application){
		this.application = application;
        for (ZwApplicationListener listener : applicationListeners) {
            listener.onProxyCreate();
        }
	}
	
	public void zwOnTerminate(){
		 for (ZwApplicationListener listener : applicationListeners) {
	         listener.onProxyTerminate();
	     }
	}
	
	/**
	 * 更新配置
	 * @param application
	 * @param newConfig
	 */
	public void zwOnAppConfigurationChanged(ZwApplication application, Configuration newConfig) {
		for (ZwApplicationListener listener : applicationListeners) {
			listener.onProxyConfigurationChanged(newConfig);
        }
	}
	
	/**
	 * 通过反射生成ApplicationListener实例
	 * @param application
	 * @param className
	 * @return
	 */
	private ZwApplicationListener newApplicationInstance(Application application, String className){

    	// Each named class must implement ZwApplicationListener and have an accessible no-argument
    	// constructor. A missing or non-instantiable class only prints a stack trace and yields
    	// null.
    	if(className == null || ZwSDKTools.isNullOrEmpty(className)){
    		return null;
    	}

    	ZwApplicationListener appListener = null;

        if (className.startsWith(".")) {
            className = DEFAULT_PKG_NAME + className;
        }
		try {
			appListener = (ZwApplicationListener) Class.forName(className).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
    	
    	return appListener;
    }
	/* Application生命周期 *******************************************************************************************************/
	
	/* Activity生命周期 *******************************************************************************************************/
	
	public void init(Activity activity) {
		// The activity is stored before the plugins start, so it stays set even if a plugin init
		// throws; any such exception is swallowed here.
		this.context = activity;
		try {
			isUseAnalytics();
			// 初始化plugin
			initOtherPlugin();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 其他Plugin初始化
	 * 
	 */
	private void initOtherPlugin() {
		// Plugins start in the order push, user, pay, share; if one throws, the ones after it are
		// not started.
		FenledorPush.getInstance().init();
		FenledorUser.getInstance().init();
		FenledorPay.getInstance().init();
		FenledorShare.getInstance().init();
	}
	
	public void onDestroy() {
		// Each activity lifecycle method below passes the event to every callback in the order of
		// registration.
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onNewIntent(intent);
		}
	}

	public void onPause() {
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onPause();
		}
	}

	public void onRestart() {
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onRestart();
		}
	}

	public void onResume() {
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onResume();
		}
	}

	public void onStart() {
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onStart();
		}
	}

	public void onStop() {
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onStop();
		}
	}
	
	public void onBackPressed() {
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onBackPressed();
		}
	}

	public void onCreate() {
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onCreate();
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onWindowFocusChanged(hasFocus);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * The auth flow sends 4 for a login, 39 for a new registration (both with the user ID as
	 * text), and 5 with a null message for a failure.
	 */
	public void onResult(int code, String msg) {
		for (ZwSDKListener listener : this.listeners) {
			listener.onResult(code, msg);
		}
	}
	
	/* Activity生命周期 *******************************************************************************************************/

	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		for (ZwActivityCallback callback : activityCallbacks) {
			callback.onRequestPermissionResult(requestCode, permissions, grantResults);
		}
	}

	
	/**
	 * Listeners get the raw data before auth starts; auth runs only when ZwConnectSDK reports
	 * status 2.
	 */
	public void onLoginResult(final String data) {
		for (ZwSDKListener listener : this.listeners) {
			listener.onLoginResult(data);
		}

		if (ZwConnectSDK.getInstance().getStatus() == 2) {
			auth(data);
		}
	}
	
	/**
	 * The result arrives later through the callback. A transport failure or any code other than
	 * 200 reports 5. On 200 the token is stored before onResult fires, so listeners can already
	 * read the user. is_newuser of 1 reports 39 and saves the username and password against the
	 * current activity; any other value reports 4.
	 */
	private void auth(String message) {
		ZwProxyImplApi.zwAuth(message, new ZwHttpCallback<ZwTokenBean>() {

			@Override
			public void onFailed(String msg) {
				ZwSDK.getInstance().onResult(5, null);
			}

			@Override
			public void onSuccess(ZwTokenBean data) {
				if (data.code == 200) {
					ZwSDK.this.onAuthResult(data.data);
					// 登录成功
					if (data.getData().getIs_newuser() == 1) {//注册
						ZwSDK.getInstance().onResult(39, "" + data.getData().getUserID());
						//保存账号
						ZwGetAccountUtil.saveLoginInfo(ZwSDK.this.getContext(),data.getData().getUsername(),data.getData().getPassword());
					} else {//登录
						// 回调success
						ZwSDK.getInstance().onResult(4, "" + data.getData().getUserID());
					}
				} else {
					ZwSDK.getInstance().onResult(5, null);
				}
			}
		});
	}
	
	// 保存认证结果并通知监听者
	private void onAuthResult( ZwToken user) {
		this.sdkUserID = String.valueOf(user.getUserID());//设置UserID
		this.sdkUserName = user.getUsername();//设置用户名
		this.tokenData = user;
		for (ZwSDKListener listener : this.listeners) {
			listener.onAuthResult(user);
		}
	}



	/**
	 * post always queues the runnable on the main looper, so it runs later even when called from
	 * the main thread.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (this.mainThreadHandler != null)
			this.mainThreadHandler.post(runnable);
		else if (this.context != null)
			this.context.runOnUiThread(runnable);
	}

	public void setContext( Activity context) {
		this.context = context;
	}

	public String getMarkID() {
		if (this.markInfo == null) {
            return "official";
        }
        // Gives "official" when the mark params were never loaded or lack ad_mark.
        return markInfo.contains("ad_mark") ? markInfo.getString("ad_mark") : "official";
	}

    /**
     * Null until zwOnAppAttachBaseContext has loaded the meta-data.
     */
    public Bundle getBundle() {
        return metaData;
    }
}
