/*
 * Receives ChatMessenger's callback once the block notice has been sent. It hands BlockedToastTask
 * to runOnUiThread, so the toast, dialog and list changes run on the main thread whichever thread
 * calls back.
 */
package kr.co.weltalio.amasia.main.membergrid.recommend;

import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.util.ChatMessenger;

class PostBlockListener implements ChatMessenger.MessageCallback {
    final MemberRecommendActivity activity;
    final UserModel model;

    PostBlockListener(MemberRecommendActivity activity, UserModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onMessage(MessageModel message) {
        activity.runOnUiThread(new BlockedToastTask(this));
    }
}
