package com.galvavik.client.activity;

/**
 * The web page's share entry: shares the page's title and url the way ShareFriendActivity does.
 */
public class SharePupopWindow extends ShareFriendActivity {
}
