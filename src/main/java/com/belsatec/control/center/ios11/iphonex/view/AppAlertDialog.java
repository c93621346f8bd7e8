/*
 * Builds a dimmed alert dialog from the app_alert_dialog layout and drives its title, icons,
 * message, two text buttons and checkbox row directly. The constructor inflates the layout and
 * caches its child views, so every setter relies on it having run. Button clicks and calls to
 * dismiss() both go through onButtonClicked, which runs the caller's listener and then closes the
 * dialog only when dismissChecker is null or its e() returns true. A failed show() falls back to
 * the positive button's click or to that same gated dismiss.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.b;
import com.belsatec.control.center.ios11.iphonex.R;

// 底部弹窗
public final class AppAlertDialog extends AlertDialog implements DialogInterface {

    /**
     * Both paddings are resolved once when the class loads and shared by all instances;
     * BOTTOM_PADDING goes under a custom title, TOP_PADDING above the buttons when the title area
     * is hidden.
     */
    private static final int BOTTOM_PADDING = DimenUtils.getPixelSize(R.dimen.dialog_title_bottom_padding);
    private static final int TOP_PADDING = DimenUtils.getPixelSize(R.dimen.dialog_button_top_padding);
    /**
     * Package-visible so AppAlertDialogBuilder can show or hide it; it holds the view with id
     * button3.
     */
    LinearLayout checkBoxContainer;
    /**
     * Gate read by onButtonClicked; while null, every click and dismiss() closes the dialog.
     */
    b dismissChecker;
    private LinearLayout buttonPanel;
    private AppCompatCheckBox checkBox;
    private View contentView;
    private FrameLayout messageContainer;
    private TextView messageView;
    private TextView negativeButton;
    private ImageView iconView;
    private ImageView secondIconView;
    private TextView positiveButton;
    private FrameLayout titleContainer;
    private TextView titleView;

    public AppAlertDialog(Context context) {
        this(context, R.style.AppAlertDialogTheme);

    }

    public AppAlertDialog(Context context, int theme) {
        super(context, theme);
        // 设置背景遮罩
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A dim amount of 0.4 on the 0 (none) to 1 (black) scale; FLAG_DIM_BEHIND below is what
        // makes the window apply it.
        layoutParams.dimAmount = 0.4f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //排列并重新定义布局
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.app_alert_dialog, null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        titleContainer = (FrameLayout) rootView.findViewById(R.id.titleDivider);
        titleView = (TextView) rootView.findViewById(R.id.title);
        iconView = (ImageView) rootView.findViewById(R.id.leftSpacer);
        secondIconView = (ImageView) rootView.findViewById(R.id.rightSpacer);
        positiveButton = (TextView) rootView.findViewById(R.id.button1);
        negativeButton = (TextView) rootView.findViewById(R.id.button2);
        messageContainer = (FrameLayout) rootView.findViewById(R.id.scrollView);
        buttonPanel = (LinearLayout) rootView.findViewById(R.id.buttonPanel);
        messageView = (TextView) rootView.findViewById(R.id.message);
        checkBox = (AppCompatCheckBox) rootView.findViewById(R.id.checkbox);
        checkBoxContainer = (LinearLayout) rootView.findViewById(R.id.button3);
        // The cached fields stay valid after setView because they point into this same view tree.
        setView(rootView);
    }

    // 隐藏按钮
    public final void hideButton(int which) {
        // Only BUTTON_POSITIVE and BUTTON_NEGATIVE are handled; any other value, such as
        // BUTTON_NEUTRAL, changes nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButton.setVisibility(View.GONE);
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButton.setVisibility(View.GONE);
                return;

        }
    }

    // 点击监听
    public final void onButtonClicked(DialogInterface.OnClickListener onClickListener, int button) {
        // A null listener is allowed, which lets dismiss() reuse only the closing step.
        if (onClickListener != null) {
            onClickListener.onClick(this, button);
        }
        // The listener always runs before the gate; calling super.dismiss directly avoids
        // re-entering the overridden dismiss() and recursing.
        if (dismissChecker == null || dismissChecker.e()) {
            super.dismiss();
            return;
        }
    }

    // 设置提示框是否可见,并设置对应的值
    public final void setCheckBoxVisible(boolean visible, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Only true acts: the box is shown unchecked, and the new listener is attached after
        // setChecked(false) so that reset never reaches it; false leaves visibility, state and
        // listener as they were.
        if (visible) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    // 经过关闭检查后再关闭弹窗
    @Override
    public final void dismiss() {
        // Sends dismiss() through the same gate as button clicks, with no listener and button 0.
        onButtonClicked(null, 0);
    }

    // 设置按钮并添加点击事件
    @Override
    public final void setButton(int which, CharSequence text, DialogInterface.OnClickListener onClickListener) {
        // Each button gets its own click wrapper holding which, so the listener receives
        // BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2); other values are ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButton.setText(text);
                positiveButton.setOnClickListener(new PositiveButtonListener(this, onClickListener, which));
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButton.setText(text);
                negativeButton.setOnClickListener(new NegativeButtonListener(this, onClickListener, which));
                return;
        }
    }

    @Override
    public final void setContentView(int layoutResId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, null));
    }

    //设置内容view
    @Override
    public final void setContentView(View view) {
        contentView = view;
        // The view is wrapped in a full-size FrameLayout before reaching the window, while
        // contentView keeps the unwrapped view.
        FrameLayout container = new FrameLayout(getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(contentView);
        super.setContentView(container);
    }


    // 设置自定义标题
    @Override
    public final void setCustomTitle(View v) {
        // Removing old children first makes repeated calls replace the custom title instead of
        // stacking them.
        titleContainer.removeAllViews();
        titleContainer.addView(v);
        titleContainer.setVisibility(View.VISIBLE);
        titleContainer.setPadding(0, 0, 0, BOTTOM_PADDING);
    }

    @Override
    public final void setIcon(int resId) {
        // Showing the icon also re-shows a title area hidden by an earlier empty setTitle, but the
        // TOP_PADDING that call put on the button panel stays.
        titleContainer.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(resId);
    }

    @Override
    public final void setIcon(Drawable icon) {
        titleContainer.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(icon);
    }

    @Override
    public final void setMessage(CharSequence message) {
        // The message area is made visible on every call, even for a null or empty message.
        messageContainer.setVisibility(View.VISIBLE);
        messageView.setText(message);
    }

    @Override
    public final void setOnDismissListener(DialogInterface.OnDismissListener l) {
        // Wrapped so a null listener is accepted; the wrapper skips the callback when none was
        // given.
        super.setOnDismissListener(new DismissListenerWrapper(this, l));
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Icon visibility counts, so set an icon before the title for an icon-only header.
        // Example: title "" with both icons GONE hides the area and adds TOP_PADDING above the
        // buttons.
        if (!TextUtils.isEmpty(title) || iconView.getVisibility() == View.VISIBLE || secondIconView.getVisibility() == View.VISIBLE) {
            titleContainer.setVisibility(View.VISIBLE);
            titleView.setText(title);
            return;
        }
        titleContainer.setVisibility(View.GONE);
        buttonPanel.setPadding(0, TOP_PADDING, 0, 0);
    }

    @Override
    public final void show() {
        // If the window cannot be shown, the dialog still finishes its flow: it acts as if the
        // positive button was pressed when that button is visible, otherwise it takes the gated
        // dismiss().
        try {
            super.show();
        } catch (Exception e) {
            if (positiveButton.getVisibility() == View.VISIBLE) {
                positiveButton.callOnClick();
            } else
                dismiss();
        }

    }
}
