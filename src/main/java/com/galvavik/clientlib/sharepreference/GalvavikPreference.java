/*
 * Keeps app-wide location, city, version, startup and history state in a private SharedPreferences
 * file, and caches most values in fields that load() fills once at construction. Callers read and
 * change the fields through accessors and persist them with save(), which stages each value in the
 * one shared editor and then commits once. Email, login and address histories are stored as
 * numbered keys ("u1", "u2", ...; "login1", ...; "city0", "address0", "subaddress0", "poi0", ...),
 * and each history is read by counting up until a key is missing. The remove methods rewrite those
 * numbered keys directly and commit before they update the in-memory lists.
 */
package com.galvavik.clientlib.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvavik.clientlib.entity.GalvavikHistoryAddressInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GalvavikPreference extends AbstractSharePreference {
	/**
	 * Name of the SharedPreferences file; changing it makes the next start read an empty store and
	 * use every default.
	 */
	public final static String KEY_SYSTEM_PRE = "supaidepref";
	
	private double lastLat;
	
	private double lastLng;
	
	private String lastAddress;
	
	private String lastAddressTitle;
	
	private String lastCity;
	
	private String clientId;
	
	private String lastCityCode;
	
	private String selectedCity;
	
	private String selectedCityCode;
	
	private boolean isFirstStart;
	
	private long lastUpdateTime;
	
	private int lastVersionCode;
	
	/**
	 * Kept in insertion order; save writes element i to key "u"+(i+1).
	 */
	private ArrayList<String> mEmailAddres = new ArrayList<String>();
	
	/**
	 * Maps user id to login name, stored as "id,name"; a comma inside either part makes the entry
	 * split into more than two pieces, so load skips it.
	 */
	private HashMap<String,String> mLoginUser = new HashMap<String,String>();
	
	/**
	 * New entries are inserted at index 0, so the list runs newest first; element i is stored
	 * under the four keys ending in i.
	 */
	private ArrayList<GalvavikHistoryAddressInfo> mAddressInfo = new ArrayList<GalvavikHistoryAddressInfo>();
	
	/**
	 * Neither loaded nor saved, so each new instance starts with true.
	 */
	private boolean mIsOpenVoiceSetting = true;
	
	// 记录上次通知的时间
	private long lastNotifyCation = 0;
	
	// 记录上次闹钟提醒的时间
	private long lastAlarmTime = 0;
	
	/*H5页面版本号*/
	private String h5_version;
	
	private static GalvavikPreference mInstance=null; 
	
	private SharedPreferences msettings ;
	
	/**
	 * One editor holds all staged changes. saveKey and removeKey only stage them, and nothing
	 * reaches the file until commit().
	 */
	private SharedPreferences.Editor meditor;
	
	private Context mcontext;
	
	private GalvavikPreference(Context context)
	{
		mcontext=context;
		msettings = (SharedPreferences)context.getSharedPreferences(KEY_SYSTEM_PRE, Context.MODE_PRIVATE);
		meditor = msettings.edit();
		// Fields are read from storage only here; later changes made to the file outside this
		// object are not seen unless load() is called.
		load();
	}
	
	/**
	 * The context is used only on the first call; later calls return the same object whatever
	 * context they pass.
	 */
	public static GalvavikPreference getInstance(Context context)
	{
		if(mInstance == null){
			mInstance = new GalvavikPreference(context);
		}
		return mInstance;
	}
	
	public void load()
	{			
		// Each default applies only when its key is absent. For example, on a fresh install
		// lastLat reads as 39.915168 and isFirstStart as true.
		lastLat = loadDoubleKey("lastLat", 39.915168d);
		lastLng = loadDoubleKey("lastLng", 116.403875d);
		lastAddress = loadStringKey("lastAddress", "北京市东城区东长安街");
		lastAddressTitle = loadStringKey("lastAddressTitle", "天安门");
		lastCity = loadStringKey("lastCity", "北京");
		h5_version = loadStringKey("h5_version", "1.0.2");
		lastCityCode = loadStringKey("lastCityCode", "131");
		selectedCity = loadStringKey("selectedCity", "北京");
		selectedCityCode = loadStringKey("selectedCityCode", "131");
		lastNotifyCation = loadLongKey("lastNotifyCation", 0l);
		lastAlarmTime = loadLongKey("lastAlarmTime", 0l);
		
		isFirstStart = loadBooleanKey("isFirstStart", true);
		lastVersionCode = loadIntKey("version_code", 0);
		lastUpdateTime = loadLongKey("lastUpdateTime", 0);
		
		loadEmailAddressList();
		
		loadLoginUserList();
		
		loadAddressInfoList();
	}
	
	public String getH5_version() {
		return h5_version;
	}

	public void setH5_version(String h5_version) {
		this.h5_version = h5_version;
	}

	/**
	 * clientId and mIsOpenVoiceSetting are not written here, so they live only in memory.
	 */
	public void save()
	{
		saveDoubleKey("lastLat", lastLat);
		saveDoubleKey("lastLng", lastLng);
		
		saveStringKey("lastAddress", lastAddress);
		saveStringKey("lastAddressTitle", lastAddressTitle);
		
		saveStringKey("lastCity", lastCity);
		saveStringKey("lastCityCode", lastCityCode);
		
		saveStringKey("h5_version", h5_version);
		saveStringKey("selectedCity", selectedCity);
		saveStringKey("selectedCityCode", selectedCityCode);
		
		saveBooleanKey("isFirstStart", isFirstStart);
		saveIntKey("version_code", lastVersionCode);
		saveLongKey("lastUpdateTime", lastUpdateTime);
		
		saveLongKey("lastNotifyCation", lastNotifyCation);
		saveLongKey("lastAlarmTime", lastAlarmTime);
		
		saveEmailAddress();
		
		saveLoginUser();
		
		saveAddressInfo();		
		
		// A single commit writes every staged value at once; until it runs, the puts stay pending
		// in the shared editor.
		commit();
	}
	
	private void loadLoginUserList(){
		// Login keys start at 1, and the first missing index ends the scan, so entries stored
		// after a gap are not read.
		int i = 1;
		
		while (true) {
			String tempItem = loadStringKey("login"+i, null);
			if (tempItem == null) {
				break;
			}
			
			String[] tempName = tempItem.split(",");
			
			// For example, "42,alice" becomes key "42" with value "alice", while "a,b,c" is
			// skipped and i still advances.
			if (tempName != null && tempName.length == 2) {
				mLoginUser.put(tempName[0], tempName[1]);
			}
			
			i++;
		}
	}
	
	private void saveLoginUser(){
		
		int i = 1;
		// Index order follows HashMap iteration, so a user id may be written under a different
		// "loginN" key on each save.
		Set<String> sSet = mLoginUser.keySet();
		
		for (String userid : sSet) {
			
			saveStringKey("login"+i, userid+","+mLoginUser.get(userid));
			
			i++;
		}
	}
	
	private void loadEmailAddressList(){
		int i = 1;
		
		while (true) {
			String tempItem = loadStringKey("u"+i, null);
			if (tempItem == null) {
				break;
			}
			
			mEmailAddres.add(tempItem);
			i++;
		}		
	}
	
	private void loadAddressInfoList(){
		// Address indexes start at 0, unlike the email and login keys, which start at 1.
		int i = 0;
		
		while (true) {
			String address = loadStringKey("address"+i, null);
			if (address == null) {
				break;
			}
			String subAddress = loadStringKey("subaddress"+i, null);
			// An index missing any one of its four keys ends the whole scan, not just that entry.
			if (subAddress == null) {
				break;
			}
			String poi = loadStringKey("poi"+i, null);
			if (poi == null) {
				break;
			}
			String city = loadStringKey("city"+i, null);
			if (city == null) {
				break;
			}
			
			GalvavikHistoryAddressInfo galvavikHistoryAddressInfo = new GalvavikHistoryAddressInfo();
			galvavikHistoryAddressInfo.setAddress(address);
			galvavikHistoryAddressInfo.setSubAddress(subAddress);
			galvavikHistoryAddressInfo.setPoi(poi);
			galvavikHistoryAddressInfo.setCity(city);
			mAddressInfo.add(galvavikHistoryAddressInfo);
			
			i++;
		}
	}
	
	public void addLoginUser(String userId,String loginName){
		// An existing id keeps its first login name; the new entry is persisted only by a later
		// save().
		if (!mLoginUser.containsKey(userId)) {
			mLoginUser.put(userId, loginName);
		}
	}
	
	public String getLoginUser(String userId){
		if (mLoginUser.containsKey(userId)) {
			return mLoginUser.get(userId);
		}else {
			return null;
		}
	}
	
	private void saveEmailAddress(){
		int length = mEmailAddres.size();
		for (int i = 0; i < length; i++) {
			// email keys are numbered from 1
			saveStringKey("u"+(i + 1) , mEmailAddres.get(i));
		}
	}
	
	private void saveAddressInfo(){
		int length = mAddressInfo.size();
		for (int i = 0; i < length; i++) {
			saveStringKey("city"+i , mAddressInfo.get(i).getCity());
			saveStringKey("address"+i , mAddressInfo.get(i).getAddress());
			saveStringKey("subaddress"+i , mAddressInfo.get(i).getSubAddress());
			saveStringKey("poi"+i , mAddressInfo.get(i).getPoi());
		}
	}
	
	public Map<String,String> getLoginUserHashMap(){
		return mLoginUser;
	}
	
	public ArrayList<String> getEmailAddressList(){
		return mEmailAddres;
	}

	/**
	 * city must not be null. The returned list is new, but its elements are the same objects held
	 * in the history.
	 */
	public ArrayList<GalvavikHistoryAddressInfo> getAddressInfoList(String city) {
		ArrayList<GalvavikHistoryAddressInfo> addressInfos = new ArrayList<GalvavikHistoryAddressInfo>();
		for (GalvavikHistoryAddressInfo historyAddressInfo : mAddressInfo) {
			if (city.equals(historyAddressInfo.getCity())) {
				addressInfos.add(historyAddressInfo);
			}
		}
		return addressInfos;
	}
	
	public void addEmailAddress(String addres){
		// Unlike addLoginUser, a new address is written to storage at once.
		if (!mEmailAddres.contains(addres)) {
			mEmailAddres.add(addres);
			save();
		}
	}
	
	public void addAddressInfo(GalvavikHistoryAddressInfo usualAddresss){
		// contains depends on GalvavikHistoryAddressInfo.equals, which decides whether an entry
		// counts as a duplicate.
		if (!mAddressInfo.contains(usualAddresss)) {
			mAddressInfo.add(0, usualAddresss);
			save();		
		}
		// The count is per city, but the element removed is whatever sits at list index 10. For
		// example, with 11 entries all in one city, size is 11 and the eleventh (oldest) entry is
		// removed; removeAddressInfo finds it in storage by its poi.
		int size = 0;
		for (GalvavikHistoryAddressInfo addressInfo : mAddressInfo) {
			if (usualAddresss.getCity().equals(addressInfo.getCity())) {
				size++;
			}
		}
		if (size > 10 && mAddressInfo.get(10) != null) {
			removeAddressInfo(mAddressInfo.get(10));
		}
	}

	public boolean containsEmailAddress(String addres){
		return mEmailAddres.contains(addres);
	}
	
	public boolean containsAddressInfo(String addres){
		for (GalvavikHistoryAddressInfo historyAddressInfo : mAddressInfo) {
			// Compares only the address text; a null argument always gives false.
			if (addres != null && addres.equals(historyAddressInfo.getAddress())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The stored slot is found by scanning "u1" upward, and later keys move down one slot. If the
	 * address is not in storage, the in-memory list is not changed. The address must not be null.
	 */
	public void removeEmailAddress(String addres){
		int i = 1;
		boolean isSaved = false;
		while (true) {
			// The scan reads committed values from msettings, not changes still staged in the
			// editor.
			String tempItem = loadStringKey("u"+i, null);
			if (tempItem == null) {
				break;
			}
			if ( addres.equals(tempItem)) {
				isSaved = true;
				break;
			}
			i++;
		}		
		if (isSaved) {
			// Each later key moves down one slot. For example, with u1=a, u2=b, u3=c, removing b
			// stops the scan at i=2, copies c into u2 and removes u3.
			while (true) {
				String next = loadStringKey("u"+(i + 1), null);
				if (next == null) {
					removeKey("u"+i);
					break;
				}
				saveStringKey("u"+i, next);
				i++;
			}
			commit();
			if (mEmailAddres.contains(addres)){
				mEmailAddres.remove(addres);
			}
		}
	}

	/**
	 * Matching uses poi only. The first stored index with an equal poi is removed, later indexes
	 * move down by one, the change is committed, and only then is the object removed from memory.
	 * If no stored poi matches, the
	 * in-memory list is left as it is.
	 */
	public void removeAddressInfo(GalvavikHistoryAddressInfo galvavikHistoryAddressInfo){
		int i = 0;
		boolean isSaved = false;
		while (true) {
			String tempItem = loadStringKey("poi"+i, null);
			if (tempItem == null) {
				break;
			}
			if ( tempItem.equals(galvavikHistoryAddressInfo.getPoi())) {
				isSaved = true;
				break;
			}
			i++;
		}		
		if (isSaved) {
			// Same shifting as for emails, applied to all four keys of each index. For example,
			// removing index 1 of 0..2 copies index 2's keys into index 1 and then removes index
			// 2's keys.
			while (true) {
				String nextPoi = loadStringKey("poi"+(i + 1), null);
				if (nextPoi == null) {
					removeKey("city"+i);
					removeKey("address"+i);
					removeKey("subaddress"+i);
					removeKey("poi"+i);
					break;
				}
				saveStringKey("city"+i, loadStringKey("city"+(i + 1), null));
				saveStringKey("address"+i, loadStringKey("address"+(i + 1), null));
				saveStringKey("subaddress"+i, loadStringKey("subaddress"+(i + 1), null));
				saveStringKey("poi"+i, nextPoi);
				i++;
			}
			commit();
			if (mAddressInfo.contains(galvavikHistoryAddressInfo)){
				mAddressInfo.remove(galvavikHistoryAddressInfo);
			}
		}
	}
	
	/**
	 * Stops at the first index without a poi key, and clears the in-memory list only after the
	 * commit.
	 */
	public void removeAllAddressInfo() {
		int i = 0;
		while (true) {
			String tempItem = loadStringKey("poi"+i, null);
			if (tempItem == null) {
				break;
			}
			removeKey("city"+i);
			removeKey("address"+i);
			removeKey("subaddress"+i);
			removeKey("poi"+i);
			i++;
		}		
		commit();
		mAddressInfo.clear();
	}
	
	public boolean isFirstStart() {
		return isFirstStart;
	}

	public void setFirstStart(boolean isFirstStart) {
		this.isFirstStart = isFirstStart;
	}

	public int getLastVersionCode() {
		return lastVersionCode;
	}

	public void setLastVersionCode(int lastVersionCode) {
		this.lastVersionCode = lastVersionCode;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	public boolean IsOpenVoiceSetting() {
		return mIsOpenVoiceSetting;
	}

	public void setIsOpenVoiceSetting(boolean IsOpenVoiceSetting) {
		this.mIsOpenVoiceSetting = IsOpenVoiceSetting;
	}
	
	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public double getLastLat() {
		return lastLat;
	}

	public void setLastLat(double lastLat) {
		this.lastLat = lastLat;
	}

	public double getLastLng() {
		return lastLng;
	}

	public void setLastLng(double lastLng) {
		this.lastLng = lastLng;
	}

	public String getLastAddress() {
		return lastAddress;
	}

	public void setLastAddress(String lastAddress) {
		this.lastAddress = lastAddress;
	}

	public String getLastAddressTitle() {
		return lastAddressTitle;
	}

	public void setLastAddressTitle(String lastAddressTitle) {
		this.lastAddressTitle = lastAddressTitle;
	}

	public String getLastCity() {
		return lastCity;
	}

	public void setLastCity(String lastCity) {
		this.lastCity = lastCity;
	}

	public String getLastCityCode() {
		return lastCityCode;
	}

	public void setLastCityCode(String lastCityCode) {
		this.lastCityCode = lastCityCode;
	}
	
	public String getSelectedCityCode() {
		return selectedCityCode;
	}

	public void setSelectedCityCode(String selectedCityCode) {
		this.selectedCityCode = selectedCityCode;
	}

	public String getSelectedCity() {
		return selectedCity;
	}

	public void setSelectedCity(String selectedCity) {
		this.selectedCity = selectedCity;
	}
	
	public long getLastAlarmTime() {
		return lastAlarmTime;
	}

	public void setLastAlarmTime(long lastAlarmTime) {
		this.lastAlarmTime = lastAlarmTime;
	}

	@Override
	protected String loadKey(String key) {
		// An absent key gives null, which the numbered-list scans use as their end marker.
		return msettings.getString(key, null);
	}

	@Override
	protected void saveKey(String key, String value) {
		meditor.putString(key, value);
	}

	@Override
	protected void removeKey(String key) {
		meditor.remove(key);
	}

	@Override
	public boolean commit() {
		// Editor.commit writes synchronously and returns false when the write fails.
		return meditor.commit();
	}

}
