// Stand-in for the material-dialogs library: a small working dialog on android.app.AlertDialog
// with a title, content, a text input or single-choice items, and two buttons that call back.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Builder.show() builds and shows an AlertDialog at once and returns a bare MaterialDialog that
 * only identifies the dialog to callbacks; unlike the library's MaterialDialog, it has no methods
 * such as dismiss() or getInputEditText(). The input, single-choice and positive callbacks all run
 * from the positive button's click, in that order.
 */
public class MaterialDialog {

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, content, positiveText, negativeText, inputHint, inputPrefill;
        private int backgroundColor, titleColor, contentColor;
        private InputCallback inputCallback;
        private SingleButtonCallback onPositive, onNegative;
        private CharSequence[] items;
        private int selectedIndex;
        private ListCallbackSingleChoice singleChoiceCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }

        public Builder items(List<String> items) {
            this.items = items.toArray(new CharSequence[0]);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            singleChoiceCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            final MaterialDialog dialog = new MaterialDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            body.setPadding(48, 32, 48, 0);
            // An unset title or content colour stays 0, which is fully transparent, so that text
            // is invisible; material-dialogs falls back to theme colours instead.
            addText(body, title, titleColor, 20);
            addText(body, content, contentColor, 16);
            final EditText input = inputCallback == null ? null : new EditText(context);
            if (input != null) {
                input.setId(android.R.id.input);
                input.setHint(inputHint);
                input.setText(inputPrefill);
                input.setTextColor(contentColor);
                body.addView(input);
            }
            builder.setView(body);
            if (items != null) {
                builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selectedIndex = which;
                    }
                });
            }
            // A dialog with no positive text still gets an "OK" button here, whereas
            // material-dialogs leaves the positive button out of a plain dialog with no positive
            // text.
            builder.setPositiveButton(positiveText != null ? positiveText : "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (input != null) {
                        inputCallback.onInput(dialog, input.getText());
                    }
                    if (singleChoiceCallback != null && selectedIndex >= 0) {
                        singleChoiceCallback.onSelection(dialog, null, selectedIndex, items[selectedIndex]);
                    }
                    if (onPositive != null) {
                        onPositive.onClick(dialog, DialogAction.POSITIVE);
                    }
                }
            });
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onNegative != null) {
                            onNegative.onClick(dialog, DialogAction.NEGATIVE);
                        }
                    }
                });
            }
            AlertDialog alertDialog = builder.create();
            // An unset background colour is 0, so the window background becomes transparent,
            // unlike material-dialogs, which uses the theme's background.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
            alertDialog.show();
            return dialog;
        }

        private void addText(LinearLayout body, CharSequence text, int color, int size) {
            if (text != null) {
                TextView view = new TextView(context);
                view.setText(text);
                view.setTextColor(color);
                view.setTextSize(size);
                body.addView(view);
            }
        }
    }
}
