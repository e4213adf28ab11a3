/*
 * Holds two agreements, privacy and terms of service, and lets the user go on to PaymentFragment
 * only once both are set. Each one can be set by toggling its check image, or by reading the text
 * in TextContentActivity and returning RESULT_OK, which onActivityResult turns into agreement. The
 * next-step button opens whichever text is still unagreed, privacy first. Cancel asks for
 * confirmation in a dialog before finishing the activity.
 */
package com.norrelio.mygohomeclient.activity.wallet.clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.TextContentActivity;
import com.norrelio.mygohomeclient.dialog.NotificationDialog;

public final class TermsFragment extends Fragment implements View.OnClickListener {

    /**
     * Both flags start false on each new instance and are not saved with instance state.
     */
    private boolean privacyAgreed = false;
    private boolean termsAgreed = false;


    private ImageView backButton;
    private RelativeLayout privacyLayout;
    private RelativeLayout termsLayout;
    private ImageView privacyCheck;
    private ImageView termsCheck;
    private TextView nextStepText;
    private TextView cancelText;

    public static TermsFragment newInstance() {
        TermsFragment f = new TermsFragment();
        return f;
    }

    WalletCleanActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (WalletCleanActivity) context;
        activity.trackScreen(getClass().getSimpleName());
        // Records RESULT_FIRST_USER + 2 (3) as this step's result code.
        activity.setResultCode(Activity.RESULT_FIRST_USER + 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_clean_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        privacyLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutPrivacy);
        termsLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutTermsOfService);

        privacyCheck = (ImageView) view.findViewById(R.id.imageViewPrivacyConfirm);
        termsCheck = (ImageView) view.findViewById(R.id.imageViewTermsConfirm);
        nextStepText = (TextView) view.findViewById(R.id.textViewNextStep);
        cancelText = (TextView) view.findViewById(R.id.textViewCancel);
        backButton = (ImageView) view.findViewById(R.id.imageViewBackButton);

        privacyLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        nextStepText.setOnClickListener(this);
        privacyCheck.setOnClickListener(this);
        termsCheck.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        backButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewNextStep: {

                boolean enable = false;
                // Privacy is checked first: with neither agreed, the first tap opens the privacy
                // text. After that returns OK, a second tap opens the terms, and a third tap
                // proceeds.
                if (!privacyAgreed) {
                    openPrivacyPolicy();
                } else if (!termsAgreed) {
                    openTermsOfService();
                } else {
                    enable = true;
                }
                if (!enable) {
                    view.setEnabled(true);
                } else {
                    // A new PaymentFragment is pushed each time both flags hold.
                    activity.addFragment(new PaymentFragment());

                }
                break;
            }
            case R.id.relativeLayoutPrivacy:
                openPrivacyPolicy();
                break;
            case R.id.relativeLayoutTermsOfService:
                openTermsOfService();
                break;
            case R.id.imageViewPrivacyConfirm:
                // The check image toggles, so a second tap withdraws agreement, while reading the
                // text can only set it.
                privacyAgreed = !privacyAgreed;
                updatePrivacyCheck();
                break;
            case R.id.imageViewTermsConfirm:
                termsAgreed = !termsAgreed;
                updateTermsCheck();
                break;
            case R.id.textViewCancel: {
                NotificationDialog mDialog = NotificationDialog.newInstance();
                mDialog.setTitle(getString(R.string.sure_cancel_object));
                mDialog.setMessage(getString(R.string.sure_cancel_content));
                // Confirming ends the whole activity. The cancel button has no listener and just
                // closes the dialog, since both buttons dismiss on click.
                mDialog.setConfirmButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                }).dismissOnClick = true;
                mDialog.setCancelButton(getString(R.string.cancel), null).dismissOnClick = true;

                // Shown through the framework fragment manager with commitAllowingStateLoss, so a
                // click after state is saved does not throw.
                activity.getFragmentManager().beginTransaction().add(mDialog, NotificationDialog.class.getSimpleName()).commitAllowingStateLoss();
                break;
            }
            case R.id.imageViewBackButton: {
                activity.popBackStackOrFinish();
                break;
            }
            default:
                break;
        }
    }

    private void updateTermsCheck() {
        termsCheck.setImageResource(termsAgreed ? R.mipmap.btn_mygohome_select_pre : R.mipmap.btn_mygohome_select_nor);
    }

    private void updatePrivacyCheck() {
        privacyCheck.setImageResource(privacyAgreed ? R.mipmap.btn_mygohome_select_pre : R.mipmap.btn_mygohome_select_nor);
    }

    /**
     * The request codes send each text's result back to the right flag in onActivityResult.
     */
    private final static int REQUEST_CODE_TERMS_ASK = 1;
    private final static int REQUEST_CODE_PRIVACY_ASK = 2;

    private void openPrivacyPolicy() {
        Intent intent = new Intent(activity, TextContentActivity.class);
        // TextContentActivity receives the "ask" extra along with the title and HTML content
        // strings.
        intent.putExtra("ask", true);
        intent.putExtra("textTitle", getString(R.string.Privacy_Policy));
        intent.putExtra("textContent", getString(R.string.mygo_privacy_desc_html));
        // Started from the fragment, so the result arrives in this fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_PRIVACY_ASK);
        // Overrides the transition for the activity just started, so it slides in from the right.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
    }

    private void openTermsOfService() {
        Intent intent = new Intent(activity, TextContentActivity.class);
        intent.putExtra("ask", true);
        intent.putExtra("textTitle", getString(R.string.member_rights_clause));
        intent.putExtra("textContent", getString(R.string.member_rights_clause_desc_html));
        startActivityForResult(intent, REQUEST_CODE_TERMS_ASK);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TERMS_ASK: {
                // Any other result, such as backing out, leaves the flag as it was, so a withdrawn
                // agreement stays withdrawn.
                if (resultCode == Activity.RESULT_OK) {
                    termsAgreed = true;
                    updateTermsCheck();
                }
                break;
            }
            case REQUEST_CODE_PRIVACY_ASK: {
                if (resultCode == Activity.RESULT_OK) {
                    privacyAgreed = true;
                    updatePrivacyCheck();
                }
                break;
            }

        }

    }
}
