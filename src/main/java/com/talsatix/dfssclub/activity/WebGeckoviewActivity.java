package com.talsatix.dfssclub.activity;

/**
 * The page of a web post while the X5 engine is not ready (link_url, link_title, Can_Share,
 * Share_*); shown like WebActivity.
 */
public class WebGeckoviewActivity extends WebActivity {
}
