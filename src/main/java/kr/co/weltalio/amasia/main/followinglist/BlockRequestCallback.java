/*
 * Receives the add-block reply, stores the returned block in BlockManager, then has the fragment
 * that opened the dialog send the block chat message for the listener's user. All of its context
 * comes from the BlockConfirmListener it was created with.
 */
package kr.co.weltalio.amasia.main.followinglist;

import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.BaseFragment;

import retrofit2.Response;

class BlockRequestCallback extends AMCallback<AMResponse<BlockModel>> {
    final BlockConfirmListener listener;
    BlockRequestCallback(BlockConfirmListener listener, BaseFragment fragment) {
        super(fragment);
        this.listener = listener;
    }

    @Override
    public void onResponse(Response<AMResponse<BlockModel>> response) {
        // A reply without data stops here, so neither the local block list nor the chat message is
        // touched.
        if (response.body().data == null) return;
        BlockModel blockModel = response.body().data;
        BlockManager.getInstance().addBlock(blockModel);

        // 채팅 메시지 보내기
        if (listener.publisherFragment != null) {
            // The publisher fragment is checked first because the listener's fragment field is
            // null in that case.
            listener.publisherFragment.sendBlockMessage(listener.model);
            return;
        }
        listener.fragment.sendBlockMessage(listener.model);
    }

    @Override
    public void onFailure(Throwable t) {}
}
