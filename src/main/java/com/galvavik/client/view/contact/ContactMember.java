/*
 * Plain data holder for one contact's sort key, name, phone and id.
 */
package com.galvavik.client.view.contact;

public class ContactMember {
	public String sortKey;

    public String contact_name;
    public String contact_phone;
    public int contact_id;
}
