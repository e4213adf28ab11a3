/*
 * Lists issue types by name and hands a tapped type to an optional listener. Each row's click
 * handler captures its bound IssueTypeModel, and the listener field is checked at tap time. The
 * list passed to the constructor is kept as given and must be non-null, since getItemCount reads
 * its size.
 */
package com.norrelio.mygohomeclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.model.IssueTypeModel;

import java.util.List;

public final class IssueTypeAdapter extends RecyclerView.Adapter<IssueTypeAdapter.TypeViewHolder> {
    /**
     * A null listener makes taps do nothing, and it can be assigned after rows are bound.
     */
    public OnTypeSelectedListener listener;

    private List<IssueTypeModel> types;

    public IssueTypeAdapter(final List<IssueTypeModel> _types) {
        this.types = _types;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_text_content, parent, false);
        return new TypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        final IssueTypeModel issueType = types.get(position);
        // A null entry counts toward the item count but is left unbound.
        if (issueType == null) {
            return;
        }

        holder.typeText.setText(issueType.getName());
        // The handler captures this row's model rather than its position, so it reports the type
        // that was shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onTypeSelected(issueType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    final class TypeViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView typeText;

        public TypeViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            typeText = (TextView) itemView.findViewById(R.id.textViewContent);
        }
    }

    /**
     * Called with the model of the tapped row.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(IssueTypeModel type);
    }
}
