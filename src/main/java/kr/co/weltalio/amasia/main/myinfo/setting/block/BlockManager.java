/*
 * Keeps one in-memory list of the current user's blocks for the whole process, with locally added
 * blocks placed first. fetchBlocks replaces the list with the server's copy, and lookups and
 * removal match on the blocked user's id by linear scan. getBlocks hands out the live list, so
 * callers see later removals and clear, but not a replacement by setBlocks until they call
 * getBlocks again.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.block;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;

import session.AppSession;

import retrofit2.Response;

public class BlockManager {
    private List<BlockModel> blocks;

    private static BlockManager instance;
    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static BlockManager getInstance() {
        if (instance == null) {
            instance = new BlockManager();
        }
        return instance;
    }

    private BlockManager() {
        blocks = new ArrayList<>();
    }

    public interface BlockListCallback {
        void onSuccess();
        void onFailure();
    }

    public void addBlock(BlockModel block) {
        // Index 0 puts a newly blocked user at the top of the list.
        blocks.add(0, block);
    }

    /**
     * Returns the block id of the first entry whose user matches, or -1 when that user is not
     * blocked.
     */
    public long getBlockId(String userId) {
        for (BlockModel blockModel : blocks) {
            if (blockModel.getUser().getUserId().equals(userId)) {
                return blockModel.getId();
            }
        }
        return -1;
    }

    public void fetchBlocks(final BlockListCallback callback) {
        ApiFactory.INSTANCE.getApi().blockList(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId())
                .enqueue(new AMCallback<AMResponse<List<BlockModel>>>() {
                    @Override
                    public void onResponse(Response<AMResponse<List<BlockModel>>> response) {
                        // The server list becomes the new list itself; callers still holding the
                        // old reference from getBlocks keep the old list.
                        setBlocks(response.body().data);
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // After a failed fetch the list is empty until a later successful
                        // fetchBlocks or setBlocks.
                        setBlocks(new ArrayList<BlockModel>());
                        callback.onFailure();
                    }
                });
    }

    public List<BlockModel> getBlocks() {
        return blocks;
    }

    public boolean isBlocked(String userId) {
        for (BlockModel blockModel : blocks) {
            if (blockModel.getUser().getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    public void removeBlock(String userId) {
        for (BlockModel blockModel : blocks) {
            if (blockModel.getUser().getUserId().equals(userId)) {
                // Breaks right after removing, since continuing the for-each over a modified
                // ArrayList would throw ConcurrentModificationException; only the first match is
                // removed.
                blocks.remove(blocks.indexOf(blockModel));
                break;
            }
        }
    }

    public void clear() {
        // Empties the shared list in place, so holders of the getBlocks reference see it empty
        // too.
        blocks.clear();
    }

    public void setBlocks(List<BlockModel> blocks) {
        // Keeps the given list itself, not a copy.
        this.blocks = blocks;
    }

}
