package com.galvavik.client.view.contact;

/**
 * One contact in the picker: its name, a phone number and the letter it is grouped under.
 */
public class DataItem {

    private String mLabel;

    private String mPhone;

    private String mSortLetters;

    public DataItem(String label, String phone) {
        mLabel = label;
        mPhone = phone;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getSortLetters() {
        return mSortLetters;
    }

    public void setSortLetters(String sortLetters) {
        mSortLetters = sortLetters;
    }
}
