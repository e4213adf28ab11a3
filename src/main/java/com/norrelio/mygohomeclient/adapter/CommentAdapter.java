/*
 * Shows a list of comments in a RecyclerView. Each row has the author's avatar, name, overall
 * rating, a reformatted creation date and the message. setComments supplies the list and refreshes
 * the rows, and onBindViewHolder fills a CommentViewHolder from one comment. The mode passed at
 * construction decides how the message is drawn: MODE_SIMPLE shows the plain message, and any
 * other value appends a red clickable link that opens a RatingDetailDialog with six sub-ratings.
 * The reply and house sections of the row layout are hidden on every bind.
 */
package com.norrelio.mygohomeclient.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.api.pojo.response.CommentResponse;
import com.norrelio.mygohomeclient.dialog.RatingDetailDialog;
import com.norrelio.mygohomeclient.view.RatingBarView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * Used both for resources and for the fragment manager that hosts the rating dialog, so it
     * must be an Activity rather than a plain Context.
     */
    Activity activity;
    /**
     * Compared only against CommentMode.MODE_SIMPLE, so every other value, including
     * MODE_RATING_LINK, gets the link form.
     */
    int mode;

    /**
     * Stays null until setComments is called, and getItemCount reports 0 while it is null.
     */
    private List<CommentResponse.Comment> comments;

    public CommentAdapter(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Keeps the caller's list reference and redraws every row, so later changes to that list show
     * only after another notify call.
     */
    public void setComments(List<CommentResponse.Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        // Each comment must carry at least one note, since the author name and the message are
        // both read from note 0.
        final CommentResponse.Comment comment = comments.get(position);

        ImageLoader2.loadImageSize4(activity, holder.avatarImage, comment.getImageUrl());

        holder.nameText.setText(comment.getNote().get(0).getBy());
        holder.ratingBar.setRating(comment.getRank());
        // Without LinkMovementMethod the TextView would not pass touches on to a ClickableSpan,
        // and the rating link would not respond.
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());

        // The parser expects English day and month names, then day, year, time and a numeric zone
        // offset. The output is year/month/day with the month unpadded and the day two digits, so
        // month 3 day 5 prints as "3/05" after the year. The output formatter uses the device's
        // default time zone.
        SimpleDateFormat inputSdf = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss ZZZ", Locale.ENGLISH);
        inputSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputSdf = new SimpleDateFormat("yyyy/M/dd", Locale.ENGLISH);
        // If parsing fails, the exception is swallowed and the time text is set to this empty
        // string.
        String date = "";
        try {
            date = outputSdf.format(inputSdf.parse(comment.getCdate()));
        } catch (ParseException e) {
            // do nothing
        }
        holder.timeText.setText(date);

        // hide reply
        holder.replyLayout.setVisibility(View.GONE);
        // hide house name
        holder.houseNameText.setVisibility(View.GONE);
        holder.houseLayout.setVisibility(View.GONE);

        if (mode == CommentMode.MODE_SIMPLE) {
            holder.contentText.setText(comment.getNote().get(0).getMessage());
        } else {
            TextView contentText = holder.contentText;
            String detailRateText = activity.getString(R.string.show_detail_rate);
            String message = comment.getNote().get(0).getMessage();
            // The two-space gap is added only when there is a message, so an empty message puts
            // the link at offset 0.
            String separator = message.length() == 0 ? "" : "  ";
            SpannableString ss = new SpannableString(message + separator + detailRateText);

            // Example: the message "Nice" (4 chars) plus "  " gives spaceStart 6, and a 10-char
            // link text gives spaceEnd 16, so the span covers exactly the appended link text.
            int spaceStart = message.length() + separator.length();
            int spaceEnd = spaceStart + detailRateText.length();
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing if text is later inserted at
            // either edge.
            ss.setSpan(new RateLinkSpan(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    RatingDetailDialog dialog = RatingDetailDialog.newInstance();
                    dialog.cancelable = true;

                    // The dialog receives the six sub-ratings in the order of this list.
                    List<RatingDetailDialog.Review> reviews = Arrays.asList(
                            new RatingDetailDialog.Review(activity.getString(R.string.correctness_rank), comment.getCorrectnessRank()),
                            new RatingDetailDialog.Review(activity.getString(R.string.location_rank), comment.getLocationRank()),
                            new RatingDetailDialog.Review(activity.getString(R.string.convenience_rank), comment.getConvenienceRank()),
                            new RatingDetailDialog.Review(activity.getString(R.string.checkin_rank), comment.getCheckinRank()),
                            new RatingDetailDialog.Review(activity.getString(R.string.cleanliness_rank), comment.getCleanlinessRank()),
                            new RatingDetailDialog.Review(activity.getString(R.string.cp_rank), comment.getCpRank()));
                    dialog.setRatingInfo(activity.getString(R.string.house_rating), comment.getRank(), reviews);
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state, where commit would throw. The dialog may then be missing
                    // after a state restore.
                    activity.getFragmentManager().beginTransaction()
                            .add(dialog, RatingDetailDialog.class.getSimpleName()).commitAllowingStateLoss();
                }
            }), spaceStart, spaceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentText.setText(ss);
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    final class CommentViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        CircleImageView avatarImage;
        TextView nameText;
        RatingBarView ratingBar;
        TextView timeText;
        TextView contentText;
        LinearLayout replyLayout;
        private TextView replyNameText;
        private TextView replyContentText;
        LinearLayout houseLayout;
        TextView houseNameText;

        public CommentViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;

            avatarImage = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            nameText = (TextView) itemView.findViewById(R.id.textViewName);
            ratingBar = (RatingBarView) itemView.findViewById(R.id.ratingBarView);
            timeText = (TextView) itemView.findViewById(R.id.textViewTime);
            contentText = (TextView) itemView.findViewById(R.id.textViewContent);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutReply);
            replyNameText = (TextView) itemView.findViewById(R.id.textViewReplyName);
            replyContentText = (TextView) itemView.findViewById(R.id.textViewReplyContent);
            houseLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutHouse);
            houseNameText = (TextView) itemView.findViewById(R.id.textViewHouseName);
        }
    }

    /**
     * Adapts a View.OnClickListener to a ClickableSpan and draws the link text in red with no
     * underline.
     */
    final class RateLinkSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public RateLinkSpan(final View.OnClickListener _listener) {
            this.listener = _listener;
        }

        @Override
        public void onClick(final View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            super.updateDrawState(ds);
            // super applies the default link styling first, and these two calls then override its
            // color and underline.
            ds.setColor(activity.getResources().getColor(R.color.red_ed3c48));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Holds the mode constants as the distinct bit values 1 and 2.
     */
    public static final class CommentMode {
        public static final int MODE_SIMPLE = 1;
        public static final int MODE_RATING_LINK = 1 << 1;

        private static final int[] MODES = {MODE_SIMPLE, MODE_RATING_LINK};

        protected CommentMode() { }
    }
}
