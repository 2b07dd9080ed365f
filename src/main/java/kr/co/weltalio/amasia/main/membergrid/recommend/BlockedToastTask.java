/*
 * Runs the last step of a block on the UI thread: it shows a toast naming the blocked user, closes
 * the progress dialog opened before the notice was sent, and removes that user from the
 * recommendation list.
 */
package kr.co.weltalio.amasia.main.membergrid.recommend;

import android.widget.Toast;

import com.ahing.korean.R;

class BlockedToastTask implements Runnable {

    final PostBlockListener postBlockListener;

    BlockedToastTask(PostBlockListener postBlockListener) {
        this.postBlockListener = postBlockListener;
    }

    @Override
    public void run() {
        // The string resource is a format pattern whose placeholder takes the nickname.
        String toastMessage = String.format(
                postBlockListener.activity.getString(R.string.block_blocked),
                postBlockListener.model.getNickname()
        );

        Toast.makeText(postBlockListener.activity, toastMessage, Toast.LENGTH_SHORT).show();
        postBlockListener.activity.dismissProgressDialog();

        postBlockListener.activity.removeUserFromList( postBlockListener.model.getUserId() );
    }

}
