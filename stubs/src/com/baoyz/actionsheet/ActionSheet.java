// Replacement for the ActionSheet library (com.baoyz.actionsheet): a bottom dialog with the other
// buttons in order and the cancel button last, built in code (no resources).
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActionSheet extends Dialog {

    /**
     * Fixed colours here. The ActionSheet library styles its buttons and text from theme
     * attributes instead.
     */
    private static final int OTHER_BACKGROUND = 0xFFFFFFFF;
    private static final int CANCEL_BACKGROUND = 0xFFE0E0E0;
    private static final int TEXT_COLOR = 0xFF333333;

    private final ActionSheetListener mListener;
    private boolean mCancelled;

    public interface ActionSheetListener {
        void onOtherButtonClick(ActionSheet actionSheet, int index);

        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }

    /**
     * The sheet is a plain Dialog, so the FragmentManager is not needed.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    private ActionSheet(Context context, String cancelTitle, String[] otherTitles,
                        boolean cancelableOnTouchOutside, ActionSheetListener listener) {
        super(context);
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(cancelableOnTouchOutside);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < otherTitles.length; i++) {
            final int index = i;
            layout.addView(createButton(context, otherTitles[i], OTHER_BACKGROUND, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onOtherButtonClick(ActionSheet.this, index);
                    dismiss();
                }
            }));
        }
        layout.addView(createButton(context, cancelTitle, CANCEL_BACKGROUND, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        }));
        setContentView(layout);

        // 取消（按钮、外部点击、返回键）先于关闭到达
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCancelled = true;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mListener.onDismiss(ActionSheet.this, mCancelled);
            }
        });

        Window window = getWindow();
        // The sheet appears at the bottom at once, without the slide-in animation that the library
        // plays.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static Button createButton(Context context, String title, int background,
                                       View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(title);
        button.setTextColor(TEXT_COLOR);
        button.setBackgroundColor(background);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 1;
        button.setLayoutParams(params);
        return button;
    }

    public static class Builder {

        private final Context mContext;
        private String mCancelTitle;
        private String[] mOtherTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Nothing comes back here. The library's Builder.show() returns the ActionSheet it has
         * shown.
         */
        public void show() {
            new ActionSheet(mContext, mCancelTitle, mOtherTitles, mCancelableOnTouchOutside, mListener).show();
        }
    }
}
