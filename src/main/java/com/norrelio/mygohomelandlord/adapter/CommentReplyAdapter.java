/*
 * Binds one product's customer comments into rows. Each row shows the reviewer's avatar, name,
 * rating and message, a month/day date, and either the first existing reply or an edit box for
 * writing one. The caller fills the public comments list and a parallel replyDrafts array. Each
 * row's typed text is saved back into replyDrafts by adapter position, so a recycled row gets its
 * draft back when it is bound again. Pressing the keyboard's done key sends the text through
 * replyComment, which builds a reply request and enqueues it; its callbacks do nothing, so the
 * list is not refreshed from here.
 */
package com.norrelio.mygohomelandlord.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.api.ApiAdapter.CommentApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.ReplyCommentRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.CommentResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.RatingBarView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;

public final class CommentReplyAdapter extends RecyclerView.Adapter
{
    /**
     * Product uuid sent with every reply request built by replyComment.
     */
    String productUuid;
    /**
     * Used for the reply-name string, avatar loading and the API callback.
     */
    BaseActivity baseActivity;
    /**
     * Rows to show; null counts as an empty list. The caller assigns it directly, so it must also
     * trigger the adapter refresh itself.
     */
    public List<CommentResponse.Comment> comments;
    /**
     * Per-row reply drafts, indexed like comments. It must hold at least comments.size() entries
     * before any row is bound, or the draft lookup and store throw ArrayIndexOutOfBoundsException.
     */
    public String[] replyDrafts;

    public CommentReplyAdapter( BaseActivity baseActivity, String productUuid )
    {
        this.baseActivity = baseActivity;
        this.productUuid = productUuid;
    }

    @Override
    public final int getItemCount()
    {
        // A null list means zero rows, so no bind runs before data is assigned.
        if ( comments == null )
        {
            return 0;
        }

        return comments.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        View view = LayoutInflater.from( parent.getContext() ).inflate(
                R.layout.list_item_reply_comment, parent, false );
        return new CommentViewHolder( view );
    }

    @Override
    public final void onBindViewHolder( RecyclerView.ViewHolder x, final int position )
    {
        final CommentViewHolder viewHolder = (CommentViewHolder) x;

        final CommentResponse.Comment comment = comments.get( position );
        // The comment is read by the bound position, but drafts are read and stored by the
        // holder's adapter position; while binding, the two normally agree.
        final int adapterPosition = viewHolder.getAdapterPosition();

        ImageLoader2.loadImageSize4( baseActivity, viewHolder.avatarImage,
                comment.getImageUrl() );

        // Only the first note is shown; a comment whose note list is empty throws
        // IndexOutOfBoundsException here.
        viewHolder.nameText.setText( comment.getNote().get( 0 ).getBy() );
        viewHolder.ratingBar.setRating( comment.getRank() );
        viewHolder.contentText.setText( comment.getNote().get( 0 ).getMessage() );
        // Restores this row's own draft so a recycled view does not keep text typed for another
        // comment.
        viewHolder.replyEditText.setText( replyDrafts[adapterPosition] );

        // The server date is parsed in UTC with English month and weekday names: weekday, month
        // name, two-digit day, year, time and zone offset. It is printed with no zone set, so it
        // uses the device's default zone. The month has no padding and the day is two digits, so
        // month 3, day 5 becomes "3/05".
        SimpleDateFormat utcFormat =
                new SimpleDateFormat( "EEE MMM dd yyyy HH:mm:ss ZZZ", Locale.ENGLISH );
        utcFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );

        SimpleDateFormat languageFormat =
                new SimpleDateFormat( "M/dd", Locale.ENGLISH );
        String utilDate = "";

        try
        {
            Date parse = utcFormat.parse( comment.getCdate() );
            utilDate = languageFormat.format( parse );
        }
        catch ( ParseException e )
        {
            // An unparseable date leaves the time label empty
        }

        viewHolder.timeText.setText( utilDate );

        // With no reply, the edit box is shown. Otherwise the first reply is shown and the edit
        // box is hidden, so no further reply can be typed in that row.
        if ( comment.getReply() == null || comment.getReply().size() == 0 )
        {
            viewHolder.replyLayout.setVisibility( View.GONE );
            viewHolder.replyEditLayout.setVisibility( View.VISIBLE );
        }

        else
        {
            viewHolder.replyLayout.setVisibility( View.VISIBLE );
            viewHolder.replyEditLayout.setVisibility( View.GONE );

            // someone_reply is a format string whose single placeholder takes the replier's name.
            viewHolder.replyNameText.setText( String.format(
                    baseActivity.getString( R.string.someone_reply ),
                    comment.getReply().get( 0 ).getBy() ) );
            viewHolder.replyContentText
                    .setText( comment.getReply().get( 0 ).getMessage() );
        }

        // A done action with plain text input makes the keyboard offer a done key, which this
        // listener turns into a send.
        viewHolder.replyEditText.setImeOptions( EditorInfo.IME_ACTION_DONE );
        viewHolder.replyEditText.setRawInputType( InputType.TYPE_CLASS_TEXT );
        viewHolder.replyEditText.setOnEditorActionListener(
                new TextView.OnEditorActionListener()
                {
                    @Override
                    public boolean onEditorAction( TextView v, int actionId,
                                                   KeyEvent event )
                    {
                        if ( actionId == EditorInfo.IME_ACTION_DONE )
                        {
                            // The position is read when the key is pressed, not when the row was
                            // bound, so the send follows the row if items have moved.
                            replyComment( viewHolder.getAdapterPosition(),
                                    viewHolder.replyEditText.getText().toString() );
                        }
                        // Returning false leaves the event unconsumed, so the editor's default
                        // done handling still runs after the send.
                        return false;
                    }
                } );

        viewHolder.replyEditText.addTextChangedListener( new TextWatcher()
        {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after )
            {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count )
            {

            }

            @Override
            public void afterTextChanged( Editable editable )
            {
                // Every edit is stored immediately, which is what lets onBindViewHolder restore
                // the text after scrolling.
                replyDrafts[viewHolder.getAdapterPosition()] = editable.toString();
            }
        } );
    }

    /**
     * Empty or null text sends nothing. Otherwise the request carries the stored user uuid,
     * productUuid, the order uuid of the comment at position, and a note holding the message and
     * the author name. The draft is not cleared and the row is not updated after sending.
     */
    private void replyComment( int position, String message )
    {
        if ( !TextUtils.isEmpty( message ) )
        {
            ReplyCommentRequest replyCommentRequest = new ReplyCommentRequest();
            replyCommentRequest.setUserUUID( UserPrefs.getUuid() );
            replyCommentRequest.setProductUUID( productUuid );
            replyCommentRequest.setOrderUUID( comments.get( position ).getOrderUuid() );

            ReplyCommentRequest.Note note = new ReplyCommentRequest.Note();
            note.setMessage( message );

            // With a cached profile, the author is first name plus last name joined with no
            // separator; with none, an empty name is sent.
            UserProfileResponse profile = BaseActivity.getUserProfile();

            if ( profile != null )
            {
                note.setBy( profile.getResults().getUser().getFirstname() + profile
                        .getResults().getUser().getLastname() );
            }
            else
            {
                note.setBy( "" );
            }

            replyCommentRequest.setNote( note );

            // The call runs asynchronously; both success and failure are ignored, so the user gets
            // no result shown here.
            CommentApiAdapter.replyComment( replyCommentRequest ).enqueue(
                    new MyGoLiveClientApiCallback<BaseResponse>( baseActivity )
                    {
                        @Override
                        protected void onSuccess( BaseResponse response )
                        {

                        }

                        @Override
                        protected void onFail( Call<BaseResponse> call, double obj,
                                               String msg )
                        {

                        }
                    } );
        }
    }

    /**
     * Holds the row's views, found once when the row is inflated so each bind only sets values.
     */
    public final class CommentViewHolder extends RecyclerView.ViewHolder
    {
        private View rootView;
        CircleImageView avatarImage;
        TextView nameText;
        RatingBarView ratingBar;
        TextView timeText;
        TextView contentText;
        LinearLayout replyLayout;
        TextView replyNameText;
        TextView replyContentText;
        RelativeLayout replyEditLayout;
        EditText replyEditText;

        public CommentViewHolder( View rootView )
        {
            super( rootView );
            this.rootView = rootView;

            avatarImage = (CircleImageView) rootView
                    .findViewById( R.id.circleImageView );
            nameText = (TextView) rootView.findViewById( R.id.textViewName );
            ratingBar = (RatingBarView) rootView.findViewById( R.id.ratingBarView );
            timeText = (TextView) rootView.findViewById( R.id.textViewTime );
            contentText = (TextView) rootView.findViewById( R.id.textViewContent );
            replyLayout = (LinearLayout) rootView.findViewById( R.id.linearLayoutReply );
            replyNameText = (TextView) rootView.findViewById( R.id.textViewReplyName );
            replyContentText = (TextView) rootView.findViewById(
                    R.id.textViewReplyContent );
            replyEditLayout = (RelativeLayout) rootView
                    .findViewById( R.id.relativeLayoutReplyEdit );
            replyEditText = (EditText) rootView.findViewById( R.id.editTextReply );
        }
    }
}
