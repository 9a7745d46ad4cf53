/*
 * A page request goes out from initList and from onScroll; initParams adds the cursor and page
 * size, and disposeResult parses the reply with getPageClass, appends to entries and rows, and
 * stores the next cursor. isLoading and isLoadEnd are the state shared by these methods that gates
 * onScroll, so it waits for the pending reply and stops asking once a short page has come back.
 */
package com.talsatix.dfssclub.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list fragments loaded ten entries a page ("takenId", "takeCount"), the next page
 * loading when the list is scrolled to its end. A row shows the rowText of its entry.
 */
public abstract class PagedListFragment<T> extends DataLoadFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    private static final int TAKE_COUNT = 10;
    /**
     * Kept in step with rows: each item appends its entry and its row text together, so a row
     * position is also an index into entries, which onItemClick relies on.
     */
    protected final List<T> entries = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Cursor for the next page: empty for the first request, then the takenId of the last
     * successful reply.
     */
    private String takenId = "";
    /**
     * True from a page request until disposeResult runs for any API; onScroll sends nothing while
     * it is set.
     */
    private boolean isLoading;
    /**
     * Set from the size of each reply; once true, onScroll sends no more page requests.
     */
    private boolean isLoadEnd;

    protected abstract API getPageApi();

    protected abstract Class<? extends ResultPage<T>> getPageClass();

    protected abstract String rowText(T entry);

    protected void addPageParams(MParam param) {
    }

    protected void onEntryClick(T entry) {
    }

    /** After a page is added to the list. */
    protected void onPageShown() {
    }

    /** Shows the entries in listView and loads the first page. */
    protected void initList(ListView listView) {
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // Set before the first request so onScroll cannot start a second one while it is pending.
        isLoading = true;
        loadData(getPageApi(), true);
    }

    @Override
    protected void initParams(MParam param) {
        // Only the paged API gets the cursor and page size; other requests a subclass loads pass
        // through unchanged.
        if (param.getApi() == getPageApi()) {
            param.addParam("takenId", takenId);
            param.addParam("takeCount", TAKE_COUNT);
            addPageParams(param);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        isLoading = false;
        // A null, foreign or failed reply only clears isLoading and keeps takenId and isLoadEnd,
        // so the next scroll to the end asks for the same page again.
        if (result == null || api != getPageApi()) return;
        ResultPage<T> res = fromJson(result, getPageClass());
        if (!res.isSuccess()) {
            showToast(res.getFriendlyMessage());
            return;
        }
        List<T> items = res.getData().getItems();
        // A missing list counts as an empty page, which ends paging.
        if (items == null) {
            items = new ArrayList<>();
        }
        takenId = res.getData().getTakenId();
        // Example: ten items keep paging on, seven end it; if the last page has exactly ten, one
        // more request returns none and ends it.
        isLoadEnd = items.size() < TAKE_COUNT;
        for (T item : items) {
            entries.add(item);
            rows.add(rowText(item));
        }
        adapter.notifyDataSetChanged();
        onPageShown();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onEntryClick(entries.get(position));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 15 plus visibleItemCount 5 reaches totalItemCount 20, so the
        // last row is visible and the next page loads; with totalItemCount 0 nothing loads here.
        if (!isLoading && !isLoadEnd && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoading = true;
            loadData(getPageApi(), false);
        }
    }
}
