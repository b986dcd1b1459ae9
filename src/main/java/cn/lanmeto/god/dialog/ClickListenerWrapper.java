/*
 * Forwards dialog clicks to a wrapped listener. Once installWindowListener has run on API 18 or
 * later, it drops that listener when the dialog window detaches.
 */
package cn.lanmeto.god.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ViewTreeObserver;

public class ClickListenerWrapper implements DialogInterface.OnClickListener {

  /**
   * Set to null on window detach; from then on onClick does nothing.
   */
  private DialogInterface.OnClickListener delegate;

  public static ClickListenerWrapper wrap(DialogInterface.OnClickListener listener) {
    return new ClickListenerWrapper(listener);
  }

  private ClickListenerWrapper(DialogInterface.OnClickListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (delegate != null) {
      delegate.onClick(dialog, which);
    }
  }

  public void installWindowListener(Dialog dialog) {
    // Window attach listeners exist only from API 18. Below that level this class never releases
    // the delegate.
    if (Build.VERSION.SDK_INT >= 18) {
      dialog.getWindow().getDecorView().getViewTreeObserver()
          .addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override public void onWindowAttached() {
            }

            @Override public void onWindowDetached() {
              delegate = null;
            }
          });
    }
  }
}
