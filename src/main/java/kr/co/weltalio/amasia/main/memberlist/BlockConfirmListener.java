/*
 * Confirm handler for the block dialog: when clicked, it sends an addBlock request with the stored
 * token, both user IDs and the caller's gender. Exactly one of the two fragment fields is set,
 * depending on which constructor built the object, and that choice decides whether the response
 * goes to BlockRequestCallback with the view fragment or to BlockResponseCallback with the list
 * fragment.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.view.View;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.ApiFactory;

class BlockConfirmListener implements View.OnClickListener {

    final MemberListFragment fragment;
    final String token;
    final String myUserId;
    final String targetUserId;
    final String gender;
    final UserModel model;
    /**
     * Set instead of fragment when the dialog was opened from MemberViewFragment; that flow goes
     * through BlockRequestCallback, which has the fragment send the block notice.
     */
    final MemberViewFragment viewFragment;

    /**
     * Used by the member list; myUserId is the blocking user and targetUserId the user being
     * blocked, and viewFragment is left null so onClick takes the list path.
     */
    BlockConfirmListener(MemberListFragment fragment, String token, String blockFromId, String blockUserId, String userGender, UserModel model) {
        this.fragment = fragment;
        this.token = token;
        this.myUserId = blockFromId;
        this.targetUserId = blockUserId;
        this.gender = userGender;
        this.model = model;
        this.viewFragment = null;
    }

    BlockConfirmListener(MemberViewFragment fragment, String token, String myUserId, String targetUserId, String gender, UserModel user) {
        this.fragment = null;
        this.viewFragment = fragment;
        this.token = token;
        this.myUserId = myUserId;
        this.targetUserId = targetUserId;
        this.gender = gender;
        this.model = user;
    }

    /**
     *  차단 confirm button click listener
     */
    @Override
    public void onClick(View v) {
        // A non-null viewFragment marks the second constructor; the early return keeps the list
        // path from also running, which would send a second request with a null fragment.
        if (viewFragment != null) {
            ApiFactory.INSTANCE.getApiForFragment(viewFragment)
                    .addBlock(token, myUserId, targetUserId, gender)
                    .enqueue(new BlockRequestCallback(this, viewFragment));
            return;
        }
        // Only reached when fragment was set by the first constructor; BlockResponseCallback
        // relies on that when it calls back into listener.fragment.
        ApiFactory.INSTANCE.getApiForFragment(fragment)
                .addBlock(token, myUserId, targetUserId, gender).enqueue(new BlockResponseCallback(this, fragment));
    }
}
