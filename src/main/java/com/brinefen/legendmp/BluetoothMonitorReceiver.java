/*
 * Broadcast receiver that BaseAppActivity registers for Bluetooth adapter state and ACL connect or
 * disconnect actions; each one is relayed to Unity's NativeManager.OnCommonNotify as JSON prefixed
 * with 4 and an underscore.
 */
package com.brinefen.legendmp;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothMonitorReceiver extends BroadcastReceiver {
    public static final String TAG = BluetoothMonitorReceiver.class.getSimpleName();
    private final String UNITY_RECEIVER_TAG = "NativeManager";

    public BluetoothMonitorReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onReceive action=" + action);

        if (action == null) {
            return;
        }
        // Stays -1 for ACL actions; only ACTION_STATE_CHANGED reads EXTRA_STATE, defaulting to 0.
        int blueState = -1;
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                //蓝牙状态改变的广播
                blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                break;
        }
        // every received action is forwarded to Unity
        try {
            JSONObject jsonMsg = new JSONObject();
            jsonMsg.put("BluetoothAdapterAction", action);
            jsonMsg.put("BlueState", blueState);
            Log.i(TAG, "OnCommonNotify=" + jsonMsg.toString());
            // Example:
            // 4_{"BluetoothAdapterAction":"android.bluetooth.device.action.ACL_CONNECTED","BlueState":-1}.
            UnityPlayer.UnitySendMessage(UNITY_RECEIVER_TAG, "OnCommonNotify", 4 + "_" + jsonMsg.toString());
        } catch (JSONException e) {
            Log.e(TAG, "OnCommonNotify params error" + e.toString());
        }
    }
}
