/*
 * Shows two lists from one getBlockList reply, a blocked list and an unblocked list, and lets each
 * row be toggled. onCreate sets up two vertical RecyclerViews and calls loadBlockList, which
 * installs a fresh BlockAdapter in each list and shows or hides the unblocked heading. Every row's
 * button sends a block or unblock request for that user and, on success, calls loadBlockList
 * again. The lists are therefore rebuilt from the server after each change rather than edited
 * locally.
 */
package com.norrelio.mygohomelandlord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DateUtil;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.BlockRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BlockListResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BlockListActivity extends BaseActivity {

    public TextView titleText;
    public TextView unlockTitleText;

    private RecyclerView blockList;
    private RecyclerView unblockList;
    /**
     * Latest reply from getBlockList; it is replaced on every reload.
     */
    private BlockListResponse response;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarGradient(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_list);

        titleText = (TextView) findViewById(R.id.textViewTitle);
        titleText.setText(R.string.block_list_s2);

        findViewById(R.id.imageViewBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        unlockTitleText = (TextView) findViewById(R.id.textViewUnlockTitle);

        blockList = (RecyclerView) findViewById(R.id.recyclerViewBlock);
        blockList.setLayoutManager(new LinearLayoutManager(this));
        blockList.setNestedScrollingEnabled(false);

        unblockList = (RecyclerView) findViewById(R.id.recyclerViewUnblock);
        unblockList.setLayoutManager(new LinearLayoutManager(this));
        unblockList.setNestedScrollingEnabled(false);

        loadBlockList();
    }

    final void loadBlockList() {
        UserApiAdapter.getBlockList().enqueue(new MyGoLiveClientApiCallback(this) {
            @Override
            protected void onSuccess(BaseResponse data) {
                BlockListResponse response = (BlockListResponse) data;
                // The local variable shadows this field, so the qualified name is needed to store
                // the reply on the activity.
                BlockListActivity.this.response = response;

                // The same adapter class serves both lists; passing true marks rows as currently
                // blocked, which changes their text, colours and button action.
                BlockListActivity.BlockAdapter blockAdapter = new BlockListActivity.BlockAdapter(true, BlockListActivity.this.response.getBlockList().getBlock());
                blockList.setAdapter(blockAdapter);

                BlockListActivity.BlockAdapter unblockAdapter = new BlockListActivity.BlockAdapter(false, BlockListActivity.this.response.getBlockList().getUnblock());
                unblockList.setAdapter(unblockAdapter);

                // The unblocked section's heading is hidden when that list is empty, so no heading
                // appears above an empty list.
                if (BlockListActivity.this.response.getBlockList().getUnblock().size() == 0) {
                    unlockTitleText.setVisibility(View.GONE);
                } else {
                    unlockTitleText.setVisibility(View.VISIBLE);
                }
            }
        }.showProgress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    final class BlockAdapter extends RecyclerView.Adapter {

        /**
         * True for rows in the blocked list; it decides both how the row looks and which request
         * its button sends.
         */
        boolean blocked;
        /**
         * The list is kept by reference; getItemCount and onBindViewHolder read it directly at
         * each call.
         */
        List<BlockListResponse.UserInfo> users;

        public BlockAdapter(boolean blocked, List<BlockListResponse.UserInfo> users) {
            this.blocked = blocked;
            this.users = users;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_block_user, parent, false);
            return new BlockViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BlockViewHolder blockViewHolder = (BlockViewHolder) holder;
            BlockListResponse.UserInfo info = users.get(position);
            final BlockListResponse.User user = info.getUser();

            ImageLoader2.loadPhotoSticker(getActivity(), blockViewHolder.avatar, user.getImageUrl());
            blockViewHolder.nameText.setText(user.getLastname() + " " + user.getFirstname());
            // Blocked rows show the entry's mdate followed by the block label; other rows show its
            // cdate followed by the block_once label.
            blockViewHolder.descText.setText(blocked ? DateUtil.formatDate(info.getMdate()) + " " + getActivity().getString(R.string.block) :
                                                        DateUtil.formatDate(info.getCdate()) + " " + getActivity().getString(R.string.block_once));
            // Button text, border drawable and text colour are all chosen from the same flag, so a
            // blocked row consistently uses the orange style and other rows the dark red style.
            blockViewHolder.blockButton.setText(blocked ? R.string.block_list_s4 : R.string.block_list_s3);
            blockViewHolder.blockButton.setBackgroundResource(blocked ? R.drawable.background_white_and_f88008_stroke : R.drawable.background_white_and_2d0d0b_stroke);
            blockViewHolder.blockButton.setTextColor(blocked ? getActivity().getResources().getColor(R.color.orange_f88008) : getActivity().getResources().getColor(R.color.red_2d0d0b));

            blockViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            blockViewHolder.blockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BlockRequest request = new BlockRequest();
                    // A blocked row sends an unblock request and any other row sends a block
                    // request, using the enum constant's name as the type string.
                    request.setType(blocked ? BlockRequest.BlockType.unblock.name() : BlockRequest.BlockType.block.name());
                    // user is declared final above so this listener can read it after
                    // onBindViewHolder returns.
                    request.setBlockedUUID(user.getUserUUID());
                    UserApiAdapter.block(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(BlockListActivity.this) {
                        @Override
                        protected void onSuccess(BaseResponse data) {
                            // Reloads both lists after the change, so the user appears in the
                            // other section based on the server's data rather than a local move.
                            loadBlockList();
                        }
                    }.showProgress());
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Gives the adapter's code a named handle on the outer activity for loading images,
         * strings and resources.
         */
        private BlockListActivity getActivity() {
            return BlockListActivity.this;
        }

        /**
         * Looks up the row's subviews once when the holder is created, so binding a row does not
         * search the layout again.
         */
        public final class BlockViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            CircleImageView avatar;
            TextView nameText;
            TextView descText;
            TextView blockButton;

            public BlockViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                avatar = (CircleImageView) itemView.findViewById(R.id.circleImageViewUserImage);
                nameText = (TextView) itemView.findViewById(R.id.textViewName);
                descText = (TextView) itemView.findViewById(R.id.textViewDesc);
                blockButton = (TextView) itemView.findViewById(R.id.textViewBlock);
            }
        }
    }
}
