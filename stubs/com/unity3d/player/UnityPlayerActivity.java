package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayerActivity, which can't be had here: a plain Activity without the
 * engine's view.
 */
public class UnityPlayerActivity extends Activity {
}
