/*
 * Base Unity activity that bridges the game to native services: the game calls public methods, and
 * results go back through UnityPlayer.UnitySendMessage to the NativeManager object. An init/login
 * state machine lives in the STATE fields, with empty sdk* hooks a subclass overrides to run a
 * real SDK and finish by calling the matching callback. onCreate reads cp_state from the launch
 * intent, starts sdkInit and registers a Bluetooth receiver that onDestroy unregisters. It also
 * answers device queries: channel id, package version, Wi-Fi signal, free storage and available
 * memory.
 */
package com.brinefen.legendmp;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAppActivity extends UnityPlayerActivity {

	private static final String TAG = AppActivity.class.getSimpleName();
	/**
	 * Created with the activity, so it posts onto the looper of the thread that builds it;
	 * subclasses queue SDK calls and dialogs through it.
	 */
	protected Handler mHandler = new Handler(); 
    /**
     * Taken from the launch intent's cp_state extra; 0 when the extra or the intent is absent.
     */
    protected int cp_state = 0;   
    protected enum STATE{  
    	NotYet,     //未开始
    	During,     //过程中
    	Finish      //完成
    }
    protected STATE sdk_init_state = STATE.NotYet;
    protected STATE sdk_login_state = STATE.NotYet;
    /**
     * Records a login asked for before init finished; the subclass's init-success handler reads it
     * and calls login() again.
     */
    protected boolean sdk_need_login = false;
    /**
     * Set by reciveNewMessage, cleared by readNewMessage and polled through hasNewMessage.
     */
    protected boolean m_HasNewMessage = false; 
    private final String UNITY_RECEIVER_TAG = "NativeManager";
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("yofi_xz", "BaseAppActivity onCreate");
		super.onCreate(savedInstanceState);
		// paramsInit runs before sdkInit so cp_state is ready before any SDK work starts.
		paramsInit();
		sdkInit();

		// GetWifiSignalStrength depends on this assignment, so it only works after onCreate.
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		bleListenerReceiver = new BluetoothMonitorReceiver();
		final IntentFilter bleIntentFilter = new IntentFilter();
		bleIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		bleIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		bleIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		bleIntentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
		bleIntentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(bleListenerReceiver, bleIntentFilter);
	}
    private void paramsInit(){
		Intent intent = getIntent(); 
    	//自定Intent
    	if(intent==null)return;
    	cp_state = intent.getIntExtra("cp_state", 0); 
	}
    public int getCpState() {
        return cp_state;
    }
    //C#调用==============================================================
    ///------------获取渠道号-----------------
    public int getChannelId() {
    	final Resources resources = getResources();
		int channelId = 0;
		try {
			// getIdentifier returns 0 when no channel string exists, so getString throws; that, or
			// a non-numeric value, is caught and 0 is returned.
			channelId = Integer.parseInt(resources.getString(resources.getIdentifier("channel", "string", getPackageName())));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return channelId;
	}
    ///------------获取游戏包版本号-----------------
	public String getAppPackageVersion() {
    	String versionName ="";
    	try {
    	    //---get the package info---
    		PackageManager pm = getPackageManager();
    	    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
    	    versionName = pi.versionName;
    	}
    	catch (Exception e) {
    	    e.printStackTrace();
    	}
    	// Empty string if the package lookup fails.
    	return versionName;
	}
	///---------获取游戏build版本号---------------
	public String getAppPackageBuild() {
    	int versionCode =0;
    	try {
    	    //---get the package info---
    		PackageManager pm = getPackageManager();
    	    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
    	    versionCode = pi.versionCode;
    	}
    	catch (Exception e) {
    	    e.printStackTrace();
    	}
    	// versionCode as text, e.g. 57 becomes "57"; "0" on failure.
    	return versionCode+"";
	}
	///------------获取游戏包名-----------------
	public String getAppPackageName() {
		return getPackageName();
	}
	public int GetWifiSignalStrength() {
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		// RSSI of the current Wi-Fi connection, in dBm.
		return wifiinfo.getRssi();
	}

	public static String getLanguage() {
		return "";
	}

	//==============基本功能=============================================================
	public int getSdkId(){
		return 200;
	}
	//==============SDK管理============================================================
	protected void sdkInit(){
		// Overrides call this first and later set Finish or NotYet from the SDK result; login()
		// branches on this state.
		sdk_init_state = STATE.During;
	}
	public boolean isBind(){
		return false;
	}
	public boolean haveLogin(){
		return sdk_login_state == STATE.Finish;
	}
	/**
	 * NotYet sets sdk_need_login and starts init; During only sets the flag so login follows init;
	 * Finish clears the flag and calls sdkLogin. true only means the request was taken, not that
	 * login completed.
	 */
	public boolean login(){   
		///--------首先初始化-------- 
		if(sdk_init_state==STATE.NotYet){
			Log.i("yofi_xz", "BaseAppActivity login: sdk not init");
			sdk_need_login = true;
			sdkInit();
		}
		else if(sdk_init_state==STATE.During){
			Log.i("yofi_xz", "BaseAppActivity login: wait for sdk finish init");
			sdk_need_login = true;
		}
		else{
			sdk_need_login = false;
			sdkLogin();
		}
		return true;
	}
	protected void sdkLogin(){
		sdk_login_state = STATE.During;
		
	}
	protected void sdkLoginCallback(String user){
		// The string reaches Unity as given; subclasses build it as JSON.
		UnityPlayer.UnitySendMessage("NativeManager", "OnLoginCallback", user);
	}
	public void logout(){
		Log.i("yofi_xz", "BaseAppActivity logout");
		Timer timer = new Timer();
        timer.schedule(new TimerTask() { 
			@Override
			public void run() {
				mHandler.post(new Runnable(){
					@Override
					public void run() {
					}       	  
		        });
			}  
       }, 1000);
		// Without a finished login Unity is told at once and no SDK call is made; otherwise
		// sdkLogout runs and the subclass reports completion.
		if(!haveLogin()){
			sdkLogoutCallback("");
		}else{
			sdkLogout();
		}
		
	}
	protected void sdkLogout(){
	}
	protected void sdkLogoutCallback(String user){
		UnityPlayer.UnitySendMessage("NativeManager", "OnLogoutCallback", user);
	}
	public void exitGame(){
	}
	
	public void showUserCenter(String params){
	}
	public void switchAccount(){
	}
	//==============支付管理===========================================================
	public boolean pay(String params){
		// Nothing is attempted until the login state is Finish; false then means refused,
		// otherwise sdkPay decides.
		if(!haveLogin())
			return false;
		return sdkPay(params);
	} 
	protected boolean sdkPay(String params){ 
		return false;
	}
	protected void sdkPaySuccessCallback(String params){
		UnityPlayer.UnitySendMessage("NativeManager", "OnPaySuccessCallback", params);
	}
	protected void sdkPayFailCallback(String params){
		UnityPlayer.UnitySendMessage("NativeManager", "OnPayFailCallback", params);
	}
	//=============其他================================================================
	public void showContact(String params){
		
	}
	public boolean hasNewMessage() {
        return m_HasNewMessage;
    }
	public void readNewMessage() {
        m_HasNewMessage = false;
    }
	protected void reciveNewMessage() {
        // Sets the flag, then tells Unity with an empty payload.
        m_HasNewMessage = true;
        UnityPlayer.UnitySendMessage("NativeManager", "OnNewChatMessageCallback", "");
    } 


	
	//=============统计================================================================
	public void reportCreateRole(String params){
		
	}
	public void reportGameStage(int stage){

	}
	public void reportLogin(String params){
		
	}
	public void reportLevelup(String params){
		
	}
	public void reportCustom(String eventName, String params){
		
	}
	//=============弹框===============================================================
	public void alertMessage(final String szTitle, final String szMsg , final String szButton) {
		// Built on the handler's thread; not cancelable, so only its single button closes it, and
		// that button sends OnAlertOff to Unity.
		mHandler.post(new Runnable() {
	        @Override
	        public void run() {
	        	AlertDialog.Builder builderInner = new AlertDialog.Builder(BaseAppActivity.this);
				builderInner.setTitle(szTitle);
				builderInner.setMessage(szMsg);
				builderInner.setPositiveButton(szButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UnityPlayer.UnitySendMessage("NativeManager", "OnAlertOff", "");
					}
				});
				builderInner.setCancelable(false);
				builderInner.create().show(); 
	        }
	    });
	}
	//===============================================================================
	protected void tapTapOpenReview() {
	}

	//===============================================================================
	public void sdkCommonInvoke(int func,String params){  
		// params must be valid JSON though its content is not read; otherwise the error is logged
		// and no callback is sent. Ids other than 1, 2 and 3 are ignored.
		try {
			JSONObject jsonMsg = new JSONObject(params);

			switch (func) {
				case 1: {
					Log.i(TAG, "CPU Temperature ready");
					JSONObject jsonCPUTemp = new JSONObject();
					jsonCPUTemp.put("cpuTemp", CpuUtil.getCpuTemperature());
					Log.i(TAG, "sdkCommonInvoke sdkCommonInvokeCallback cpuTemp=" + jsonCPUTemp.toString());
					sdkCommonInvokeCallback(func, jsonCPUTemp.toString());
				}
				break;
				case 2: {
					Log.i(TAG, "ANDROID_STORAGE freeSpace");
					JSONObject jsonFreeSpace = new JSONObject();
					jsonFreeSpace.put("freeSpace", getSDFreeSpace());
					Log.i(TAG, "sdkCommonInvoke sdkCommonInvokeCallback freeSpace=" + jsonFreeSpace.toString());
					sdkCommonInvokeCallback(func, jsonFreeSpace.toString());
				}
				break;
				case 3: {
					Log.i(TAG, "ANDROID_AVAILMEM");
					JSONObject jsonAvailMem = new JSONObject();
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
					am.getMemoryInfo(mi);
					// availMem is the system's available memory in bytes.
					jsonAvailMem.put("availableMemory", mi.availMem);
					Log.i(TAG, "sdkCommonInvoke sdkCommonInvokeCallback availableMemory=" + jsonAvailMem.toString());
					sdkCommonInvokeCallback(func, jsonAvailMem.toString());
				}
				break;
				default:
					break;
			}
		} catch (JSONException e) {
			Log.e(TAG,"sdkCommonInvoke params error"+ e.toString());
		}
	}


	private static long getSDFreeSpace(){
		//取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getAbsolutePath());
		//获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSizeLong();
		//空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocksLong();
		// Example: 1,000,000 available blocks of 4096 bytes give 4,096,000,000 bytes; available
		// blocks count only space usable by apps.
		return freeBlocks * blockSize;  //单位Byte
	}

	protected void sdkCommonInvokeCallback(Integer id,String params){
		// Payload is the id, an underscore and the JSON, e.g. 2_{"freeSpace":4096000000}.
		UnityPlayer.UnitySendMessage(UNITY_RECEIVER_TAG, "OnCommonInvokCallback", id+"_"+params);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//广播注销
		unregisterReceiver(bleListenerReceiver);
	}

	/**
	 * Null until onCreate assigns it.
	 */
	WifiManager wifiManager = null;

	private BluetoothMonitorReceiver bleListenerReceiver;


}
