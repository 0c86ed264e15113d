/*
 * A numeric stepper: a decrease button, an editable amount and an increase button, inflated from a
 * layout into this LinearLayout. The amount lives in a float field. The buttons move it by step
 * after two-decimal rounding, and typed text is parsed back into it; both paths reject values
 * outside min..max and notify the listener. showAmount writes the text with isSetting raised, so
 * its own setText is not read back as user input.
 */
package com.ralvivo.labelprinter.main.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralvivo.labelprinter.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数量加减控件：减、数值、加
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private float amount;
    private float step = 1;
    /**
     * Bounds default to 0..Float.MAX_VALUE until setValue supplies them.
     */
    private float max = Float.MAX_VALUE;
    private float min;
    private String unit;
    private boolean isInt;
    /**
     * True only while showAmount is updating the EditText.
     */
    private boolean isSetting;
    private OnAmountChangeListener mListener;
    private EditText etAmount;
    private Button btnDecrease;
    private Button btnIncrease;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = findViewById(R.id.etAmount);
        btnDecrease = findViewById(R.id.btnDecrease);
        btnIncrease = findViewById(R.id.btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    public void setValue(float value, float step, float max, float min) {
        setValue(value, step, max, min, null, false);
    }

    /**
     * Stores all settings and shows value as given: it is not checked against min and max, and the
     * listener is not called.
     */
    public void setValue(float value, float step, float max, float min, String unit, boolean isInt) {
        this.step = step;
        this.max = max;
        this.min = min;
        this.unit = unit;
        this.isInt = isInt;
        this.amount = value;
        showAmount();
    }

    public float getAmount() {
        return amount;
    }

    private void showAmount() {
        isSetting = true;
        // Integer mode truncates, so 2.9 shows as "2". Otherwise the decimal form of
        // Float.toString drops trailing zeros and exponents, so 1.50 shows "1.5" and 1.0E-4 shows
        // "0.0001".
        String text = isInt ? String.valueOf((int) amount)
                : new BigDecimal(Float.toString(amount)).stripTrailingZeros().toPlainString();
        etAmount.setText(unit == null ? text : text + unit);
        isSetting = false;
    }

    @Override
    public void onClick(View v) {
        float value = v.getId() == R.id.btnDecrease ? amount - step : amount + step;
        // Rounds the decimal string rather than the binary float: 1.005f prints as "1.005" and
        // rounds half-up to 1.01.
        value = new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).floatValue();
        // An out-of-range step is dropped, not clamped: at 9.5 with step 1 and max 10, the
        // increase does nothing.
        if (value < min || value > max) {
            return;
        }
        amount = value;
        showAmount();
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isSetting) {
            return;
        }
        String text = s.toString();
        if (unit != null) {
            // Removes the unit suffix, so "3kg" with unit "kg" parses as 3.
            text = text.replace(unit, "");
        }
        float value;
        try {
            value = Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            // Unparsable or partial input such as "" or "-" leaves amount unchanged and the text
            // as typed.
            return;
        }
        // The equality check keeps an unchanged number from notifying the listener again.
        if (value < min || value > max || value == amount) {
            return;
        }
        // Integer mode keeps only the whole part of the typed value.
        amount = isInt ? (int) value : value;
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, float amount);
    }
}
