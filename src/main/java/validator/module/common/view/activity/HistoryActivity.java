/*
 * Shows codes fetched ten at a time through HistoryPresenter, which answers through the ViewAction
 * callbacks. callAPI works out the page number from how many rows the adapter already holds, and
 * onGetHistory appends the rows it gets back and records the server's total. The models list is
 * shared with the adapter, and the loading flag is shared by callAPI, the scroll listener and
 * onGetHistory so that only one request runs at a time. The presenter reaches the activity and the
 * permission request code through getActivity and getRequestPhoneStatus.
 */
package validator.module.common.view.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import validator.R;
import validator.module.common.adapter.HistoryAdapter;
import validator.module.common.contract.HistoryContract;
import validator.module.common.model.Code;
import validator.module.common.model.History;
import validator.module.common.present.HistoryPresenter;

/**
 * Paged list of previously received codes. A long press on a row copies its code to the
 * clipboard. Pull-to-refresh reloads from page 1, and scrolling to the bottom loads the next page.
 */
public class HistoryActivity extends AppCompatActivity implements HistoryContract.ViewAction {

    /**
     * Request code that onRequestPermissionsResult matches against; getRequestPhoneStatus hands
     * the same value out, so both places stay in step.
     */
    private final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 7000;

    private HistoryPresenter presenter;
    private RecyclerView recyclerView;
    private HistoryAdapter adapter;
    /**
     * The adapter reads this same list, so every change to it is followed by notifyDataSetChanged.
     */
    private List<Code> models;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by callAPI and cleared in onGetHistory; while it is true the scroll listener starts no
     * further page request.
     */
    private boolean loading;
    /**
     * Stays -1 until the first response arrives; an item count is never negative, so the "not yet
     * at total" test holds before any total is known.
     */
    private int totalData = -1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new HistoryPresenter(this);
        setContentView(R.layout.history);

        models = new ArrayList<>();
        // The adapter calls this with the chosen Code; its text goes to the clipboard under the
        // label "text/plain", and a toast names the copied value.
        adapter = new HistoryAdapter(models, code -> {

            ClipboardManager clipboard = (ClipboardManager) HistoryActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text/plain", code.getCode()));
            Toast.makeText(HistoryActivity.this, getString(R.string.message_history_code_copied, code.getCode()), Toast.LENGTH_SHORT).show();

        });

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HistoryActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Clearing the rows first brings the item count to 0, so callAPI works out page 0/10+1 =
        // 1.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            HistoryActivity.this.swipeRefreshLayout.setRefreshing(true);
            models.clear();
            adapter.notifyDataSetChanged();
            callAPI();
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll step and read once scrolling settles, so the idle check uses
            // the last position reached.
            int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A request is already in flight, so no second page is asked for.
                if (loading) return;

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: 20 rows and a total of 35; the last visible index is 19, 19+1 == 20
                    // and 20 != 35, so the next page is loaded. Once the count equals the total,
                    // paging stops.
                    if ((lastVisibleItem + 1) == adapter.getItemCount() && adapter.getItemCount() != totalData) {

                        loading = true;
                        callAPI();

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        // First load: the list is empty, so page 1 is requested.
        callAPI();

    }

    /**
     * A grant retries the load. A denial shows a dialog that cannot be cancelled, so the user must
     * either retry or leave.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callAPI();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.message_need_permission_title)
                        .setMessage(R.string.message_need_permission_message)
                        .setPositiveButton(R.string.action_continue, (DialogInterface dialog, int which) -> callAPI())
                        .setNegativeButton(R.string.action_exit, (DialogInterface dialog, int which) -> finish())
                        .setCancelable(false)
                        .show();
            }
        }
    }

    @Override public void showProgress() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override public void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Clears loading whatever the result. A null history changes nothing, and a total that arrives
     * with an empty page is still stored.
     */
    @Override public void onGetHistory(History history) {

        loading = false;

        if (history != null) {

            totalData = history.getTotal();

            if (history.getCodes() != null && !history.getCodes().isEmpty()) {

                models.addAll(history.getCodes());
                adapter.notifyDataSetChanged();

            }

        }

    }

    /**
     * The dialog has no buttons; cancelling it with back or an outside tap finishes the activity.
     */
    @Override public void errorOccurred(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setOnCancelListener((DialogInterface dialog) -> finish())
                .show();
    }

    private void callAPI() {

        loading = true;

        // Integer division on the rows held, e.g. 20 rows gives 20/10 + 1 = page 3; the page size
        // of 10 here must match the one sent below.
        int page = (adapter.getItemCount() / 10) + 1;

        presenter.getHistory(10, page);
    }

    @Override public Activity getActivity() {
        return this;
    }

    @Override public int getRequestPhoneStatus() {
        return PERMISSIONS_REQUEST_READ_PHONE_STATE;
    }
}
