package com.talsatix.dfssclub.activity;

/**
 * The in-app page of a post, article or question bank (link_url, link_title, Can_Share, Share_*);
 * shown like WebActivity.
 */
public class TbsActivity extends WebActivity {
}
