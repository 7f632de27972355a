package itemlistener;

/**
 * Row click listener of BaseRecyclerAdapter.setOnItemClickListener.
 */
public interface OnItemClickListener {
    void onItemClick(Object item, int position, int viewId);
}
