/*
 * Builds an alert dialog that shows a user's name, a round avatar fetched from the server, and
 * three buttons. Callers create it with newInstance and set the public fields before showing it,
 * since onCreateDialog reads them only once while it builds the view. Each button first forwards
 * its click to the matching listener, if one is set, and then dismisses the dialog. The avatar
 * request carries the stored login token as a header, and the downloaded file goes to
 * CircleImageTarget together with avatarName and the image view.
 */
package com.norrelio.mygohomeclient.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.CircleImageTarget;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.data.UserPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageDialog extends DialogFragment {
    /**
     * Each listener may stay null; its button then only dismisses the dialog.
     */
    public View.OnClickListener cancelButtonListener = null;
    public View.OnClickListener firstButtonListener = null;
    public View.OnClickListener secondButtonListener = null;
    public String name;
    public String fileId;
    public String avatarName;
    /**
     * Applied both to the builder and to the fragment in onCreateDialog.
     */
    public boolean cancelable = true;

    public static MessageDialog newInstance() {
        return new MessageDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_message_three_button, null);

        Button button1 = (Button) view.findViewById(R.id.buttonOne);
        Button button2 = (Button) view.findViewById(R.id.buttonTwo);
        Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);

        TextView textViewName = view.findViewById(R.id.textViewName);
        textViewName.setText(name);

        CircleImageView imageViewUserImage = view.findViewById(R.id.circleImageView);

        final Context context = view.getContext();
        // No separator is added after the server string, so it must end with "/": for a server
        // string S and fileId "42" the URL is S + "api/file/42/3". A null fileId becomes the text
        // "null" in the path.
        String glideUrlString = MyGoLiveClient.getServer() + "api/file/" + fileId + "/3";
        final String avatarName = this.avatarName;
        GlideUrl glideUrl = new GlideUrl(glideUrlString,
                new LazyHeaders.Builder().addHeader("token", UserPrefs.getLoginToken() + "").build());
        // The image is loaded as a file rather than a bitmap, and the target decides how it
        // reaches imageViewUserImage.
        Glide.with(context).asFile().load(glideUrl).into(new CircleImageTarget(context, avatarName, imageViewUserImage));

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstButtonListener != null)
                    firstButtonListener.onClick(v);

                // The listener runs before dismiss, so it still sees the dialog on screen.
                dismiss();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondButtonListener != null)
                    secondButtonListener.onClick(v);

                dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelButtonListener != null)
                    cancelButtonListener.onClick(v);

                dismiss();
            }
        });

        builder.setView(view).setCancelable(cancelable);
        // The flag is also set on the fragment, because a DialogFragment applies its own
        // cancelable setting to the dialog it hosts, which would otherwise replace the builder's
        // value.
        setCancelable(cancelable);

        return builder.create();
    }
}
