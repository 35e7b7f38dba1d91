/*
 * Shows a titled list of strings in a dialog whose width is a fraction of the screen. The nested
 * Builder collects a title, the items, an item listener and a cancelable flag. Its create method
 * inflates the list layout, binds the items through an ArrayAdapter and wires item taps to the
 * listener. show resizes the window to 90 percent of the display width on every call before
 * handing off to the base dialog.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;

public class CustomListAlertDialog extends Dialog {

    public CustomListAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomListAlertDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // The width is recomputed on each show, so a display width that changed since the last
        // show is picked up.
        setDialogWidth(this, 0.9f);
        super.show();
    }

    /**
     * 按屏幕宽度的比例设置dialog的宽度
     */
    public static void setDialogWidth(Dialog dialog, float percent) {
        // The display's pixel width is multiplied by percent and written into the window's layout
        // params. Other params, including height, keep their current values.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(d);

        // The cast truncates: 1081 pixels at 0.9 is 972.9, which becomes 972.
        int width = (int) (d.widthPixels * percent);
        p.width = width;
        window.setAttributes(p);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        /**
         * These values are filled by the setters and read only in create. items feeds the adapter
         * directly, so it must be set before create.
         */
        private Context context;
        private String title;

        /**
         * Defaults to true. create applies this flag to both back-key cancel and outside-touch
         * cancel.
         */
        private boolean isCancelable = true;
        private DialogInterface.OnClickListener listener;
        private String[] items;
        private ListView listView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            // The resource string is resolved at once through the builder's context, so an unknown
            // id fails here rather than in create.
            this.title = (String) context.getResources().getString(title);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
            // The array is kept by reference, so changes made to it before create appear in the
            // list.
            this.items = items;
            this.listener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CustomListAlertDialog create() {
            // Each create call builds a new dialog and view tree, so one builder can produce
            // several independent dialogs.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomListAlertDialog dialog = new CustomListAlertDialog(context,
                    R.style.CustomListAlertDialog);
            View layout = inflater.inflate(R.layout.customlist_alert_dialog, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(androidx.media.R.id.title)).setText(title);
            // The builder's listView field is overwritten on every create and always refers to the
            // last dialog built.
            listView = (ListView) layout.findViewById(R.id.list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.customlist_alert_dialog_item, items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Without a listener, taps do nothing and the dialog stays open. With one, it
                    // receives the dialog and the zero-based position (2 for the third item)
                    // before the dialog is dismissed.
                    if (listener != null) {
                        listener.onClick(dialog, position);
                        dialog.dismiss();
                    }
                }
            });

            dialog.setContentView(layout);
            // Both cancel modes follow one flag, so a non-cancelable list closes only through an
            // item tap or code.
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelable);
            return dialog;
        }
    }
}
