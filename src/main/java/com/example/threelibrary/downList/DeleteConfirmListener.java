/*
 * Performs the deletion once the user confirms: it deletes the image file at the long-pressed
 * position, drops that path from the fragment's list, writes the shortened list back under the
 * cache key that loadData reads, then reloads the grid from that cache.
 */
package com.example.threelibrary.downList;

import com.example.threelibrary.util.FileImageUtils;
import com.example.threelibrary.util.TrStatic;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class DeleteConfirmListener implements OnConfirmListener {
    final DeleteLongClickListener listener;

    DeleteConfirmListener(DeleteLongClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void onConfirm() {

        //找到图片路径删除

        FileImageUtils.deleteFile(listener.adapter.fragment.imagePaths.get(listener.position));
        // Removal comes after deleteFile because the path must still sit at this index when
        // deleteFile looks it up.
        listener.adapter.fragment.imagePaths.remove(listener.position);
        TrStatic.saveObjectCache("mydonwImgList", listener.adapter.fragment.imagePaths);
        listener.adapter.fragment.loadData(listener.adapter.fragment.page);
        TrStatic.toast("删除成功了");
    }
}
