/*
 * Finds the web view with id webview in the decor view of NoctibusActivity's window, or in a given
 * view, and stores it in the activity's field. unbind clears that field.
 */
package it.gm.buspavia;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NoctibusActivity_ViewBinding implements Unbinder {
    private NoctibusActivity target;

    public NoctibusActivity_ViewBinding(NoctibusActivity noctibusActivity) {
        this(noctibusActivity, noctibusActivity.getWindow().getDecorView());
    }

    public NoctibusActivity_ViewBinding(NoctibusActivity target, View source) {
        this.target = target;
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    public void unbind() {
        NoctibusActivity target = this.target;
        // unbind works only once: it nulls target, so a second call reaches the throw.
        if (target != null) {
            this.target = null;
            target.webview = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
