/*
 * Handles the server reply to a block request: when the reply carries block data, it is stored in
 * the shared BlockManager and the blocked user is then sent a block message through the fragment
 * that started the request.
 */
package kr.co.weltalio.amasia.main.chatlist;

import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.BaseFragment;

import retrofit2.Response;

class BlockResponseCallback extends AMCallback<AMResponse<BlockModel>> {
    final BlockClickListener clickListener;

    BlockResponseCallback(BlockClickListener clickListener, BaseFragment fragment) {
        super(fragment);
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void onResponse(Response<AMResponse<BlockModel>> response) {
        // A reply without data ends here, so nothing is stored and no message is sent.
        if (response.body().data == null) return;
        BlockManager.getInstance().addBlock(response.body().data);
        // 유저에게 차단 메세지 전송
        clickListener.fragment.sendBlockMessage(clickListener.user);
    }
}
