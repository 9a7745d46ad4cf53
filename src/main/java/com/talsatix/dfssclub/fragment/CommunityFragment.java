/*
 * Puts one TopicFragment into the community frame and gives it the listener this fragment was
 * handed, which must be set before init runs for the child to get it.
 */
package com.talsatix.dfssclub.fragment;

import com.talsatix.dfssclub.R;

/**
 * The community tab: holds the topic feed (TopicFragment), which reports its reply bar through
 * OnSetRadioGroupVisibilityListener so MainFragment can hide the tab bar.
 */
public class CommunityFragment extends DataLoadFragment {
    private OnSetRadioGroupVisibilityListener listener;

    public interface OnSetRadioGroupVisibilityListener {
        void OnSetRadioGroupVisibility(boolean isShow, MainFragment.OnReplyLayoutActionListener listener);
    }

    public void setOnSetRadioGroupVisibilityListener(OnSetRadioGroupVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_community;
    }

    @Override
    protected void init() {
        // A TopicFragment restored after recreation is a new instance without the listener, so it
        // is wired again instead of being replaced.
        if (getChildFragmentManager().findFragmentById(R.id.community_content_frame) instanceof TopicFragment) {
            ((TopicFragment) getChildFragmentManager().findFragmentById(R.id.community_content_frame)).setOnSetRadioGroupVisibilityListener(listener);
            return;
        }
        // Any other fragment already in the frame is left alone and no TopicFragment is added.
        if (getChildFragmentManager().findFragmentById(R.id.community_content_frame) != null) return;
        TopicFragment topicFragment = new TopicFragment();
        topicFragment.setOnSetRadioGroupVisibilityListener(listener);
        getChildFragmentManager().beginTransaction().add(R.id.community_content_frame, topicFragment).commit();
    }
}
