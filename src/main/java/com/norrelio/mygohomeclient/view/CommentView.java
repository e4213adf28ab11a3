/*
 * Shows one review row with avatar, name, star rating, date and an expandable message, filled from
 * either of two comment response types. bindComment and setData both take the name and message
 * from the first note entry. Both turn the cdate string into a yyyy/MM/dd date and leave the date
 * blank if parsing fails. bindComment sets the rating passed to it and leaves the avatar
 * unchanged. setData loads the avatar from the image URL and sets the rating to 0.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.api.pojo.response.CommentResponse;
import com.norrelio.mygohomeclient.api.pojo.response.LandlordCommentResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class CommentView extends LinearLayout {

    private CircleImageView avatar;
    private TextView nameView;
    private RatingBarView ratingBar;
    private TextView dateView;
    private ExpandableTextView recommendView;

    private Context context;

    /**
     * Inflates the review layout into this view and caches its children; the single-argument
     * constructor does neither, so only this one leaves the fields usable.
     */
    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_house_preview_recommend, this, true);

        avatar = (CircleImageView) findViewById(R.id.circleImageViewPhoto);
        nameView = (TextView) findViewById(R.id.textViewName);
        ratingBar = (RatingBarView) findViewById(R.id.ratingBarView);
        dateView = (TextView) findViewById(R.id.textViewDate);
        recommendView = (ExpandableTextView) findViewById(R.id.textViewRecommend);
    }

    public CommentView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns without touching any view when the item or its note list is null or empty, so a
     * reused row keeps its previous content in that case.
     */
    public final void bindComment(CommentResponse.Comment item, float rating) {

        if (item == null || item.getNote() == null || item.getNote().size() == 0) {
            return;
        }

        nameView.setText(item.getNote().get(0).getBy());

        ratingBar.setRating(rating);


        String date = "";

        // Parsed with English day and month names so that it does not depend on the device locale.
        // Only the input formatter is set to UTC; the output uses the device's default zone, so
        // near midnight the shown day can differ from the day in the source text.
        SimpleDateFormat sdfInput = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss ZZZ", Locale.ENGLISH);
        sdfInput.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdfOutput = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        try {
            date = sdfOutput.format(sdfInput.parse(item.getCdate()));
        } catch (ParseException e) {

        }

        // If parsing failed, date is still empty, which clears the field rather than showing the
        // raw string.
        dateView.setText(date);

        if (item.getNote() != null) {
            recommendView.setExpandableText(item.getNote().get(0).getMessage());
        }
    }

    /**
     * Returns on null only. Unlike bindComment, it still updates the avatar, rating and date when
     * the note list is empty; in that case only the name and message are skipped and keep whatever
     * they showed before.
     */
    public void setData(LandlordCommentResponse.Comment comment) {
        if (comment == null) {
            return;
        }

        ImageLoader2.loadImageSize4(context, avatar, comment.getImageUrl());

        // No rating is read from the comment; the bar is always set to 0 here.
        ratingBar.setRating(0);

        String date = "";

        SimpleDateFormat sdfInput = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss ZZZ", Locale.ENGLISH);
        sdfInput.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdfOutput = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        try {
            date = sdfOutput.format(sdfInput.parse(comment.getCdate()));
        } catch (ParseException e) {

        }

        dateView.setText(date);

        if (comment.getNote() != null && comment.getNote().size() > 0) {
            recommendView.setExpandableText(comment.getNote().get(0).getMessage());
            nameView.setText(comment.getNote().get(0).getBy());
        }
    }
}
