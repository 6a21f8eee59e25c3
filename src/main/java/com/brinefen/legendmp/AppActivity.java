/*
 * Connects the Unity-facing base activity to JuheSDK: package getters delegate to it, and the
 * init, login, logout, pay and report hooks turn the game's JSON strings into SDK calls. Init,
 * login, logout, pay and game-stage calls are posted through mHandler. SDK results are reshaped
 * into JSON strings and passed back, via runOnUiThread, to base callbacks that message Unity. The
 * shared fields sdk_init_state, sdk_login_state and sdk_need_login keep the order of events, so a
 * login asked for during init runs once init succeeds. Each lifecycle event and activity result
 * goes to JuheSDK after the superclass handles it.
 */
package com.brinefen.legendmp;

import android.content.Intent;
import android.util.Log;

import com.brinefen.sdk.IFlashCallback;
import com.brinefen.sdk.OnLoginCallback;
import com.brinefen.sdk.imp.middle.common.Constants;
import com.brinefen.sdk.imp.middle.data.GameData;
import com.brinefen.sdk.imp.middle.data.PayInfo;
import com.juhe.juhesdk.sdk.JuheSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends BaseAppActivity {
	private static final String TAG = AppActivity.class.getSimpleName();
	///------------获取渠道号-----------------
	@Override
	public int getChannelId() {
		// A null or non-numeric id makes parseInt throw NumberFormatException, a RuntimeException,
		// so 0 is returned; for example "1024" gives 1024 and "abc" gives 0.
		String gameChannelId =JuheSDK.getGameChannelId();
		int channelId = 0;
		try {
			channelId = Integer.parseInt(gameChannelId);
		} catch (RuntimeException e) {
			Log.i("yofi_xz", "Yofi juhe getChannelId error ");
		}
		return channelId;
	}
	///------------获取游戏包版本号-----------------
	@Override
	public String getAppPackageVersion() {
		return JuheSDK.getAppPackageVersion();
	}
	///---------获取游戏build版本号---------------
	@Override
	public String getAppPackageBuild() {
		return JuheSDK.getAppPackageBuild();
	}
	///------------获取游戏包名-----------------
	@Override
	public String getAppPackageName() {
		return JuheSDK.getAppPackageName();
	}
	@Override
	protected void sdkInit() {
		Log.i("yofi_xz", "Yofi juhe init");
		// super.sdkInit marks init as During before the real init is posted, so a login() arriving
		// meanwhile only sets sdk_need_login.
		super.sdkInit();
		///--------聚合SDK初始化---------
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				JuheSDK.init(AppActivity.this,new IFlashCallback() {
					@Override
					public void onSuccess(String res) {
						Log.i("yofi_xz", "Yofi juhe init onSuccess res:"+res);
						// Finish must be set first: login() checks it, and with a pending request
						// it now takes the Finish branch, clears sdk_need_login and calls
						// sdkLogin.
						sdk_init_state = BaseAppActivity.STATE.Finish;
						if(sdk_need_login){
							login();
						}
					}
					@Override
					public void onFailed(int code, String msg) {
						//---------初始化失败时的回调处理---------
						Log.i("yofi_xz", "Yofi juhe init onFailed code:"+code+" | msg:"+msg);
						// Back to NotYet, so the next login() call starts init again through
						// sdkInit rather than only queuing the request.
						sdk_init_state = BaseAppActivity.STATE.NotYet;
					}
				});
			}
		});
	}
	@Override
	protected void sdkLogin() {
		Log.i("yofi_xz", "Yofi juhe sdkLogin");
		// super.sdkLogin sets the login state to During; it becomes Finish or NotYet only in the
		// callbacks below.
		super.sdkLogin();
		///-------聚合SDK登录接----
		mHandler.post(new Runnable(){

			@Override
			public void run() {
				JuheSDK.login(AppActivity.this,new OnLoginCallback() {
					@Override
					public void onLoginSuccess(String accessTokenInfo) {
						//登陆成功回调处理 
						try{
							// The payload must hold code, accessToken, userId and msg; if any is
							// missing or the text is not JSON, the catch only prints the trace,
							// Unity gets no login callback and the state stays During.
							JSONObject obj = new JSONObject(accessTokenInfo);
							final int code = obj.getInt("code");
							final String accessToken = obj.getString("accessToken");
							final String userId = obj.getString("userId");
							final String msg = obj.getString("msg");
							// Example: code 0, token abc, uid 42 and msg ok give {"code":"0",
							// "token":"abc", "uid":"42", "msg":"ok"}; code is written as a quoted
							// string, and quote escapes and wraps the other three.
							final String val = String.format("{\"code\":\"%d\", \"token\":%s, \"uid\":%s, \"msg\":%s}",
									code,JSONObject.quote(accessToken),JSONObject.quote(userId),JSONObject.quote(msg) );
							// The logged copy leaves out the access token.
							Log.i("yofi_xz", String.format("{\"code\":\"%d\", \"uid\":\"%s\", \"msg\":\"%s\"}",
									code,userId,msg )); 
							// Set before the callback is queued, so haveLogin() and pay() already
							// see Finish when Unity handles the message.
							sdk_login_state =BaseAppActivity.STATE.Finish;
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									sdkLoginCallback(val);
								}
							});
						}catch(JSONException e) { 
							e.printStackTrace(); 
						} 
					}
					@Override
					public void onLoginFailed(int code, String msg) {
						//登陆失败回调处理 
						Log.i("yofi_xz", String.format("Yofi juhe onLoginFailed code:[%d] msg:[%s]",code,msg)); 
						sdk_login_state =BaseAppActivity.STATE.NotYet;
						try {
							// Here code stays a number, unlike the quoted code in the success
							// string, e.g. {"code":-1,"msg":"cancel"}.
							JSONObject obj = new JSONObject();
							obj.put("code", code);
							obj.put("msg", msg);

							runOnUiThread(new Runnable() {
								@Override
								public void run() {

									sdkLoginCallback(obj.toString());
								}
							});
						}catch (JSONException e){
							e.printStackTrace();
						}
					} 
					@Override
					public void onLogoutSuccess(String userId) {
						//登出成功  
						Log.i("yofi_xz", "Yofi juhe onLogoutSuccess:"+userId);
						// Logout completion arrives here after JuheSDK.logout from sdkLogout;
						// Unity receives an empty string.
						sdk_login_state =BaseAppActivity.STATE.NotYet;
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								sdkLogoutCallback("");
							}
						});
					}
					@Override
					public void onHaveNewMessages() {
						// Sets the new-message flag and notifies Unity; readNewMessage clears it.
						reciveNewMessage();
					}
				});
			}
		});
	}

	@Override
	protected void sdkLogout() {
		Log.i("yofi_xz","Yofi juhe sdkLogout");
		// sdk_login_state is not changed here; only onLogoutSuccess in the login callback resets
		// it.
		mHandler.post(new Runnable() { 
			@Override 
			public void run() {
				JuheSDK.logout(); 
			}
		}); 
	}

	
    @Override
    protected boolean sdkPay(String params){
    	// Absent keys stay empty strings; only text that is not a JSON object returns false before
    	// PayInfo is built. Reached through the base pay(), which already requires a finished
    	// login.
    	String orderId="";
        String amount="";
        String productId="";
        String productName="";
        String serverId="";
        String serverName="";
        String roleId="";
        String roleName="";
        String roleLevel="";
        String extraParam="";
        try {
        	JSONObject obj = new JSONObject(params);
            
        	if(obj.has("orderId")){
            	orderId=obj.getString("orderId");
            }
        	if(obj.has("amount")){
            	amount=obj.getString("amount");
            }
        	if(obj.has("productId")){
            	productId=obj.getString("productId");
            }
        	if(obj.has("productName")){
            	productName=obj.getString("productName");
            }
        	if(obj.has("serverId")){
            	serverId=obj.getString("serverId");
            }
        	if(obj.has("serverName")){
            	serverName=obj.getString("serverName");
            }
        	if(obj.has("roleId")){
            	roleId=obj.getString("roleId");
            }
        	if(obj.has("roleName")){
            	roleName=obj.getString("roleName");
            }
        	if(obj.has("roleLevel")){
            	roleLevel=obj.getString("roleLevel");
            }
        	if(obj.has("extraParam")){
            	extraParam=obj.getString("extraParam");
            }
        	
        }catch (final JSONException e) {
			Log.e("yofi_xz","Yofi juhe params error");
			return false;
		}
        final PayInfo payInfo = new PayInfo();
        payInfo.setCpOrderId(orderId);
        payInfo.setAmount(amount);
        payInfo.setProductId(productId);
        payInfo.setProductName(productName);
        payInfo.setServerId(serverId);
        payInfo.setServerName(serverName);
        payInfo.setRoleId(roleId);
        payInfo.setRoleName(roleName);
        // roleLevel must be present and an integer string, e.g. "35". Otherwise pay returns false
        // here, before anything is posted.
        try {
            payInfo.setRoleLevel(Integer.valueOf(roleLevel));
        } catch (NumberFormatException e) {
            Log.e("yofi_xz","Yofi juhe params error");
            return false;
        }
        payInfo.setExtraParam(extraParam);
        mHandler.post(new Runnable() { 
            @Override 
            public void run() {
            	// Success passes the SDK's result string to Unity unchanged; failure passes only
            	// msg, and code is only logged.
            	JuheSDK.pay(AppActivity.this,payInfo,new IFlashCallback() {
                    @Override
                    public void onSuccess(String res) {
                        //支付成功的回调处理
                        Log.i("yofi_xz", "Yofi juhe pay onSuccess res:"+res);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								sdkPaySuccessCallback(res);
							}
						});
                    }
                    @Override
                    public void onFailed(int code, String msg) {
                        //支付失败的回调处理
                        Log.i("yofi_xz", "JuheSDK pay onFailed :"+code+(msg));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								sdkPayFailCallback(msg);
							}
						});
                    }
                });
            }
        });
    	// true means the request was posted, not that payment succeeded; the outcome comes later
    	// through the pay callbacks.
    	return true;
    }
	@Override
	public void exitGame() {
		// Unlike login or pay, this and the next two calls run on the caller's thread without
		// mHandler.
		JuheSDK.exitGame();
	}
	@Override
	public void showUserCenter(String params) {
		JuheSDK.showUserCenter();
	}
	
	@Override
	public void switchAccount() {
		JuheSDK.switchAccount(AppActivity.this);
	}

	@Override
	public void showContact(String params) {
		try {
			JSONObject obj = new JSONObject(params);
			// All four keys are required; a missing one throws JSONException, which is logged, and
			// no contact call is made.
			JuheSDK.showContact(obj.getString("roleId"), obj.getString("roleName"), obj.getString("serverId"), obj.getString("serverName"));
		}catch (final JSONException e){
			Log.e("yofi_xz","Yofi juhe params error");
		}
	}

	@Override
	public void reportCreateRole(String params) {
		Log.i("yofi_xz","Yofi juhe reportCreateRole");
		// The three report methods differ only in the SUBMIT_TYPE value passed to sdkReport.
		sdkReport(params, Constants.SUBMIT_TYPE.CREATE.getValue());
	}

	@Override
	public void reportLogin(String params) {
		Log.i("yofi_xz","Yofi juhe reportLogin");
		sdkReport(params, Constants.SUBMIT_TYPE.LOGIN.getValue());
	}

	@Override
	public void reportLevelup(String params) {
		Log.i("yofi_xz","Yofi juhe reportLevelup");
		sdkReport(params, Constants.SUBMIT_TYPE.LEVELUP.getValue());
	}
	
	@Override
	public void reportGameStage(final int stage) {
		Log.i("yofi_xz","Yofi juhe reportGameStage: " + stage);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// stage is sent as its decimal string, e.g. 3 becomes "3".
				JuheSDK.gameStage(Integer.toString(stage));
			}
		});
	}
	/**
	 * Reads role and server fields as strings, converts the numeric ones, fills GameData and
	 * submits it on the calling thread. Only text that is not a JSON object aborts the report;
	 * absent keys stay empty and convert to 0.
	 */
	private void sdkReport(String params,int type) {
		Log.i(TAG, "sdkReport paramsJson=" + params +", type="+type);
		String roleId = "";
		String roleName = "";
		String roleLevel = "";
		String roleCreateTime = "";
		String serverId = "";
		String serverName = "";
		String battlePoint = "";
		String vipLevel = "";

		try {
			JSONObject obj = new JSONObject(params);
			if (obj.has("roleId")) {
				roleId = obj.getString("roleId");
			}
			if (obj.has("roleName")) {
				roleName = obj.getString("roleName");
			}
			if (obj.has("roleLevel")) {
				roleLevel = obj.getString("roleLevel");
			}

			if (obj.has("roleCreateTime")) {
				roleCreateTime = obj.getString("roleCreateTime");
			}

			if (obj.has("serverId")) {
				serverId = obj.getString("serverId");
			}

			if (obj.has("serverName")) {
				serverName = obj.getString("serverName");
			}

			if (obj.has("battlePoint")) {
				battlePoint = obj.getString("battlePoint");
			}

			if (obj.has("vipLevel")) {
				vipLevel = obj.getString("vipLevel");
			}
		} catch (final JSONException e) {
			Log.e("yofi_xz", "Yofi juhe report params error");
			return;
		}
		int _roleLevel = 0;
		long _roleCreateTime = 0;
		long _battlePoint = 0;
        int _vipLevel = 0;
		// Each field has its own try: one that fails stays at 0 and the others are still read.
		try {
			// Integer.valueOf rejects decimals and empty strings, so "35" gives 35 while "35.0" or
			// a missing roleLevel leaves 0.
			_roleLevel = Integer.valueOf(roleLevel);
		}catch (NumberFormatException e){
			Log.i("yofi_xz","Yofi juhe roleLevel error");
		}
		try {
			// Parsing as double then truncating lets "1.5e3" give 1500 and "12.9" give 12; an
			// empty string throws and leaves 0.
			_roleCreateTime = Double.valueOf(roleCreateTime).longValue();
		}catch (NumberFormatException e){
		}
		try {
			// Same conversion as the creation time; vipLevel below uses the stricter integer
			// parse.
			_battlePoint = Double.valueOf(battlePoint).longValue();
		}catch (NumberFormatException e){
		}
		try {
            _vipLevel = Integer.valueOf(vipLevel);
		}catch (NumberFormatException e){
		}

		GameData data = new GameData();
		data.setRoleId(roleId);
		data.setRoleName(roleName);
		data.setRoleLevel(_roleLevel);
		data.setRoleCreateTime(_roleCreateTime);
		data.setServerId(serverId);
		data.setServerName(serverName);
		data.setBattlePoint(_battlePoint);
        data.setVipLevel(_vipLevel);

		JuheSDK.submitGameData(data, type);
	}
	@Override
	protected void onStart() { 
		// Each lifecycle hook calls the superclass first, which for onDestroy also unregisters the
		// Bluetooth receiver, then forwards the event to JuheSDK.
		super.onStart(); 
		JuheSDK.onStart(this); 
	}  
	@Override  
	protected void onRestart() {  
		super.onRestart();  
		JuheSDK.onRestart(this);  
	}
	@Override  
	protected void onResume() {  
		super.onResume();  
		JuheSDK.onResume(this);  
	}
	@Override  
	protected void onPause() {  
		super.onPause();  
		JuheSDK.onPause(this);  
	}
	@Override  
	protected void onStop() {  
		super.onStop();  
		JuheSDK.onStop(this);  
	}
	@Override  
	protected void onDestroy() {  
		super.onDestroy();  
		JuheSDK.onDestroy(this);  
	} 
	@Override  
	protected void onNewIntent(Intent intent) {  
		super.onNewIntent(intent);  
		JuheSDK.onNewIntent(intent);
	}
	@Override   
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data); 
		JuheSDK.onActivityResult(this,requestCode, resultCode, data);
	}   
	@Override
	public void sdkCommonInvoke(int func,String params){  
		Log.i(TAG, "sdkCommonInvoke id=" + func +", json="+params);
		// The superclass answers ids 1 to 3 and ignores the rest.
		super.sdkCommonInvoke(func,params);
	}
	@Override
	protected void tapTapOpenReview() {
		// The base version is empty; here it forwards to JuheSDK.
		JuheSDK.tapTapOpenReview();
	}
}
