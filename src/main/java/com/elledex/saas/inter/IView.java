/*
 * Base for request result handlers that carry an optional LoadDialog. showLoad shows the dialog,
 * and hideLoad dismisses it only when it is showing. onError by default just hides it, and
 * subclasses must handle successful JsonObject data in onSuc.
 */
package com.elledex.saas.inter;

import com.google.gson.JsonObject;
import com.elledex.saas.ui.dialog.LoadDialog;

public abstract class IView {

    public LoadDialog loadDialog;

    public abstract void onSuc(JsonObject data);

    public IView(LoadDialog loadDialog) {
        this.loadDialog = loadDialog;
    }


    public void onError(String msg) {
        hideLoad();
    }

    public void showLoad() {
        if(loadDialog != null){
            loadDialog.show();
        }
    }

    public void hideLoad() {
        if(loadDialog != null && loadDialog.isShowing()){
            loadDialog.dismiss();
        }
    }
}
