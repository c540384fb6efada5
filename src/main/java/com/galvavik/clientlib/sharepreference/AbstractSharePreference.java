package com.galvavik.clientlib.sharepreference;

/**
 * Typed values over a string store: every value is kept as its string form under its key.
 * Saves and removes are staged until commit(). A missing key loads as the given default.
 */
public abstract class AbstractSharePreference {

	protected abstract String loadKey(String key);

	protected abstract void saveKey(String key, String value);

	protected abstract void removeKey(String key);

	public abstract boolean commit();

	public String loadStringKey(String key, String defaultValue) {
		String value = loadKey(key);
		return value == null ? defaultValue : value;
	}

	public int loadIntKey(String key, int defaultValue) {
		String value = loadKey(key);
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public long loadLongKey(String key, long defaultValue) {
		String value = loadKey(key);
		return value == null ? defaultValue : Long.parseLong(value);
	}

	public float loadFloatKey(String key, float defaultValue) {
		String value = loadKey(key);
		return value == null ? defaultValue : Float.parseFloat(value);
	}

	public double loadDoubleKey(String key, double defaultValue) {
		String value = loadKey(key);
		return value == null ? defaultValue : Double.parseDouble(value);
	}

	public boolean loadBooleanKey(String key, boolean defaultValue) {
		String value = loadKey(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	/**
	 * A null value goes to the editor's putString, which removes the key, so it loads as the
	 * default again.
	 */
	public void saveStringKey(String key, String value) {
		saveKey(key, value);
	}

	public void saveIntKey(String key, int value) {
		saveKey(key, String.valueOf(value));
	}

	public void saveLongKey(String key, long value) {
		saveKey(key, String.valueOf(value));
	}

	public void saveFloatKey(String key, float value) {
		saveKey(key, String.valueOf(value));
	}

	public void saveDoubleKey(String key, double value) {
		saveKey(key, String.valueOf(value));
	}

	public void saveBooleanKey(String key, boolean value) {
		saveKey(key, String.valueOf(value));
	}
}
