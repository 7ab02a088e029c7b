/*
 * Builds a two-button message dialog. A Builder collects the title, message, button texts and
 * listeners, and create() inflates custom_dialog with no window title and wires both buttons. A
 * click passes the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE to that button's listener, or
 * closes the dialog when no listener was given. A listener that wants the dialog closed must
 * dismiss it itself.
 */
package com.lannelio.ly.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannelio.ly.R;

/**
 * 提示对话框：标题、内容、确定和取消两个按钮（custom_dialog 布局）
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Values wait here until create(); any string never set stays null.
         */
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * listener 为 null 时点击只关闭对话框
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * 按 Builder 当前的内容创建对话框（Builder 可重复使用）
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView, since the platform rejects window feature requests
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog);
            ((TextView) dialog.findViewById(R.id.custom_dialog_title_tv)).setText(title);
            ((TextView) dialog.findViewById(R.id.custom_dialog_message_tv)).setText(message);
            // Texts and listeners are passed in per call, so changing the Builder later does not
            // affect a dialog already created.
            setButton(dialog, R.id.custom_dialog_positive_btn, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, R.id.custom_dialog_negative_btn, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void setButton(final CustomDialog dialog, int id, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            Button button = (Button) dialog.findViewById(id);
            // A null text leaves the button blank.
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passing which lets one listener serve both buttons by checking
                        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
