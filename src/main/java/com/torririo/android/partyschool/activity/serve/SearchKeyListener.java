package com.torririo.android.partyschool.activity.serve;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener
    implements android.content.DialogInterface.OnKeyListener {

        final SearchActivity searchActivity;

        SearchKeyListener(SearchActivity searchactivity) {
            super();
            searchActivity = searchactivity;
        }
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        boolean flag = true;
        // Key code 4 is Back. Only a fresh press cancels the dialog and is passed on. All other
        // keys, including held Back repeats, are consumed.
        if (i == 4
                && keyevent.getRepeatCount() == 0) {
            searchActivity.progressDialog.cancel();
            flag = false;
        }
        return flag;
    }
}
