package kr.co.weltalio.amasia.main.memberlist;

import android.view.View;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.ApiClient;

/**
 * Sends the block request with values captured when the confirmation dialog was built. It keeps
 * the fragment and user so the callback can send the block notice.
 */
class BlockConfirmListener implements View.OnClickListener {
    final String token;
    final String myUserId;
    final String targetUserId;
    final String gender;
    final MemberViewFragment fragment;
    final UserModel user;

    BlockConfirmListener(MemberViewFragment fragment,String token, String myUserId, String targetUserId, String gender, UserModel user) {
        this.fragment = fragment;
        this.token = token;
        this.myUserId = myUserId;
        this.targetUserId = targetUserId;
        this.gender = gender;
        this.user = user;
    }

    /**
     * One request per tap; repeated taps send repeated requests.
     */
    @Override public void onClick(View view) {

        ApiClient.Companion.getApiForFragment(fragment)
                .addBlock(token, myUserId, targetUserId, gender)
                .enqueue(new BlockRequestCallback(
                    BlockConfirmListener.this, fragment));
    }
}
