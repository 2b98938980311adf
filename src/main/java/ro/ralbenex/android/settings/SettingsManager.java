/*
 * Lazily created singleton. Its save method starts a SettingsSaveTask on a new thread using the
 * application context and returns at once; the result reaches the given SettingsCallback.
 */
package ro.ralbenex.android.settings;

import ro.ralbenex.CVSApplication;

public class SettingsManager {
	
	
	
	private static SettingsManager instance;
	
	private SettingsManager(){
		
	}
	
	public static synchronized SettingsManager getInstance(){
		if(instance == null){
			instance = new SettingsManager();
		}
		return instance;
	}
	
	public void reset(){
		// Clears the static instance, so the next getInstance builds a new one.
		instance = null;
	}

	
	public void save(SettingsDestination dest, boolean forceSave, SettingsCallback callback) {
		new Thread(new SettingsSaveTask(CVSApplication.getInstance().getApplicationContext(), dest, forceSave, callback)).start();
	}
	

	
}
