/*
 * Application subclass that adds nothing to the default startup.
 */
package com.galleren.ui.screens.nome;

import android.app.Application;

public class PCSDevApplication extends Application {
	
	@Override
    public void onCreate() {
        super.onCreate();
    }
}
