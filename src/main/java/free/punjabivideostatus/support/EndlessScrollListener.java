/*
 * Watches a linear list's scrolling, calls onLoadMore when the last rows come into view, and calls
 * onVisibleItemChanged with the first visible position on every scroll event. It records the item
 * count seen at the last load, so it fires once per growth of the list: after a load it waits
 * until the count exceeds that total by more than one before arming again.
 */
package free.punjabivideostatus.support;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public static String logTag = "a";
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int totalItemCount, firstVisibleItem, visibleItemCount;
    private boolean isLoading = true;
    private int previousTotal = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        visibleItemCount = view.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // An empty view resets the state, as after the list has been cleared, so the next growth
        // arms loading afresh.
        if (visibleItemCount == 0) {
            isLoading = true;
            previousTotal = 0;
        }

        // More than one extra row is needed, so a lone placeholder row added while loading does
        // not re-arm the trigger.
        if (isLoading && (totalItemCount > previousTotal + 1)) {
            isLoading = false;
            previousTotal = totalItemCount;
        }

        // For example, 20 items with 6 visible and the first visible at 13 gives 14 <= 14, so the
        // next page is requested and loading is blocked until the list grows.
        if (!isLoading && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + 1))) {
            currentPage++;
            Log.d("Currentpage+++++",""+currentPage);
            onLoadMore(currentPage);
            isLoading = true;
        }
        onVisibleItemChanged(firstVisibleItem);
    }

    public abstract void onLoadMore(int currentPage);

    public abstract void onVisibleItemChanged(int position);
}
