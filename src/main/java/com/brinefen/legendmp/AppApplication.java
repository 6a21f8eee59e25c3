/*
 * Application subclass of JuHeApplication that adds nothing of its own.
 */
package com.brinefen.legendmp;

import com.juhe.juhesdk.app.JuHeApplication;

public class AppApplication extends JuHeApplication {
}
