/*
 * Shows a user's collection plans for one property type, split into an ongoing list and a
 * collapsible history list, and lets the user create, rename, seal or restore, delete and open
 * them. The first plans arrive as JSON in the "RENT" argument. Each later change is sent through
 * FavoriteApiAdapter, and its success callback calls loadPlans, as does an EventBus update event.
 * loadPlans refetches the plans, replaces rents and calls updateLists, which re-splits the plans
 * into the two RentAdapters. Each row is a swipe layout whose buttons and message depend on the
 * plan's status, watch and contract flags and on propertyType.
 */
package com.norrelio.mygohomeclient.fragment.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.ContactHolders;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.SlideAnimUtil;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.activity.favorite.ControllerPlanHouseList;
import com.norrelio.mygohomeclient.api.ApiAdapter.FavoriteApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.controller.QueryControllerPlanListResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.dialog.AddCollectionPlanDialog;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionLongRentFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host makes this cast throw ClassCastException
        // before the fragment can be used.
        activity = (MainActivity) context;
        activity.trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collection_long_rent, container, false);
    }

    /**
     * ongoingAdapter receives only plans with status 8 and historyAdapter all the others; the
     * historyMode flag affects only what a row tap passes to the plan detail screen.
     */
    private RentAdapter ongoingAdapter;
    private RentAdapter historyAdapter;


    /**
     * Set in onAttach and used for every dialog, every API callback and the detail-screen intent.
     */
    MainActivity activity;
    /**
     * Read from the arguments; 1 selects the short-rent list in loadPlans and changes row messages
     * and seal rules, and any other value is treated as long rent.
     */
    int propertyType;
    /**
     * The full plan list for this property type, replaced as a whole by loadPlans; updateLists
     * iterates it, so it must hold a list before updateLists runs.
     */
    private List<QueryControllerPlanListResponse.Rent> rents;

    private RecyclerView ongoingList;
    private LinearLayout contentLayout;
    private LinearLayout noFavoritesLayout;
    private LinearLayout historyTitleLayout;
    private LinearLayout historyContentLayout;
    private ImageView arrowImage;
    private LinearLayout addPlanLayout;

    private RecyclerView historyList;

    /**
     * Starts false, so the history section opens collapsed; each tap on the history title flips it
     * and reapplies it.
     */
    boolean historyExpanded = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check is needed because the same fragment instance can create its view again after
        // onDestroyView, and EventBus throws if an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The arguments must carry both "propertyType" and "RENT"; the initial list is built from
        // them alone, with no network call.
        propertyType = getArguments().getInt("propertyType");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Rent
        // objects rather than untyped maps.
        Type t = new TypeToken<List<QueryControllerPlanListResponse.Rent>>() {
        }.getType();
        rents = new Gson().fromJson(getArguments().getString("RENT"), t);


        ongoingAdapter = new RentAdapter(activity, false);
        historyAdapter = new RentAdapter(activity, true);

        contentLayout = (LinearLayout) view.findViewById(R.id.linearLayoutContent);
        noFavoritesLayout = (LinearLayout) view.findViewById(R.id.linearLayoutNoFavorites);

        ongoingList = (RecyclerView) view.findViewById(R.id.recyclerViewOngoing);
        // Nested scrolling is turned off on both lists so they scroll with their parent instead of
        // on their own.
        ongoingList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        ongoingList.setLayoutManager(layoutManager);
        ongoingList.setAdapter(ongoingAdapter);

        historyList = (RecyclerView) view.findViewById(R.id.recyclerViewHistory);
        historyList.setNestedScrollingEnabled(false);
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(getContext());
        historyList.setLayoutManager(historyLayoutManager);
        historyList.setAdapter(historyAdapter);


        historyTitleLayout = (LinearLayout) view.findViewById(R.id.linearLayoutHistoryTitle);
        historyContentLayout = (LinearLayout) view.findViewById(R.id.linearLayoutHistoryContent);
        historyTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyExpanded = !historyExpanded; // Toggle!
                setHistoryExpanded(historyExpanded);
            }
        });
        arrowImage = (ImageView) view.findViewById(R.id.imageViewArrow);
        // Applies the initial collapsed state: the arrow runs the 180-to-360 rotation and the
        // history content collapses.
        setHistoryExpanded(historyExpanded);



        addPlanLayout=(LinearLayout) view.findViewById(R.id.linearLayoutAddPlan);
        addPlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered text becomes the new plan's name, sent with propertyType;
                // CreatePlanCallback then reloads the lists.
                AddCollectionPlanDialog addPlanDialog = AddCollectionPlanDialog.newInstance();
                addPlanDialog.title=getString(R.string.add_plan);
                addPlanDialog.listener = new AddCollectionPlanDialog.TextInputCallback() {
                    @Override
                    public void onTextEntered(String text) {
                        FavoriteApiAdapter.createControllerPlanList(propertyType,text).enqueue(new CreatePlanCallback(CollectionLongRentFragment.this,activity));
                    }
                };
                // commitAllowingStateLoss lets the dialog be shown even after the activity has
                // saved its state, at the cost of losing it if that state is restored.
                activity.getFragmentManager().beginTransaction()
                .add(addPlanDialog, ConfirmDialog.class.getSimpleName())
                .commitAllowingStateLoss();



            }
        });


        view.findViewById(R.id.textViewSearchHouseResource).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectInitialTab(true);
            }
        });

        // Fills both lists from the argument data before any server reload.
        updateLists();




    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated, so update events stop reaching the
        // fragment once its views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the reload and the view updates it
     * triggers are made there whichever thread posted it. Only the "ACTION_UPDATE_COLLECTION" text
     * triggers a reload; any other text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUiUpdate(ContactHolders.StringHolder event) {
        if (event.text.equals("ACTION_UPDATE_COLLECTION")) {
            Logger.logWarn();
            loadPlans(propertyType);
        }
    }


    /**
     * Splits rents by status: 8 goes to ongoing and every other status to history, so statuses 8,
     * 7, 8 give two ongoing rows and one history row. When both lists are empty, only the
     * empty-state layout is shown and the adapters are not updated.
     */
    private void updateLists() {
        List<QueryControllerPlanListResponse.Rent> ongoingRents = new ArrayList<>();
        List<QueryControllerPlanListResponse.Rent> historyRents = new ArrayList<>();
        for (QueryControllerPlanListResponse.Rent rent : rents) {
            if (rent.getIdStatus()==8) {
                ongoingRents.add(rent);
            } else {
                historyRents.add(rent);
            }
        }

        if (ongoingRents.size() > 0 || historyRents.size() > 0) {
            ongoingAdapter.setRents(ongoingRents);
            historyAdapter.setRents(historyRents);
            contentLayout.setVisibility(View.VISIBLE);
            noFavoritesLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            noFavoritesLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * On expand the arrow turns from 0 to 180 degrees, and on collapse from 180 to 360, which
     * looks the same as 0, so the next expand starts where the last collapse ended. setFillAfter
     * keeps the arrow in its final pose after the 250 ms run.
     */
    protected final void setHistoryExpanded(boolean expanded) {
        View[] views = new View[]{arrowImage, historyContentLayout};
        RotateAnimation anim;
        if (expanded) {
            anim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            anim = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        anim.setDuration(250L);
        anim.setFillAfter(true);

        // The labelled blocks only scope the local view variable: index 0 is the arrow and index 1
        // is the history content.
        viewsShouldCollectAnimationResults:
        {
            View view = views[0];
            view.startAnimation(anim);
        }
        viewsShouldCollapse:
        {
            View view = views[1];
            if (expanded) {
                SlideAnimUtil.expand(view);
            } else {
                SlideAnimUtil.collapse(view);
            }
        }
    }


    /**
     * One request returns plans for both rent types; type 1 keeps the short-rent list and any
     * other type keeps the long-rent list. Callers pass the fragment's propertyType. The result
     * replaces rents and is re-split by updateLists.
     */
    void loadPlans(final int type) {

        FavoriteApiAdapter.queryControllerPlanList().enqueue(new MyGoLiveClientApiCallback(activity) {
            @Override
            protected void onSuccess(BaseResponse response) {
                // The cast assumes this call always yields a QueryControllerPlanListResponse.
                QueryControllerPlanListResponse r=(QueryControllerPlanListResponse)response;


                if (type==1){
                    rents=r.getMessage().getShortRent();
                }else{
                    rents = r.getMessage().getLongRent();
                }
                updateLists();
            }


        });
    }

    /**
     * One adapter per list. expandedHolder records the row whose swipe menu is open, so opening a
     * different row closes it and at most one row per list stays open.
     */
    public final class RentAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter {
        MainActivity activity;
        /**
         * Starts empty so getItemCount works before the first setRents.
         */
        private List<QueryControllerPlanListResponse.Rent> rents = new ArrayList<>();
        RentViewHolder expandedHolder = null;
        boolean historyMode;

        public RentAdapter(MainActivity activity, boolean historyMode) {
            this.activity = activity;
            this.historyMode = historyMode;
        }

        /**
         * Keeps the given list reference and redraws every row.
         */
        public void setRents(List<QueryControllerPlanListResponse.Rent> rents) {
            this.rents = rents;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return rents.size();
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Tells the swipe library which child view in each row is the swipe layout.
            return R.id.swipe;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_collection_long_rent, parent, false);
            return new RentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            final RentViewHolder holder = (RentViewHolder) viewHolder;
            final QueryControllerPlanListResponse.Rent rent = rents.get(position);
            holder.nameView.setText(rent.getName());
            // The description joins the plan's creation date, as formatted by formatDate, with its
            // product count; if the date cannot be parsed, only the count part remains.
            holder.descView.setText(formatDate(rent.getCdate()) + " - " + rent.getProductCount() + "房源");
            // The bind-time position is stored on the holder so the listeners can tell whether an
            // event concerns the recorded open row.
            holder.position = position;
            // Holders are recycled, so the listener from an earlier bind is removed first;
            // otherwise listeners for earlier rows would pile up on this layout and all of them
            // would fire.
            holder.swipeLayout.removeSwipeListener(holder.swipeListener);
            holder.swipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {

                    // While a swipe is in progress, the row's click listener ignores taps, so
                    // ending a swipe does not open the plan.
                    holder.swiping = true;
                }

                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                    // Reopening the already recorded row changes nothing; otherwise the previously
                    // open row is closed before this one is recorded.
                    if (expandedHolder != null) {
                        if (position == expandedHolder.position) {
                            return;
                        }
                        expandedHolder.swipeLayout.close();
                    }
                    expandedHolder = holder;
                    // swiping is cleared only after 100 ms, so a click that arrives just as the
                    // open finishes is still ignored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.swiping = false;
                        }
                    }, 100);
                }

                @Override
                public void onStartClose(SwipeLayout swipeLayout) {
                    holder.swiping = true;
                }

                @Override
                public void onClose(SwipeLayout swipeLayout) {
                    // The record is cleared only when this row is the recorded one; swiping is
                    // cleared in every case.
                    if (expandedHolder != null && position == expandedHolder.position) {
                        expandedHolder = null;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.swiping = false;
                        }
                    }, 100);
                }
            };
            holder.swipeLayout.addSwipeListener(holder.swipeListener);
            // Each bind first resets the delete button and the seal text captured at holder
            // creation, because a recycled holder may still show another plan's state. Status 7
            // then relabels the button as restore, status 8 keeps the original label, and both
            // hide the message; other statuses leave the message to the checks below.
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.sealButton.setText(holder.sealText);
            switch (rent.getIdStatus()) {
                case 7://restore
                    holder.messageView.setVisibility(View.GONE);
                    holder.sealButton.setText(R.string.restore);
                    break;
                case 8://seal
                    holder.messageView.setVisibility(View.GONE);
                    break;
            }

            // watchProperty "1" hides delete and shows a message chosen by propertyType, "0" hides
            // the message, and any other value leaves the status-based state.
            switch (rent.getWatchProperty()) {
                case "0":
                    holder.messageView.setVisibility(View.GONE);
                    break;
                case "1":
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.messageView.setVisibility(View.VISIBLE);
                    if (propertyType == 1) {
                        holder.messageView.setText(R.string.ongoing);
                    } else {
                        holder.messageView.setText(R.string.coming_soon);
                    }
                    break;
            }

            // Checked last, so a contract of "1" always shows the message and hides delete,
            // whatever the earlier checks set.
            if (rent.getContract().equals("1")) {
                holder.messageView.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.GONE);
                if (propertyType == 1) {
                    holder.messageView.setText("進行中");
                } else {
                    holder.messageView.setText(R.string.in_plan);
                }
            }


            // Reuses the add dialog; the entered text renames the plan by its idGroup, and
            // RenamePlanCallback reloads the lists.
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddCollectionPlanDialog addPlanDialog = AddCollectionPlanDialog.newInstance();
                    addPlanDialog.title="編輯收藏計畫名稱";
                    addPlanDialog.listener = new AddCollectionPlanDialog.TextInputCallback() {
                        @Override
                        public void onTextEntered(String text) {
                            FavoriteApiAdapter.changeControllerPlanName(rent.getIdGroup(),text).enqueue(new RenamePlanCallback(CollectionLongRentFragment.this,CollectionLongRentFragment.this.activity));
                        }
                    };
                    activity.getFragmentManager().beginTransaction()
                            .add(addPlanDialog, ConfirmDialog.class.getSimpleName())
                            .commitAllowingStateLoss();

                }
            });
            // Sealing toggles the status: 8 is sent as 7, and any other status is sent as 8 (for
            // example, 7 becomes 8). Short rent allows the toggle only when contract is "0" and
            // otherwise shows a message. Long rent with contract "0" toggles directly, unless
            // watchProperty is "1", which asks for confirmation first. Any other contract value
            // shows a message instead. The two ternary forms give the same result.
            holder.sealButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CollectionLongRentFragment.this.propertyType == 1) {
                        if (rent.getContract().equals("0")) {
                            FavoriteApiAdapter.changeControllerPlanStatus(rent.getIdGroup(),rent.getIdStatus()!=8?8:7).enqueue(new ChangePlanStatusCallback(CollectionLongRentFragment.this,CollectionLongRentFragment.this.activity));
                        } else {
                            showMessageDialog("已預定成功且尚未退房", "為了方便您管理，請於退房後再封存");
                        }
                    } else {

                        if (rent.getContract().equals("0")) {
                            if (rent.getWatchProperty().equals("1")) {
                                ConfirmDialog confirmDialog = ConfirmDialog.newInstance();
                                confirmDialog
                                        .setTitleRes(R.string.in_look)
                                        .setMessageRes(R.string.in_look_s1)
                                        .setAcceptText(R.string.in_look_s2, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                FavoriteApiAdapter.changeControllerPlanStatus(rent.getIdGroup(),rent.getIdStatus()==8?7:8).enqueue(new ChangePlanStatusCallback(CollectionLongRentFragment.this,CollectionLongRentFragment.this.activity));
                                            }
                                        });
                                activity.getFragmentManager().beginTransaction()
                                        .add(confirmDialog, ConfirmDialog.class.getSimpleName())
                                        .commitAllowingStateLoss();



                            }else{
                                FavoriteApiAdapter.changeControllerPlanStatus(rent.getIdGroup(),rent.getIdStatus()!=8?8:7).enqueue(new ChangePlanStatusCallback(CollectionLongRentFragment.this,CollectionLongRentFragment.this.activity));
                            }

                        } else {
                            showMessageDialog("與房東簽約中", "此計畫中有房源已與房東進行速簽合約且尚未付完首期房租，無法封存。\n\n請於房東確認付訂，並完成付首期房租後再封存。");
                        }


                    }
                }
            });

            // Deletion happens only after confirmation, by idGroup, and DeletePlanCallback then
            // reloads the lists.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance();
                    confirmDialog.setTitleRes(R.string.delete_plan_ask_title)
                            .setMessageRes(R.string.delete_plan_ask_content)
                            .setAcceptText(R.string.delete, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FavoriteApiAdapter.delControllerPlan(rent.getIdGroup()).enqueue(new DeletePlanCallback(CollectionLongRentFragment.this,CollectionLongRentFragment.this.activity));
                                }
                            });
                    activity.getFragmentManager().beginTransaction()
                            .add(confirmDialog, ConfirmDialog.class.getSimpleName())
                            .commitAllowingStateLoss();


                }
            });

            // A tap opens ControllerPlanHouseList with the plan's group id, propertyType, history
            // flag, name and count. It does nothing when the count is "0" or while the row is
            // swiping.
            holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!rent.getProductCount().equals("0") && !holder.swiping) {
                        Intent i = new Intent();
                        i.putExtra("groupID", rent.getIdGroup());
                        i.putExtra("propertyType", propertyType);
                        i.putExtra("history", historyMode);
                        i.putExtra("title", rent.getName());
                        i.putExtra("count", rent.getProductCount());

                        i.setClass(CollectionLongRentFragment.this.activity, ControllerPlanHouseList.class);

                        CollectionLongRentFragment.this.startActivity(i);
                    }
                }
            });

        }


        /**
         * Caches the row's views. sealText keeps the seal button's text from the layout so each
         * bind can restore it after a row showed the restore label. swiping, position and
         * swipeListener change on every bind.
         */
        public final class RentViewHolder extends RecyclerView.ViewHolder {

            SwipeLayout swipeLayout;

            TextView nameView;
            TextView descView;
            TextView messageView;
            Button editButton;
            Button sealButton;
            Button deleteButton;
            boolean swiping;
            int position;
            SwipeLayout.SwipeListener swipeListener;
            CharSequence sealText;
            private View rootView;


            public RentViewHolder(View root) {
                super(root);
                rootView = root;
                swipeLayout = (SwipeLayout) root.findViewById(R.id.swipe);
                nameView = (TextView) root.findViewById(R.id.textViewName);
                descView = (TextView) root.findViewById(R.id.textViewDesc);
                messageView = (TextView) root.findViewById(R.id.textViewMessage);
                editButton = (Button) root.findViewById(R.id.buttonEdit);
                sealButton = (Button) root.findViewById(R.id.buttonSeal);
                deleteButton = (Button) root.findViewById(R.id.buttonDelete);
                sealText = sealButton.getText();
            }
        }
    }


    /**
     * Shows a cancelable one-button dialog whose button has no click listener of its own.
     */
    public final void showMessageDialog(String title, String message) {
        OneButtonDialog oneButtonDialog = OneButtonDialog.newInstance();
        oneButtonDialog.setTitle(title)
                .setMessage(message)
                .setButton(getString(R.string.i_know), null)
                .setCancelable(true);
        activity.getFragmentManager().beginTransaction()
                .add(oneButtonDialog, OneButtonDialog.class.getSimpleName())
                .commitAllowingStateLoss();
    }


    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and writes only its date part in the output
     * pattern; input that cannot be parsed returns an empty string. Locale.ENGLISH keeps the
     * digits the same on any device locale, and both formats are created on each call, so no
     * formatter is shared.
     */
    private static String formatDate(String input) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.ENGLISH);
        Date after;
        try {
            after = inputFormat.parse(input);
        } catch (ParseException e) {
            return "";
        }
        return outputFormat.format(after);
    }
}
