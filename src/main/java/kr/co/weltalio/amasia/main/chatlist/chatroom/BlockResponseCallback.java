/*
 * Finishes a block started by BlockClickListener. When the reply carries block data, it records
 * the block in BlockManager, asks the chat room to leave for the blocked user, and then refreshes
 * the room's block overlay. A failed request does nothing.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom;

import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.AMActivity;

import retrofit2.Response;

class BlockResponseCallback extends AMCallback<AMResponse<BlockModel>> {

    final BlockClickListener listener;

    BlockResponseCallback(BlockClickListener listener, AMActivity activity) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void onResponse(Response<AMResponse<BlockModel>> response) {
        // A reply without data stops here, so nothing is recorded and the room stays open.
        if (response.body().data == null) return;
        // The block must be recorded before updateBlockState runs below, because that method
        // checks BlockManager.isBlocked to decide whether the overlay appears.
        BlockManager.getInstance().addBlock(response.body().data);
        listener.activity.leaveAfterBlock(listener.user);
        listener.activity.updateBlockState();
    }

    @Override
    public void onFailure(Throwable throwable) {
    }
}
