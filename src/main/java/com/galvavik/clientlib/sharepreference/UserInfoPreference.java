/*
 * Loads the logged-in user's identity and pricing values from a key-value store into a shared
 * GalvavikUserInfo object, and writes them back. The constructor loads once; load() refreshes the
 * object from the store, and save() stages every field and then commits through the same store.
 * clearPreference drops only the in-memory object and leaves the stored keys in place; the next
 * load or save gets an object again from GalvavikUserInfo.getInstances().
 */
package com.galvavik.clientlib.sharepreference;

import com.galvavik.clientlib.entity.GalvavikUserInfo;

/**
 * Maps GalvavikUserInfo fields to keys in the AbstractSharePreference it is given. Only the store
 * passed on the first getInstance call is used unless setSharePreference replaces it.
 */
public class UserInfoPreference {
	
	/**
	 * After the first getInstance call, the argument of later calls is ignored.
	 */
	private static UserInfoPreference mInstance = null;
	
	private AbstractSharePreference mConfiguration;
	
	private GalvavikUserInfo userInfo;
	
	/**
	 * These strings are the stored key names; renaming one makes existing saved values unreadable,
	 * so its load default is used instead.
	 */
	private static final String GALVAVIK_PREF_UID = "uid";
	private static final String GALVAVIK_PREF_TOKEN = "token";
	private static final String GALVAVIK_PREF_REFRESHTOKEN = "refreshToken";
	private static final String GALVAVIK_PREF_USER= "user";
	private static final String GALVAVIK_PREF_MOBILE= "mobile";
	private static final String GALVAVIK_PREF_GENDER = "gender";
	private static final String GALVAVIK_PREF_EMAIL= "email";
	private static final String GALVAVIK_PREF_COMPANY= "company";
	
	private static final String GALVAVIK_PREF_USERTYPE= "userType";
	
	private static final String GALVAVIK_PREF_PRICE0MAXVOLUME= "price0MaxVolume";
	private static final String GALVAVIK_PREF_PRICE1STEPVOLUME= "price1StepVolume";
	private static final String GALVAVIK_PREF_PRICE0 = "price0";
	private static final String GALVAVIK_PREF_PRICE1 = "price1";
	private static final String GALVAVIK_PREF_MINVOLUME= "minVolume";
	private static final String GALVAVIK_PREF_STARTPRICE= "startPrice";
	private static final String GALVAVIK_PREF_UPLOADPRICE= "uploadPrice";
	private static final String GALVAVIK_PREF_ROUTEPRICEVOLUME= "routePriceVolume";
	
	
	public static UserInfoPreference getInstance(AbstractSharePreference config) {
		if (mInstance == null) {
			mInstance = new UserInfoPreference(config);
		}

		return mInstance;
	}

	
	private UserInfoPreference(AbstractSharePreference config){
		
		mConfiguration = config;
		load();
	}
	
	/**
	 * Does not reload. userInfo keeps its old values until load() is called, and a save() before
	 * that writes those values into the new store.
	 */
	public void setSharePreference(AbstractSharePreference config){
		mConfiguration = config;
	}
	
	public void load() {
		loadUserInfo();
	}

	public void save() {
		saveUserInfo();
		mConfiguration.commit();
	}
	
	public GalvavikUserInfo getUserInfo() {
		return userInfo;
	}

	private void loadUserInfo() {
		
		if (userInfo == null) {
			// Needed after clearPreference has set userInfo to null.
			userInfo = GalvavikUserInfo.getInstances();
		}
		
		userInfo.setUid(mConfiguration.loadStringKey(GALVAVIK_PREF_UID, null));
		userInfo.setToken(mConfiguration.loadStringKey(GALVAVIK_PREF_TOKEN,
				null));
		// The refresh token defaults to an empty string, while the other text fields default to
		// null.
		userInfo.setRefreshToken(mConfiguration.loadStringKey(
				GALVAVIK_PREF_REFRESHTOKEN, ""));
		userInfo.setUser(mConfiguration.loadStringKey(GALVAVIK_PREF_USER, null));
		userInfo.setMobile(mConfiguration.loadStringKey(GALVAVIK_PREF_MOBILE,
				null));
		userInfo.setGender(mConfiguration.loadIntKey(GALVAVIK_PREF_GENDER,
				0));
		userInfo.setEmail(mConfiguration.loadStringKey(GALVAVIK_PREF_EMAIL,
				null));
		userInfo.setCompany(mConfiguration.loadStringKey(GALVAVIK_PREF_COMPANY,
				null));
		userInfo.setUserType(mConfiguration.loadIntKey(GALVAVIK_PREF_USERTYPE, 0));
		// Numeric defaults apply when a key is absent. For example, no "price0" key gives price0 =
		// 3, and no "startPrice" key gives 28.
		userInfo.setPrice0MaxVolume(mConfiguration.loadFloatKey(GALVAVIK_PREF_PRICE0MAXVOLUME, 150f));
		userInfo.setPrice1StepVolume(mConfiguration.loadFloatKey(GALVAVIK_PREF_PRICE1STEPVOLUME, 10f));
		userInfo.setPrice0(mConfiguration.loadIntKey(GALVAVIK_PREF_PRICE0, 3));
		userInfo.setPrice1(mConfiguration.loadIntKey(GALVAVIK_PREF_PRICE1, 1));
		userInfo.setMinVolume(mConfiguration.loadFloatKey(GALVAVIK_PREF_MINVOLUME, 50f));
		userInfo.setStartPrice(mConfiguration.loadIntKey(GALVAVIK_PREF_STARTPRICE, 28));
		userInfo.setUploadPrice(mConfiguration.loadIntKey(GALVAVIK_PREF_UPLOADPRICE, 20));
		userInfo.setRoutePriceVolume(mConfiguration.loadFloatKey(GALVAVIK_PREF_ROUTEPRICEVOLUME, 150f));
	}
	
	private void saveUserInfo(){
		
		if (userInfo == null) {
			// After clearPreference, save writes whatever values the object returned by
			// getInstances holds.
			userInfo = GalvavikUserInfo.getInstances();
		}
		
		mConfiguration.saveStringKey(GALVAVIK_PREF_UID, userInfo.getUid());
		mConfiguration.saveStringKey(GALVAVIK_PREF_TOKEN, userInfo.getToken());
		mConfiguration.saveStringKey(GALVAVIK_PREF_REFRESHTOKEN, userInfo.getRefreshToken());
		mConfiguration.saveStringKey(GALVAVIK_PREF_USER, userInfo.getUser());
		mConfiguration.saveStringKey(GALVAVIK_PREF_MOBILE, userInfo.getMobile());
		mConfiguration.saveIntKey(GALVAVIK_PREF_GENDER, userInfo.getGender());
		mConfiguration.saveStringKey(GALVAVIK_PREF_EMAIL, userInfo.getEmail());
		mConfiguration.saveStringKey(GALVAVIK_PREF_COMPANY, userInfo.getCompany());
		
		mConfiguration.saveIntKey(GALVAVIK_PREF_USERTYPE, userInfo.getUserType());
		mConfiguration.saveFloatKey(GALVAVIK_PREF_PRICE0MAXVOLUME, userInfo.getPrice0MaxVolume());
		mConfiguration.saveFloatKey(GALVAVIK_PREF_PRICE1STEPVOLUME, userInfo.getPrice1StepVolume());
		mConfiguration.saveIntKey(GALVAVIK_PREF_PRICE0, userInfo.getPrice0());
		mConfiguration.saveIntKey(GALVAVIK_PREF_PRICE1, userInfo.getPrice1());
		mConfiguration.saveFloatKey(GALVAVIK_PREF_MINVOLUME, userInfo.getMinVolume());
		mConfiguration.saveIntKey(GALVAVIK_PREF_STARTPRICE, userInfo.getStartPrice());
		mConfiguration.saveIntKey(GALVAVIK_PREF_UPLOADPRICE, userInfo.getUploadPrice());
		mConfiguration.saveFloatKey(GALVAVIK_PREF_ROUTEPRICEVOLUME, userInfo.getRoutePriceVolume());
	}
	
	/**
	 * Stored keys are not removed; getUserInfo returns null until the next load or save.
	 */
	public void clearPreference() {
		if (userInfo != null) {
			userInfo.dispose();
		}
		userInfo = null;
	}
}
