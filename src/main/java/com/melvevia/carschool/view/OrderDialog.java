/*
 * Shows one order's details in a dialog as wide as the screen, with an optional grab button. The
 * static show method closes a dialog that is still showing, then builds a new one. The constructor
 * inflates the layout and finds the views, and show fills them from OrderInfo before displaying
 * the dialog. Filling covers the pass-cycle row, shown for some class types only, and the rebuilt
 * attribute rows from classTypeChildren. Tapping grab runs the OnGrabListener and then dismisses
 * the dialog.
 */
package com.melvevia.carschool.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.OrderInfo;
import com.melvevia.carschool.util.DensityUtil;

public final class OrderDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView nameText;
    private TextView licenseTypeText;
    private TextView examAreaText;
    private TextView studyClassText;
    private RelativeLayout passCycleLayout;
    private TextView studyCycleText;
    private View passCycleUnderline;
    private TextView studyAreaText;
    private TextView studyPriceText;
    private Button grabButton;

    private ExLinearLayout attrsLayout;

    /**
     * Remembers the last dialog created, so a new show call can close the one before it.
     */
    private static OrderDialog currentDialog;

    public interface OnGrabListener {
        void onGrab();
    }

    private OnGrabListener listener;

    public static void show(Context context, OrderInfo orderInfo, OnGrabListener listener, boolean showGrab) {
        // A dialog that is no longer showing is simply replaced, not dismissed again.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        // A fresh dialog is built on each call; the views are ready right after construction
        // because the constructor sets the content.
        OrderDialog dialog = new OrderDialog(context);
        currentDialog = dialog;

        dialog.nameText.setText(orderInfo.name);
        dialog.licenseTypeText.setText(orderInfo.licenseType);
        dialog.examAreaText.setText(orderInfo.siteExam);
        // The raw classTypeMix text is shown and is also used below to decide whether the cycle
        // row appears.
        dialog.studyClassText.setText(orderInfo.classTypeMix);
        // Note:跨市培训计划只展示市外班驾校的计划期限
        if (orderInfo.classTypeMix != null && orderInfo.classTypeMix.contains("市外班")
                && !TextUtils.isEmpty(orderInfo.passCycle)) {
            // Reached only when classTypeMix contains that substring and passCycle is non-empty; a
            // null classTypeMix takes the else branch.
            dialog.studyCycleText.setText(orderInfo.passCycle);
            dialog.passCycleLayout.setVisibility(View.VISIBLE);
            dialog.passCycleUnderline.setVisibility(View.VISIBLE);
        } else {
            // The underline is hidden with the row, so no divider is left for an absent row.
            dialog.passCycleLayout.setVisibility(View.GONE);
            dialog.passCycleUnderline.setVisibility(View.GONE);
        }
        dialog.studyAreaText.setText(orderInfo.area);
        dialog.studyPriceText.setText(orderInfo.price);

        // A null or empty list hides the whole attribute area; otherwise its children are cleared
        // before the rows are added.
        if (orderInfo.classTypeChildren == null || orderInfo.classTypeChildren.isEmpty()) {
            dialog.attrsLayout.setVisibility(View.GONE);
        } else {
            dialog.attrsLayout.setVisibility(View.VISIBLE);
            dialog.attrsLayout.removeAllViews();
        }

        // The null check in the condition skips the loop for a null list; for example, three
        // children inflate three rows, each showing one value in tv_attr_value.
        for (int i=0; orderInfo.classTypeChildren != null && i<orderInfo.classTypeChildren.size(); i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(dialog.getContext()).inflate(
                    R.layout.class_attr_item_layout, null
            );
            TextView attrText = (TextView) layout.findViewById(R.id.tv_attr_value);
            attrText.setText(orderInfo.classTypeChildren.get(i));
            dialog.attrsLayout.addView(layout);
        }

        // Set before show, so onClick sees the listener for this order.
        dialog.listener = listener;
        // With showGrab false the button is removed, and onClick then cannot be reached.
        if (showGrab) {
            dialog.grabButton.setVisibility(View.VISIBLE);
        } else {
            dialog.grabButton.setVisibility(View.GONE);
        }

        dialog.show();
    }

    private OrderDialog(Context context) {
        // Dialog theme shared with ProgressBarDialog.
        super(context, R.style.CustomProgressDialogStyle);
        this.context = context;
        // The content width is the full screen width from DensityUtil, and the height wraps the
        // content.
        int screenWidth = DensityUtil.getScreenWidth(this.context);

        View contentView = LayoutInflater.from(this.context)
                .inflate(R.layout.custom_order_layout, null);
        int width = screenWidth;
        setContentView(contentView, new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Tapping outside the dialog closes it without calling the grab listener.
        setCanceledOnTouchOutside(true);

        nameText = (TextView) contentView.findViewById(R.id.tv_name);
        licenseTypeText = (TextView) contentView.findViewById(R.id.tv_order_license_type);
        examAreaText = (TextView) contentView.findViewById(R.id.tv_order_exam_area);
        studyClassText = (TextView) contentView.findViewById(R.id.tv_order_study_class);
        passCycleLayout = (RelativeLayout) contentView.findViewById(R.id.ryt_pass_cycle);
        studyCycleText = (TextView) contentView.findViewById(R.id.tv_order_study_cycle);
        passCycleUnderline = contentView.findViewById(R.id.v_underline_passcycle);
        studyAreaText = (TextView) contentView.findViewById(R.id.tv_order_study_area);
        studyPriceText = (TextView) contentView.findViewById(R.id.tv_order_study_price);
        grabButton = (Button) contentView.findViewById(R.id.btn_order_study_grap);
        // The dialog itself handles the click, through onClick below.
        grabButton.setOnClickListener(this);

        attrsLayout = (ExLinearLayout) contentView.findViewById(R.id.elyt_attrs);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Adds no setup here: the views are prepared in the constructor, so show can fill them
        // before the dialog is created.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onClick(View v) {
        // Without a listener the click only closes the dialog.
        if (listener != null) {
            listener.onGrab();
        }
        dismiss();
    }

}
