/*
 * Pages through the current user's transaction logs for the LogsView. Each load counts the
 * matching rows through the model, recomputes totalPage, clamps currentPage, then asks the model
 * for one page-sized window and reports the new position to the view. currentPage and totalPage
 * persist between calls, so next and prev move from the last loaded page and re-read the count
 * every time.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import android.database.Cursor;

import com.zalsavan.rbcmobileapp.activity.model.LogsModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.LogsView;
import com.zalsavan.rbcmobileapp.data.database.tables.TransactionLogList;
import com.zalsavan.rbcmobileapp.data.logs.LogsAdapter;
import com.zalsavan.rbcmobileapp.data.user.User;

/**
 * Pages through the signed-in user's transaction logs, TransactionLogList.MAX_ITEMS per page. A
 * null transType pages through every type.
 */
public class LogsController {

    LogsView mView;
    LogsModel mModel;

    /**
     * 1-based; after every load it lies between 1 and totalPage.
     */
    private int currentPage = 1;
    private int totalPage = 1;

    public LogsController(LogsView view, LogsModel model) {
        mView = view;
        mModel = model;
    }

    /**
     * Going back to page 1 is needed when the filter changes, since the old page number may not
     * exist for the new type.
     */
    public void loadLogs(String transType) {
        currentPage = 1;
        loadPage(transType);
    }

    /**
     * On the last page the same page is reloaded, so the view is still refreshed.
     */
    public void next(String transType) {
        if (currentPage < totalPage) {
            currentPage++;
        }
        loadPage(transType);
    }

    public void prev(String transType) {
        if (currentPage > 1) {
            currentPage--;
        }
        loadPage(transType);
    }

    private void loadPage(String transType) {
        User user = new UserModel().getCurrentUser(mView.getContext());

        int count;
        if (transType == null) {
            // The selection keeps ? placeholders, and the regcode and type are passed as separate
            // arguments.
            count = mModel.getLogsCount(TransactionLogList.COLUMN_REGCODE + " = ? ", user.getRegCode());
        } else {
            count = mModel.getLogsCount(TransactionLogList.COLUMN_REGCODE + " = ? and "
                    + TransactionLogList.COLUMN_TRANS_TYPE + " = ? ", user.getRegCode(), transType);
        }

        // An empty log still counts as one page, which shows the "no logs" row.
        totalPage = (count + TransactionLogList.MAX_ITEMS - 1) / TransactionLogList.MAX_ITEMS;
        if (totalPage < 1) {
            totalPage = 1;
        }
        // This matters when rows disappeared or the filter narrowed. With MAX_ITEMS of 10, a drop
        // from 23 to 15 rows leaves 2 pages, so page 3 becomes 2.
        if (currentPage > totalPage) {
            currentPage = totalPage;
        }

        // The offset skips the earlier pages. For example, page 3 with 10 per page starts at row
        // 20.
        mModel.loadLogs(user.getRegCode(), transType, (currentPage - 1) * TransactionLogList.MAX_ITEMS,
                TransactionLogList.MAX_ITEMS);
        mView.updatePagination(currentPage, totalPage);
    }

    public LogsAdapter createTransList(Cursor cursor) {
        // Builds the list adapter over whatever cursor the model delivered, using the view's
        // context.
        return new LogsAdapter(mView.getContext(), cursor, 0);
    }
}
