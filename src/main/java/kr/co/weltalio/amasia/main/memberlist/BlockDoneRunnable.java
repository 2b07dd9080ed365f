/*
 * Runs on the UI thread after the block notice is sent: shows a toast with the blocked user's
 * nickname, closes the progress dialog and drops that user from the list. In preview mode it also
 * records the ID in the session, so MemberListFragment.onLeave removes that user again after
 * resetting the adapter.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.widget.Toast;

import com.ahing.korean.R;

import session.AppSession;

class BlockDoneRunnable implements Runnable {

    final ChatMessageListener listener;

    BlockDoneRunnable(ChatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String templateString = listener.fragment.getString(R.string.block_blocked);
        // block_blocked is a format template whose placeholder receives the nickname.
        String message = String.format(templateString, listener.model.getNickname());
        Toast.makeText(listener.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        listener.fragment.dismissProgressDialog();

        listener.fragment.removeUserFromList(listener.model.getUserId());

        // 프리뷰 모드일 경우 매칭 유저의 새로고침시 차단당한 유저를 제외
        if (MemberListFragment.isPreviewMode) {
            AppSession.getInstance().previewBlockedUserIds.add(listener.model.getUserId());
        }
    }
}
