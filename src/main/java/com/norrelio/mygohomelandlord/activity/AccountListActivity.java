/*
 * Lists the user's bank accounts in a RecyclerView backed by BankAdapter and offers an entry point
 * for adding a new one. The list is fetched again on every onResume, so coming back from
 * AccountActivity refreshes it, and the "mBankList" extra read in onCreate is replaced by the
 * first successful fetch. When AccountActivity returns RESULT_OK for request code 0, this screen
 * finishes too.
 */
package com.norrelio.mygohomelandlord.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.response.BankResponse;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomelandlord.adapter.BankAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountListActivity extends BaseActivity implements
		View.OnClickListener {


	private ImageView backButton;
	private ImageView closeHintButton;
	private LinearLayout hintLayout;
	private TextView accountInfoText;
	private RecyclerView bankListView;
	TextView noneText;
	List<BankResponse.Result> bankList;
	BankAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StatusBarUtil.setStatusBarGradient(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_list);
		// Replaced by the result of the fetch in onResume.
		bankList= (ArrayList<BankResponse.Result>) getIntent().getSerializableExtra("mBankList");
		backButton = findViewById(R.id.imageViewBackButton);
		closeHintButton = findViewById(R.id.imageViewCloseHint);
		hintLayout=findViewById(R.id.linearLayoutHint);
		noneText=findViewById(R.id.textViewNoneText);
		bankListView=findViewById(R.id.recyclerViewBankList);
		accountInfoText=findViewById(R.id.textViewAccountInfo);

		bankListView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new BankAdapter(this);
		bankListView.setAdapter(adapter);

		backButton.setOnClickListener(this);
		closeHintButton.setOnClickListener(this);
		accountInfoText.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including after returning from AccountActivity, so an added,
		// edited or deleted account shows up.
		UserApiAdapter.getBank().enqueue(new MyGoLiveClientApiCallback(AccountListActivity.this) {
			@Override
			protected void onSuccess(BaseResponse response) {
				BankResponse bankResponse=(BankResponse)response;
				bankList=bankResponse.getResult();
				// The adapter's list is swapped directly, so notifyDataSetChanged is needed to
				// redraw it.
				adapter.banks=bankList;
				adapter.notifyDataSetChanged();
				// The empty-state text appears when the result is null or has no entries.
				if(bankList!=null&&bankList.size()!=0) {
					noneText.setVisibility(View.GONE);
				}
				else{
					noneText.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.imageViewBackButton:
				finish();
				break;
			case R.id.textViewAccountInfo:
				Intent intent = new Intent();
				// No "BankInfo" extra is passed, so AccountActivity opens in add mode.
				intent.setClass(this, AccountActivity.class);
				startActivityForResult(intent,0);
				break;
			case R.id.imageViewCloseHint:
				hintLayout.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful add also closes this list, because request code 0 is used only for the add
		// screen.
		if (resultCode == Activity.RESULT_OK && requestCode==0) {
			finish();
		}
	}
}
