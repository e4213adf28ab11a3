/*
 * Checks the wallet screens against the simulated backend's wallet accounts. setUp signs in a
 * user, credits 90 points and 5 tokens, loads a profile, and runs the point-user-id step whose
 * response the wallet screens read from BaseActivity. Tests open screens with intents carrying
 * balances as float extras, type amounts and addresses, then compare both the shown text and the
 * backend account. Exchange follows 30 points per token: 45 gives 1.5, 90 gives 3, and 50 gives
 * 1.67.
 */
package com.norrelio.mygohomeclient.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Wallets;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.PointUserIdHelper;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Balances, exchanging points for tokens, sending tokens, receiving by address. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Tag under which the result dialog is looked up; dialogs are added under their simple class
     * name.
     */
    private static final String DIALOG = OneButtonDialog.class.getSimpleName();
    private BackendState state;
    /**
     * Backend account of the signed-in user. Its fields change as the app's requests are served,
     * so assertions read it after each action.
     */
    private Wallets.Account mine;

    /**
     * The profile and the create-user-id response live in static fields of BaseActivity. They must
     * be set before any wallet screen opens, and tearDown clears them.
     */
    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        BackendState.User user = state.addUser();
        UserPrefs.setUuid(user.uuid);
        UserPrefs.setLoginToken(state.signIn(user));
        mine = state.wallets.account(user.uuid);
        state.wallets.credit(user.uuid, 90, 5);
        BaseActivity.setUserProfile(new com.google.gson.Gson().fromJson(
                "{\"results\":{\"user\":{\"firstname\":\"Bo\",\"lastname\":\"Chen\"}}}",
                com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse.class));
        // as the profile's wallet row does before it opens the wallet
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs on a bare activity with an empty callback. The response it stores in BaseActivity
        // holds the wallet address the screens use, so the test waits for it.
        PointUserIdHelper.createPointUserId(profile, response -> { });
        assertTrue(AppTestSupport.await(() -> BaseActivity.getCreateUserIdResponse() != null, 5000));
    }

    /**
     * Clears both static values so the next test starts without a profile or address.
     */
    @After
    public void tearDown() {
        BaseActivity.setCreateUserIdResponse(null);
        BaseActivity.setUserProfile(null);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return AppTestSupport.launch(screen, intent).get();
    }

    /**
     * Waits up to five seconds for the result dialog and fails the test if none appears.
     */
    private static Fragment dialog(Activity screen) {
        assertTrue(AppTestSupport.await(() -> screen.getFragmentManager().findFragmentByTag(DIALOG) != null, 5000));
        return screen.getFragmentManager().findFragmentByTag(DIALOG);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsBecomeTokensThatGoToAnotherWallet() {
        // The address the app received matches the backend account, so later transfers go from
        // that account.
        assertEquals(mine.address, BaseActivity.getCreateUserIdResponse().getResult().getAddress());
        WalletActivity wallet = open(WalletActivity.class, new Intent().setClassName("x", WalletActivity.class.getName()));
        // The view lookup is part of the condition, so the wait tolerates a layout that is not
        // ready yet.
        assertTrue(AppTestSupport.await(() -> wallet.findViewById(R.id.textViewMGPAmount) != null
                && text(wallet, R.id.textViewMGPAmount).equals("90.0"), 5000));
        assertEquals("5.0", text(wallet, R.id.textViewMGTAmount));

        wallet.findViewById(R.id.frameLayoutMpg).performClick();
        Intent pointsIntent = shadowOf(wallet).getNextStartedActivity();
        MyGoPointsActivity points = open(MyGoPointsActivity.class, pointsIntent);
        assertEquals("90.0", text(points, R.id.textViewPointAmount));
        points.findViewById(R.id.textViewRedeemMyGoTokensButton).performClick();
        MyGoPointsTransactionActivity exchange = open(MyGoPointsTransactionActivity.class, shadowOf(points).getNextStartedActivity());
        ((EditText) exchange.findViewById(R.id.editTextPoints)).setText("45");
        // 45 points at 30 per token give 1.5 tokens.
        assertEquals("1.5", text(exchange, R.id.textViewTokens));
        exchange.findViewById(R.id.textViewExchange).performClick();
        Fragment done = dialog(exchange);
        // The replace turns "45.0 MGP" into "45 MGP", so the check holds whether or not the amount
        // has a decimal.
        assertEquals("45 MGP", ((TextView) done.getView().findViewById(R.id.textViewFromMGP)).getText().toString().replace(".0 ", " "));
        assertEquals("45.0", text(exchange, R.id.textViewPointAmount));
        // 5 tokens plus the 1.5 from the exchange make 6.5. The points left are 90 − 45 = 45.
        assertEquals(6.5, mine.tokens, 1e-9);

        // send 2 tokens to a friend's address
        Wallets.Account friend = state.wallets.account(state.addUser().uuid);
        // The send screen takes its balance from the MYGO_MGT extra. Here it is the account's
        // current 6.5, so the 2 entered is within it.
        Intent sendIntent = new Intent().setClassName("x", MyGoTokensTransactionActivity.class.getName()).putExtra("MYGO_MGT", (float) mine.tokens);
        MyGoTokensTransactionActivity send = open(MyGoTokensTransactionActivity.class, sendIntent);
        ((EditText) send.findViewById(R.id.editTransferToken)).setText("2");
        ((EditText) send.findViewById(R.id.editTextTransferTo)).setText(friend.address);
        send.findViewById(R.id.textViewTransfer).performClick();
        dialog(send);
        assertEquals(2, friend.tokens, 1e-9);
        // 6.5 − 2 = 4.5.
        assertEquals(4.5, mine.tokens, 1e-9);
    }

    @Test
    public void amountsStayWithinTheBalanceAndTwoDecimals() {
        // The MYGO_MGP extra is the balance the typed points are capped to.
        Intent intent = new Intent().setClassName("x", MyGoPointsTransactionActivity.class.getName()).putExtra("MYGO_MGP", 90f);
        MyGoPointsTransactionActivity exchange = open(MyGoPointsTransactionActivity.class, intent);
        EditText points = (EditText) exchange.findViewById(R.id.editTextPoints);
        // 100 exceeds the 90 balance, so the field is reset to the balance, and 90 points show as
        // 3 tokens.
        points.setText("100");
        assertEquals("90.0", points.getText().toString());
        assertEquals("3", text(exchange, R.id.textViewTokens));
        // Input with more than two decimals is cut back to two, and a lone dot is cleared.
        points.setText("1.234");
        assertEquals("1.23", points.getText().toString());
        points.setText(".");
        assertEquals("", points.getText().toString());

        Intent sendIntent = new Intent().setClassName("x", MyGoTokensTransactionActivity.class.getName()).putExtra("MYGO_MGT", 5f);
        MyGoTokensTransactionActivity send = open(MyGoTokensTransactionActivity.class, sendIntent);
        EditText amount = (EditText) send.findViewById(R.id.editTransferToken);
        // 7 exceeds the 5 tokens passed in, so the field becomes 5.0.
        amount.setText("7");
        assertEquals("5.0", amount.getText().toString());
        // no address: nothing is sent
        send.findViewById(R.id.textViewTransfer).performClick();
        assertTrue(send.findViewById(R.id.textViewTransfer).isEnabled());
        assertEquals(5, mine.tokens, 1e-9);
    }

    @Test
    public void tokensKeepADotInACommaLocale() {
        // The default locale applies to the whole process. It is restored in finally even if an
        // assertion fails, so later tests do not run in the German locale.
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent intent = new Intent().setClassName("x", MyGoPointsTransactionActivity.class.getName()).putExtra("MYGO_MGP", 90f);
            MyGoPointsTransactionActivity exchange = open(MyGoPointsTransactionActivity.class, intent);
            ((EditText) exchange.findViewById(R.id.editTextPoints)).setText("50");
            // 50 / 30 = 1.666…, shown as 1.67 with a dot even though German formatting uses a
            // comma.
            assertEquals("1.67", text(exchange, R.id.textViewTokens));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void unknownAddressIsRefusedByTheServer() {
        Intent sendIntent = new Intent().setClassName("x", MyGoTokensTransactionActivity.class.getName()).putExtra("MYGO_MGT", 5f);
        MyGoTokensTransactionActivity send = open(MyGoTokensTransactionActivity.class, sendIntent);
        ((EditText) send.findViewById(R.id.editTransferToken)).setText("1");
        ((EditText) send.findViewById(R.id.editTextTransferTo)).setText("0xnobody");
        send.findViewById(R.id.textViewTransfer).performClick();
        // The transfer view is enabled again once the refused request returns. Waiting for that
        // shows the answer came back before the balance is checked.
        assertTrue(AppTestSupport.await(() -> send.findViewById(R.id.textViewTransfer).isEnabled(), 5000));
        assertEquals(5, mine.tokens, 1e-9);
    }

    @Test
    public void receiveShowsMyAddress() {
        MyGoTokensPointsActivity tokens = open(MyGoTokensPointsActivity.class,
                new Intent().setClassName("x", MyGoTokensPointsActivity.class.getName()).putExtra("MYGO_MGT", 5f));
        tokens.findViewById(R.id.textViewReceiptButton).performClick();
        MyGoTokensPointsQRCodeActivity receive = open(MyGoTokensPointsQRCodeActivity.class, shadowOf(tokens).getNextStartedActivity());
        // The receive screen shows the backend account's own address.
        assertEquals(mine.address, text(receive, R.id.textViewUserBlockId));
    }
}
