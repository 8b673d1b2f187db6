/*
 * Shows one order's details and, when the intent marks it editable, lets the user change its price
 * and remark and submit them. onCreate reads the order id and editable flag, sets views enabled or
 * visible accordingly and calls loadDetail, which requests the order with a
 * CustomerDetailLoadCallback. showOrder fills the views and derives the price adjustment from the
 * package price and actual price. Changes on the RegulationView go to RegulationChangeListener,
 * and submitOrder validates the input before sending currentPrice, basePrice and the remark
 * through changeOrderPrice.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.OrderItem;
import com.melvevia.carschool.view.CustomToast;
import com.melvevia.carschool.view.RegulationView;

public class CustomerDetailActivity extends BaseActivity {

    private int orderId;

    boolean editable;

    Handler handler;

    TextView studentNameView;
    TextView progressView;
    TextView coachNameView;
    TextView packageNameView;
    TextView packagePriceView;

    TextView actualPriceView;

    RegulationView priceRegulation;
    /**
     * basePrice is the package price, currentPrice the actual price sent on submit, and adjustment
     * their difference rounded to cents; all three are set from the order in showOrder.
     */
    float basePrice;
    float currentPrice = 0;
    float adjustment = 0;
    private Button submitButton;
    private TextView editableTipsView;

    private LinearLayout markLayout;
    EditText remarkEdit;

    OrderItem order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // -1 when the extra is absent; the value is passed unchanged to loadOrder.
        orderId = intent.getIntExtra("order_id", -1);
        editable = intent.getBooleanExtra("order_editable", false);

        setContentView(R.layout.activity_student_detail);

        setToolbar(R.drawable.ic_arrow_left, new CustomerDetailBackClickListener(this), 0, null, R.string.title_order_detail);

        handler = new Handler();
        studentNameView = (TextView) findViewById(R.id.tv_student_name);
        progressView = (TextView) findViewById(R.id.tv_progress);
        coachNameView = (TextView) findViewById(R.id.tv_coach_name);
        packageNameView = (TextView) findViewById(R.id.tv_package_name);
        packagePriceView = (TextView) findViewById(R.id.tv_package_price);

        priceRegulation = (RegulationView) findViewById(R.id.rgv_price);

        editableTipsView = (TextView) findViewById(R.id.tv_editable_tips);
        // The tips are shown only for read-only orders, while the submit button below is shown
        // only for editable ones.
        editableTipsView.setVisibility(editable ? View.GONE : View.VISIBLE);
        actualPriceView = (TextView) findViewById(R.id.tv_actual_price);
        submitButton = (Button) findViewById(R.id.btn_ok);
        submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        submitButton.setOnClickListener(new PriceConfirmClickListener(this));
        priceRegulation.setOnValueChangedListener(new RegulationChangeListener(this));

        markLayout = (LinearLayout) findViewById(R.id.lyt_mark);
        remarkEdit = (EditText) findViewById(R.id.et_extra_msg);
        remarkEdit.setEnabled(editable);
        if(!editable) {
            remarkEdit.setHint("没有备注");
        }

        bindLoadingAndErrorViews(null, new CustomerDetailReloadClickListener(this));
        loadDetail();
    }

    // 显示订单详情并计算调整金额
    void showOrder(OrderItem item) {
        if (item != null) {
            order = item;
            try {
                // If either price fails to parse, the exception is logged and the remaining price
                // fields keep their previous values, starting at 0.
                basePrice = Float.parseFloat(item.price);
                currentPrice = Float.parseFloat(item.actualPrice);
                // Rounds the difference to two decimals, e.g. price "100" and actual price "85.5"
                // give (85.5 - 100) * 100 = -1450, so adjustment is -14.5.
                adjustment = Math.round((currentPrice - basePrice) * 100) / 100f;
            } catch (NumberFormatException e) {
                Log.e("StudentDetailActivity", "非法的价格");
            }
            studentNameView.setText(item.studentName);
            progressView.setText(item.detailStatus);
            coachNameView.setText(item.coachName);
            packageNameView.setText(item.packageName);
            packagePriceView.setText(item.price + "元");
            // Formats with two decimals, e.g. 85.5 becomes "85.50元".
            String actualPrice = String.format("%.2f元", Float.valueOf(currentPrice));
            actualPriceView.setText(actualPrice);
            remarkEdit.setText(item.remark.trim());
            // The control's minimum is -basePrice, matching a reduction down to a price of zero.
            priceRegulation.setMinValue(-basePrice);
            priceRegulation.setEnabled(editable);
            priceRegulation.setValue(adjustment);
        }
    }

    void submitOrder() {
        String remark = remarkEdit.getText().toString();
        // An adjustment within 0.001 of zero counts as not entered; the remark is checked only
        // after that.
        if (Math.abs(priceRegulation.getValue()) < 0.001) {
            CustomToast.showTextWithIcon(this, "请填写调整金额", R.mipmap.ic_alert);
        } else if (TextUtils.isEmpty(remark)) {
            CustomToast.showTextWithIcon(this, "请填写备注信息", R.mipmap.ic_alert);
            remarkEdit.requestFocus();
        } else {
            showLoadingDialog("正在提交");
            // Uses the order stored by showOrder, so this path needs a successfully loaded order.
            dataService.changeOrderPrice(order.id, currentPrice, basePrice, remark, new PriceChangeCallback(this));
        }
    }

    final void loadDetail() {
        showLoading();
        dataService.loadOrder(orderId, new CustomerDetailLoadCallback(this));
    }

}
