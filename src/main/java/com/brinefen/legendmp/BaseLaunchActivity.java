/*
 * Launch activity that runs the sdkprepare hook in onCreate; a subclass overrides it and calls
 * changeActivity when ready, which starts AppActivity and finishes this one so Back does not
 * return here.
 */
package com.brinefen.legendmp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class BaseLaunchActivity extends Activity { 
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        Log.i("yofi_xz", "BaseLaunchActivity onCreate"); 
		super.onCreate(savedInstanceState);  
        sdkprepare();
    }
	protected void sdkprepare(){
	}
	protected void changeActivity(){
		Log.i("yofi_xz", "BaseLaunchActivity changeActivity");
		Intent intent = new Intent(this, AppActivity.class);
		startActivity(intent); 
	    finish();
	}
}
