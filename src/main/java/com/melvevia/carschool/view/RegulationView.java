/*
 * Lets the user adjust a float with minus and plus image buttons or by typing, within bounds read
 * from styled attributes. Button clicks go through SubClickListener and AddClickListener to
 * decreaseValue and increaseValue. These parse the current text, step it, clamp it to the bounds
 * and enable or disable the buttons. Typed text is watched by TextChangeWatcher and
 * FocusChangeListener, and formatInput normalises the decimals. The edit text is the source of
 * truth: getValue and every bound setter parse it again each time.
 */
package com.melvevia.carschool.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvevia.carschool.AttrStyles;
import com.melvevia.carschool.R;

/**
 * A numeric input between a minus and a plus button that steps the value
 * within a minimum and a maximum.
 * <p/>
 * Min value should not be bigger than max one.
 */
public class RegulationView extends LinearLayout {

    String logTag = "RegulationView";

    EditText valueEditText;
    /**
     * Takes focus at construction, so the value field does not start focused.
     */
    EditText focusEditText;

    ImageView subButton;
    ImageView addButton;

    private TextWatcher textWatcher;

    /**
     * On Value changed listener,
     * you can set listener to get the notified the fact that value has been changed!
     */
    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }

    /**
     * Package-private so the helper listener classes in this package can reach it.
     */
    OnValueChangedListener valueChangedListener;
    Context context;

    float value;
    /**
     * Used as the fallback whenever the text does not parse as a float.
     */
    float initialValue;
    /**
     * maxValue and minValue default to the int extremes, widened to float, so without attributes
     * the range is practically unbounded.
     */
    float maxValue;
    float minValue;
    float stepValue;
    /**
     * If true, this module is able to be used.
     */
    private boolean enabled;

    // Keeps at most two decimals, pads to two decimals and strips leading zeros
    static void formatInput(CharSequence sequence, EditText editText) {
        if (sequence.toString().contains(".")) {
            // Counts the digits after the point; for example, "12.345" gives 6 - 1 - 2 = 3.
            int decimals = sequence.length() - 1 - sequence.toString().indexOf(".");
            if (decimals > 2) {
                // For example, "12.345" is cut to "12.34".
                sequence = sequence.toString().subSequence(0, sequence.toString().indexOf(".") + 3);
                editText.setText(sequence);
            } else if (decimals == 1) {
                // Texts of 8 or more characters with one decimal are left unpadded.
                if (sequence.length() >= 8) {
                    return;
                }
                // For example, "3.5" becomes "3.50".
                sequence = sequence + "0";
                editText.setText(sequence);
            } else if (decimals == 0) {
                // At 8 or more characters a trailing point is dropped instead of padded; for
                // example, "1234567." becomes "1234567".
                if (sequence.length() >= 8) {
                    editText.setText(sequence.subSequence(0, sequence.length() - 1));
                    return;
                }
                // For example, "12." becomes "12.00"; the local sequence keeps the new text for
                // the checks below.
                sequence = sequence + "00";
                editText.setText(sequence);
            }
        }
        if (sequence.toString().trim().substring(0).equals(".")) {
            sequence = "0" + sequence;
            editText.setText(sequence);
            editText.setSelection(2);
        } else if (sequence.toString().startsWith("0") && sequence.toString().trim().length() > 1) {
            // Drops one leading zero per pass and rewrites the field each time; "007" becomes "07"
            // and then "7", while "0.5" stops at once because a point follows the zero.
            while (sequence.toString().startsWith("0") && sequence.toString().trim().length() > 1
                    && !sequence.toString().substring(1, 2).equals(".")) {
                sequence = sequence.subSequence(1, sequence.length());
                editText.setText(sequence);
            }
        }
        // For example, "0." is padded to "0.00" above, keeps its zero because a point follows, and
        // is then set to "0" here.
        if (sequence.toString().contentEquals("0.00") || sequence.toString().contentEquals("0.0")) {
            editText.setText("0");
        }
    }

    /**
     * Falls back to initialValue on unparsable text, subtracts the step, and clamps to minValue
     * while disabling minus. It re-enables plus whenever the result is below maxValue. For
     * example, text "1.0" with step 1 and min 0 gives 0.0 and disables minus.
     */
    void decreaseValue() {
        float val;
        try {
            val = Float.parseFloat(valueEditText.getText().toString());
        } catch (NumberFormatException e) {
            Log.e(logTag, "input invalid,fix it");
            val = initialValue;
        }

        val = val - stepValue;
        if (val <= minValue) {
            val = minValue;
            subButton.setEnabled(false);
        }

        if (val < maxValue) {
            addButton.setEnabled(true);
        }
        // String.valueOf gives a float form such as "4.0", which the text watcher then sees.
        valueEditText.setText(String.valueOf(val));
    }

    /**
     * Mirrors decreaseValue; for example, text "9.5" with step 1 and max 10 gives 10.5, clamped to
     * 10.0 with plus disabled.
     */
    void increaseValue() {
        float val;
        try {
            val = Float.parseFloat(valueEditText.getText().toString());
        } catch (NumberFormatException e) {
            Log.e(logTag, "input invalid,fix it");
            val = initialValue;
        }

        val = val + stepValue;
        if (val >= maxValue) {
            val = maxValue;
            addButton.setEnabled(false);
        }

        if (val > minValue) {
            subButton.setEnabled(true);
        }
        valueEditText.setText(String.valueOf(val));
    }

    public RegulationView(Context context, AttributeSet attrs, int defStyle) {
        // The defStyle argument is not passed to LinearLayout; it is used only when reading the
        // styled attributes below.
        super(context, attrs);
        this.context = context;
        // Attaches the inflated children directly to this layout, so findViewById below searches
        // them.
        LayoutInflater.from(context).inflate(R.layout.regulation_view, this, true);

        focusEditText = (EditText) findViewById(R.id.et_focuse);
        focusEditText.requestFocus();

        valueEditText = (EditText) findViewById(R.id.et_text);
        textWatcher = new TextChangeWatcher(this);
        // The listeners are added before the initial setText below, so they see the first value
        // too.
        valueEditText.setOnFocusChangeListener(new FocusChangeListener(this));
        valueEditText.addTextChangedListener(textWatcher);

        subButton = (ImageView) findViewById(R.id.iv_sub);
        addButton = (ImageView) findViewById(R.id.iv_add);
        subButton.setOnClickListener(new SubClickListener(this));
        addButton.setOnClickListener(new AddClickListener(this));

        // Indices 0 to 4 are read as enabled, initial, step, max and min, in that order.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrStyles.Styleables.RegulationView, defStyle, 0);
        // init enableTag
        enabled = a.getBoolean(0, true);
        // init initial value
        initialValue = a.getFloat(1, 0);
        valueEditText.setText(initialValue + "");
        value = initialValue;
        // init increment value
        stepValue = a.getInt(2, 1);
        maxValue = a.getInt(3, Integer.MAX_VALUE);
        minValue = a.getInt(4, Integer.MIN_VALUE);

        // Thrown while the view is being built, so an inflated layout with these attributes fails.
        if (minValue > maxValue) {
            throw new IllegalArgumentException("minValue should not be biger than maxValue");
        }

        // Only one bound can match, because min is not above max; an initial value outside the
        // range is clamped to the nearer bound.
        if (initialValue >= maxValue) {
            addButton.setEnabled(false);
            initialValue = maxValue;
        } else if (initialValue <= minValue) {
            subButton.setEnabled(false);
            initialValue = minValue;
        }

        // Applies the enabled attribute to both buttons and the text field after the bound checks.
        addButton.setEnabled(enabled);
        subButton.setEnabled(enabled);
        valueEditText.setEnabled(enabled);
    }

    public RegulationView(Context context) {
        this(context, null);
    }

    public RegulationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public float getValue() {
        // Returned when the text is empty or unparsable, since the exception is swallowed.
        float result = 0.0005f;

        try {
            result = Float.parseFloat(valueEditText.getText().toString());
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public void setValue(float value) {
        // Writes the text only; no bound check or button update happens here.
        valueEditText.setText(value + "");
    }

    /**
     * Stores the new bound, then re-parses the text; unparsable text is replaced by initialValue.
     * A value at or above the bound is clamped with plus disabled; otherwise plus is enabled. For
     * example, text "12.0" with a new max of 10 becomes "10.0".
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;

        float val;
        try {
            val = Float.parseFloat(valueEditText.getText().toString());
        } catch (NumberFormatException e) {
            Log.e(logTag, "input invalid,fix it");
            val = initialValue;
            valueEditText.setText(val + "");
        }

        if (val >= this.maxValue) {
            val = this.maxValue;
            valueEditText.setText(val + "");
            addButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
        }

        if (val > this.minValue) {
            subButton.setEnabled(true);
        }
    }

    /**
     * Re-parses the text like setMaxValue, then clamps up to the new bound with minus disabled;
     * for example, text "-3.0" with a new min of 0 becomes "0.0". A value exactly at the bound
     * leaves minus as it was.
     */
    public void setMinValue(float minValue) {
        this.minValue = minValue;

        float val;
        try {
            val = Float.parseFloat(valueEditText.getText().toString());
        } catch (NumberFormatException e) {
            Log.e(logTag, "input invalid,fix it");
            val = initialValue;
            valueEditText.setText(val + "");
        }

        if (val < this.maxValue) {
            addButton.setEnabled(true);
        }

        if (val < this.minValue) {
            val = this.minValue;
            valueEditText.setText(val + "");
            subButton.setEnabled(false);
        } else if (val > this.minValue) {
            subButton.setEnabled(true);
        }
    }

    public void setStepValue(float stepValue) {
        this.stepValue = stepValue;
    }

    /**
     * Keeps the flag and applies it to both buttons and the text field together.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        addButton.setEnabled(this.enabled);
        subButton.setEnabled(this.enabled);
        valueEditText.setEnabled(this.enabled);
    }

    public void setOnValueChangedListener(OnValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }

}
