/*
 * Handles the addBlock response for the member list path. When the body carries data, it records
 * the new block in BlockManager and then has the list fragment send the block notice through
 * createChatRoom; a body without data stops there, so neither the local block list nor the screen
 * changes.
 */
package kr.co.weltalio.amasia.main.memberlist;

import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.BaseFragment;

import retrofit2.Response;

class BlockResponseCallback extends AMCallback<AMResponse<BlockModel>> {

    final BlockConfirmListener confirmListener;

    BlockResponseCallback(BlockConfirmListener confirmListener, BaseFragment fragment) {
        super(fragment);

        this.confirmListener = confirmListener;
    }

    @Override
    public void onResponse(Response<AMResponse<BlockModel>> response) {
        if (response.body().data == null) return;
        BlockModel model = response.body().data;
        BlockManager.getInstance().addBlock(model);

        BlockConfirmListener listener = this.confirmListener;
        // listener.fragment is non-null here because BlockConfirmListener only uses this callback
        // when it was built with a MemberListFragment.
        listener.fragment.createChatRoom(listener.model);
    }

    @Override
    public void onFailure(Throwable t) {}

}
