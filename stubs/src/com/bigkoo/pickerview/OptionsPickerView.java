// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which Maven Central does not serve: up to
// three linked wheels (the second shows the list belonging to the first's choice, the third the list
// of the second's); confirm tells the listener the chosen positions.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> extends PickerDialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private String label1 = "";
        private String label2 = "";
        private String label3 = "";
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            this.label1 = label1;
            this.label2 = label2;
            this.label3 = label3;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener mListener;
    /**
     * Each column here is a platform NumberPicker, whereas Android-PickerView draws its own wheel
     * views.
     */
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private final NumberPicker mWheel3;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;
    private int mSelect1;
    private int mSelect2;
    private int mSelect3;

    OptionsPickerView(Builder builder) {
        super(builder.context);
        mCancel.setTextColor(builder.cancelColor);
        mSubmit.setTextColor(builder.submitColor);
        mListener = builder.listener;
        mTitle.setText(builder.title);
        mWheel1 = addWheel(builder.label1);
        mWheel2 = addWheel(builder.label2);
        mWheel3 = addWheel(builder.label3);
        mWheel2.setVisibility(View.GONE);
        mWheel3.setVisibility(View.GONE);
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel2();
                fillWheel3();
            }
        });
        mWheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel3();
            }
        });
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        setValues(mWheel1, names(options1));
        mWheel1.setValue(clamp(mSelect1, options1));
        fillWheel2();
        mWheel2.setValue(Math.min(mSelect2, Math.max(mWheel2.getMaxValue(), 0)));
        fillWheel3();
        mWheel3.setValue(Math.min(mSelect3, Math.max(mWheel3.getMaxValue(), 0)));
    }

    private void fillWheel2() {
        if (mOptions2 == null) {
            return;
        }
        int first = mWheel1.getValue();
        setValues(mWheel2, names(first < mOptions2.size() ? mOptions2.get(first) : null));
    }

    private void fillWheel3() {
        if (mOptions3 == null) {
            return;
        }
        int first = mWheel1.getValue();
        int second = mWheel2.getValue();
        List<T> third = null;
        if (first < mOptions3.size() && mOptions3.get(first) != null && second < mOptions3.get(first).size()) {
            third = mOptions3.get(first).get(second);
        }
        setValues(mWheel3, names(third));
    }

    private static int clamp(int value, List<?> list) {
        return list == null || list.isEmpty() ? 0 : Math.max(0, Math.min(value, list.size() - 1));
    }

    private static String[] names(List<?> list) {
        if (list == null) {
            return new String[0];
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(list.get(i));
        }
        return names;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mSelect1 = option1;
        mSelect2 = option2;
        mSelect3 = option3;
        if (mOptions1 != null) {
            setPicker(mOptions1, mOptions2, mOptions3);
        }
    }

    @Override
    void onSubmit(View v) {
        if (mListener != null) {
            mListener.onOptionsSelect(mWheel1.getValue(), mOptions2 == null ? 0 : mWheel2.getValue(),
                    mOptions3 == null ? 0 : mWheel3.getValue(), v);
        }
    }
}
