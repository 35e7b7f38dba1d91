/*
 * Shows a loading layout in a dialog sized to the display. close can be called from any thread: it
 * posts the dismiss to the activity's UI thread and only dismisses if the dialog is showing.
 */
package com.rennevan.visit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannevo.lhjk.R;

public class LoadingDialog extends Dialog {
  private Activity mActivity;
  private TextView loadingText;

  public LoadingDialog(Activity activity) {
    super(activity, R.style.dialog_normal);
    mActivity = activity;
    setContentView(R.layout.dlg_loading);
    setProperty();
  }



  public void setMessage(String msg) {
  }

  public void close() {

    // close does nothing once the activity is finishing.
    if (!mActivity.isFinishing()) {
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (isShowing()) {
            dismiss();
          }
        }
      });
    }
  }

  private void setProperty() {
    Window dialogWindow = this.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();

    Display d = this.getWindow().getWindowManager().getDefaultDisplay();
    // A multiplier of 1 makes the window the same size as the display.
    lp.height = (int)(d.getHeight()*1);
    lp.width = (int)(d.getWidth() *1);
    dialogWindow.setAttributes(lp);
  }
}
