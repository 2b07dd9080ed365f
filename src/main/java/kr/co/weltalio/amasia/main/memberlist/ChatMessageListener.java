/*
 * Receives the ChatMessenger callback after a block notice is sent and hands the finishing UI work
 * to BlockDoneRunnable on the UI thread. If the fragment is no longer attached to an activity, the
 * callback does nothing, so no toast appears and the list is not updated.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.app.Activity;

import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.util.ChatMessenger;

class ChatMessageListener implements ChatMessenger.MessageCallback {

    final MemberListFragment fragment;
    final UserModel model;

    ChatMessageListener(MemberListFragment fragment, UserModel user) {
        this.fragment = fragment;
        this.model = user;
    }

    @Override
    public void onMessage(MessageModel m) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new BlockDoneRunnable(this));
    }
}
