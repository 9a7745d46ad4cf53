/*
 * Only holds a nested callback interface; the class has no members.
 */
package com.talsatix.dfssclub.fragment;

/**
 * 驾校搜索：取消搜索的回调
 */
public class ClubSearchFragment {

	public interface OnCancelClickListener {
		void onCancelSearch();
	}
}
