// Stand-in for the LovelyDialog library's LovelyStandardDialog (not the real library): show() opens
// a real android.app.Dialog whose content view (built in code) is a top colour bar with the icon,
// the title, the message and the positive / negative buttons (stacked for VERTICAL, side by side
// for HORIZONTAL). A button runs its listener, then closes the dialog.
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class LovelyStandardDialog {
    public enum ButtonLayout { HORIZONTAL, VERTICAL }

    private final Context context;
    private final ButtonLayout buttonLayout;
    private int topColorRes;
    private int buttonsColorRes;
    private int iconRes;
    private CharSequence title;
    private CharSequence message;
    private boolean cancelable = true;
    private CharSequence positiveText;
    private View.OnClickListener positiveListener;
    private CharSequence negativeText;
    private View.OnClickListener negativeListener;

    public LovelyStandardDialog(Context context, ButtonLayout buttonLayout) {
        this.context = context;
        this.buttonLayout = buttonLayout;
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        topColorRes = colorRes;
        return this;
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        buttonsColorRes = colorRes;
        return this;
    }

    public LovelyStandardDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public LovelyStandardDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public LovelyStandardDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LovelyStandardDialog setMessage(int messageRes) {
        message = context.getText(messageRes);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public LovelyStandardDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public Dialog show() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout top = new FrameLayout(context);
        top.setPadding(pad, pad, pad, pad);
        if (topColorRes != 0) {
            top.setBackgroundColor(ContextCompat.getColor(context, topColorRes));
        }
        ImageView icon = new ImageView(context);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        top.addView(icon, new FrameLayout.LayoutParams(3 * pad, 3 * pad, Gravity.CENTER));
        root.addView(top, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addText(root, title, 20, pad);
        addText(root, message, 16, pad);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(buttonLayout == ButtonLayout.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(pad / 2, 0, pad / 2, pad / 2);
        addButton(buttons, dialog, positiveText, positiveListener);
        addButton(buttons, dialog, negativeText, negativeListener);
        root.addView(buttons, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    private void addText(LinearLayout root, CharSequence text, int sizeSp, int pad) {
        if (text == null) {
            return;
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setPadding(pad, pad, pad, 0);
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addButton(LinearLayout buttons, final Dialog dialog, CharSequence text,
            final View.OnClickListener listener) {
        if (text == null) {
            return;
        }
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        if (buttonsColorRes != 0) {
            button.setTextColor(ContextCompat.getColor(context, buttonsColorRes));
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        buttons.addView(button, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
