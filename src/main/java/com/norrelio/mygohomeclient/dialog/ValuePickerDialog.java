/*
 * Shows a single wheel of strings from which the user picks one. The caller fills the public
 * fields before showing. onCreateDialog loads the values into a non-wrapping NumberPickerView and
 * moves it to selectedIndex. The wheel's change listeners keep selectedValue and selectedIndex in
 * step with it. The confirm listener gets only the clicked view, so it reads the choice back from
 * selectedValue or selectedIndex on this fragment.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.Logger;

public class ValuePickerDialog extends DialogFragment {
    /**
     * Must be non-null before the dialog is created; its length decides whether an initial
     * selection is applied.
     */
    public String[] values;
    public String selectedValue;
    public boolean cancelable=true;
    public View.OnClickListener confirmListener=null;
    public String title;
    public int visibleCount=3;
    /**
     * Starting index, 1 by default, so a picker of three values opens on the middle one.
     */
    public int selectedIndex=1;

    public static ValuePickerDialog newInstance() {
        ValuePickerDialog fragment = new ValuePickerDialog();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Use the Builder class for convenient dialog construction
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_one_picker, null);

        final TextView textViewTimeTitle = (TextView) view.findViewById(R.id.textViewTimeTitle);
        textViewTimeTitle.setText(title);
        Button buttonConfirm = (Button) view.findViewById(R.id.buttonConfirm);
        final NumberPickerView picker = (NumberPickerView)view.findViewById(R.id.pickerView);
        picker.setWrapSelectorWheel(false);
        // Wrapping is off, so scrolling stops at the first and last value.
        picker.refreshByNewDisplayedValues(values);
        picker.setShowCount(visibleCount);
        // Posted to the view's queue so the scroll runs after the picker is attached, and
        // selectedValue is set to match. Example: values {"A","B","C"} with selectedIndex 1 opens
        // on "B".
        if(values.length>1) picker.post(new Runnable() {
            @Override
            public void run() {
                picker.smoothScrollToValue(selectedIndex);
                selectedValue=values[selectedIndex];
            }
        });
        picker.setOnValueChangedListenerRelativeToRaw(new NumberPickerView.OnValueChangeListenerRelativeToRaw() {
            @Override
            public void onValueChangeRelativeToRaw(NumberPickerView pickerView, int oldPickedIndex, int newPickedIndex, String[] displayedValues) {
            }
        });
        // With one value, no scroll is posted and that value is selected at once; with an empty
        // array, selectedValue keeps whatever the caller set.
        if(values.length==1)selectedValue=values[0];
        picker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(final NumberPickerView pickerView, int oldVal, final int newVal) {
                //更新当前值
                String[] datas=pickerView.getDisplayedValues();
                if (datas!=null) {

                    //索引是从0开始
                    int index=newVal-pickerView.getMinValue();
                    selectedValue = datas[index];
                    // Only the settled change records selectedIndex; the in-scrolling listener
                    // below updates selectedValue alone.
                    selectedIndex=index;
                    new StringBuilder("picker: ").append(datas[index]);
                    Logger.logWarn();
                }
            }
        });
        // Fires while the wheel is still moving, so selectedValue can change mid-scroll before the
        // final onValueChange.
        picker.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(final NumberPickerView pickerView, int oldVal, final int newVal) {
                //更新当前值
                String[] datas=pickerView.getDisplayedValues();
                if (datas!=null) {

                    //索引是从0开始
                    int index=newVal-pickerView.getMinValue();
                    selectedValue = datas[index];
                    new StringBuilder("picker: ").append(datas[index]);
                    Logger.logWarn();
                }
            }
        });
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmListener!=null)confirmListener.onClick(v);
                dismiss();
            }
        });
        // Cancelability is read from the public field here, so it must be set before the dialog is
        // created.
        builder.setView(view).setCancelable(cancelable);
        setCancelable(cancelable);

        // Create the AlertDialog object and return it
        return builder.create();
    }

}
