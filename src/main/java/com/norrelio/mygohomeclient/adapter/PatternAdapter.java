/*
 * Lists pattern entries, each with an image, a text label and a number selector. Image and label
 * are resolved at bind time by the resource names stored in the model. The selector shows the
 * model's number with its minimum, writes every change back into the model, and then passes the
 * changed model to an optional listener. Item ids are the positions themselves.
 */
package com.norrelio.mygohomeclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.model.PatternListModel;
import com.norrelio.mygohomeclient.view.NumberSelectorView;

import java.util.List;

public final class PatternAdapter extends RecyclerView.Adapter {

    public OnPatternChangedListener listener;
    /**
     * Held by reference and read directly in getItemCount, so it must not be null.
     */
    private List<PatternListModel> patterns;

    public PatternAdapter(List<PatternListModel> patterns) {
        this.patterns = patterns;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pattern, parent, false);
        PatternViewHolder vh = new PatternViewHolder(view);
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PatternListModel model = patterns.get(position);
        // Null entries are counted but left unbound.
        if (model == null) {
            return;
        }
        PatternViewHolder patternViewHolder = (PatternViewHolder) holder;
        patternViewHolder.selectedNumber = model.getNumber();
        patternViewHolder.numberSelector.setNumber(patternViewHolder.selectedNumber);
        patternViewHolder.numberSelector.setMinNumber(model.getMinNumber());
        // Replaced on every bind so a recycled selector writes to the model it now shows; the
        // model is updated before the listener runs, so the listener sees the new number.
        patternViewHolder.numberSelector.setOnNumberChangeListener(new NumberSelectorView.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
                model.setNumber(number);

                if (listener != null) {
                    listener.onPatternChanged(model);
                }
            }
        });
        // getIdentifier turns the model's name into a mipmap id in this app's package and returns
        // 0 when no such resource exists; a 0 id clears the background.
        int imageId = patternViewHolder.rootView.getContext().getResources()
                .getIdentifier(model.getImageNormal(), "mipmap", patternViewHolder.rootView.getContext().getPackageName());
        // model.getText() must name an existing string resource, because the id is passed straight
        // to setText.
        int textId = patternViewHolder.rootView.getContext().getResources()
                .getIdentifier(model.getText(), "string", patternViewHolder.rootView.getContext().getPackageName());

        patternViewHolder.imageView.setBackgroundResource(imageId);
        patternViewHolder.textView.setText(textId);


    }

    @Override
    public final int getItemCount() {
        return patterns.size();
    }

    /**
     * The position is the id, so an id follows the slot in the list rather than the model.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    final class PatternViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        NumberSelectorView numberSelector;
        int selectedNumber = 0;
        private View rootView;

        PatternViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            imageView = (ImageView) rootView.findViewById(R.id.imageView);
            textView = (TextView) rootView.findViewById(R.id.textView);
            numberSelector = (NumberSelectorView) rootView.findViewById(R.id.numberSelectorView);
        }
    }

    public interface OnPatternChangedListener {
        /**
         * Called after the model's number has already been updated.
         */
        void onPatternChanged(PatternListModel model);
    }


}
