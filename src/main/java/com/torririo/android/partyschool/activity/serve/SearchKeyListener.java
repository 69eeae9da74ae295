package com.torririo.android.partyschool.activity.serve;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener
    implements DialogInterface.OnKeyListener {

        final SearchActivity searchActivity;

        SearchKeyListener(SearchActivity searchActivity) {
            this.searchActivity = searchActivity;
        }
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = true;
        // Only a fresh Back press cancels the dialog and is passed on. All other
        // keys, including held Back repeats, are consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            searchActivity.progressDialog.cancel();
            consumed = false;
        }
        return consumed;
    }
}
