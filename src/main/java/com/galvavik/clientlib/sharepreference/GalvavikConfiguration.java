package com.galvavik.clientlib.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvavik.clientlib.DeviceInfo;

/**
 * Singleton over the "supaidesharedPref" file. It is itself the store that UserInfoPreference
 * reads from and writes to.
 */
public class GalvavikConfiguration extends AbstractSharePreference {

	public final static String KEY_PREFERENCES = "supaidesharedPref";
	
	private static final String TAG_LOG = "GalvavikConfiguration";
	
	private static GalvavikConfiguration minstance = null;
	
	private SharedPreferences msettings ;
	
	private SharedPreferences.Editor meditor;
	
	private Context mcontext;
	
	private GalvavikPreference mGalvavikPreference;
	
	private UserInfoPreference mUserInfoPreference;
	
	private DeviceInfo mdevInfo;
	

	private GalvavikConfiguration(Context context){
		mcontext = context;
		msettings = (SharedPreferences)context.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE);
		// One editor is kept for the object's lifetime. saveKey and removeKey only stage changes,
		// and nothing reaches the file until commit().
		meditor = msettings.edit();
		mGalvavikPreference = GalvavikPreference.getInstance(mcontext);
		// This instance is passed as the backing store, so user info lives in this file and not in
		// GalvavikPreference's. If a UserInfoPreference already exists, that instance is returned
		// with its earlier store.
		mUserInfoPreference = UserInfoPreference.getInstance(GalvavikConfiguration.this);
		mdevInfo = new DeviceInfo(mcontext);
	}
	
	public static GalvavikConfiguration getInstance(Context context)
	{	
		if(minstance == null)
		{
			minstance = new GalvavikConfiguration(context);
		}
		return minstance;
	}	
	
	/**
	 * Only this singleton is dropped. The GalvavikPreference and UserInfoPreference singletons stay
	 * and are reused by the next construction.
	 */
	public static void dispose(){
		if(minstance != null){
			minstance = null;
		}
	}
	
	public DeviceInfo getDeviceInfo(){
		return mdevInfo;
	}
	
	public GalvavikPreference getGalvavikPreference()
	{
		return mGalvavikPreference;
	}
	
	public UserInfoPreference getUserInfoPreference(){
		return mUserInfoPreference;
	}

	@Override
	protected String loadKey(String key) {
		return msettings.getString(key, null);
	}

	@Override
	public boolean commit() {
		return meditor.commit();
	}

	@Override
	protected void saveKey(String key, String value) {
		meditor.putString(key, value);
	}

	@Override
	protected void removeKey(String key) {
		meditor.remove(key);
	}

}
