/*
 * Shows a centred dialog with a title and one text field, and passes the typed text to a
 * caller-supplied callback when the accept view is tapped. ByteLimitTextWatcher limits what the
 * field accepts. Callers set the public title and listener fields after newInstance and before the
 * view is built, because onCreateView reads title only once. If the field is empty, accept does
 * nothing. Otherwise the text is delivered, the keyboard is hidden and the dialog is dismissed.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ByteLimitTextWatcher;

public final class AddCollectionPlanDialog extends DialogFragment {

    public interface TextInputCallback {
        void onTextEntered(String text);
    }

    public static AddCollectionPlanDialog newInstance() {
        AddCollectionPlanDialog dialog = new AddCollectionPlanDialog();
        return dialog;
    }

    /**
     * Optional. When it is null, accept with non-empty text still dismisses the dialog, but the
     * text goes nowhere and the keyboard-hiding step is skipped.
     */
    public AddCollectionPlanDialog.TextInputCallback listener = null;

    public String title;

    @Override
    public final void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // The width is 90% of the display width, truncated by the int cast. For example, a 1080 px
        // display gives 972 px.
        int width = (int) (size.x * 0.9);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.dialog_add_collection_plan, null);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_radius_7);

            // requestFeature only works before the dialog's content is set, which is why it runs
            // here rather than in onResume.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Touches outside the window no longer cancel the dialog, so it closes through accept or
        // the back key.
        getDialog().setCanceledOnTouchOutside(false);

        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        textViewTitle.setText(title);

        TextView buttonAccept = (TextView) view.findViewById(R.id.accept);

        EditText editText = (EditText) view.findViewById(R.id.editText);
        editText.addTextChangedListener(new ByteLimitTextWatcher(editText));

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning before dismiss() keeps the dialog open until the user types something.
                if(TextUtils.isEmpty(editText.getText().toString())){
                    return;
                }
                if (listener != null) {
                    listener.onTextEntered(editText.getText().toString());
                    hideSoftInput(getActivity(), editText);
                }
                dismiss();
            }
        });

        return view;
    }


    /**
     * Uses the window token of the given view, so the keyboard is hidden only for the window that
     * view is attached to.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
