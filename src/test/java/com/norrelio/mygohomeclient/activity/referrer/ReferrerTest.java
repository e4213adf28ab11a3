/*
 * Drives the referral screens against a simulated backend. Each test signs in a fresh user,
 * creates other members in BackendState, then opens screens through AppTestSupport and reads what
 * they show. Typing a code and feeding the scanner's callback both end in a OneButtonDialog whose
 * title tells which rule the backend applied, so most checks poll for that dialog and read its
 * title. The backend keeps referral relations between calls within a test, so the order in which
 * codes are entered matters. Changing the referrer code in UserPrefs makes the reward screens show
 * the other member's side.
 */
package com.norrelio.mygohomeclient.activity.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Referrals;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.MainActivity;
import com.norrelio.mygohomeclient.api.MyGoLiveClient;
import com.norrelio.mygohomeclient.activity.wallet.FriendAndRewardActivity;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My member code, typing a referrer's code, the partner rewards page, the friends and rewards pages. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {

    /**
     * Backend state shared with the app's API calls. Tests change it directly to set up members,
     * relations and rewards, then read it back to check what the app sent.
     */
    private BackendState state;
    /**
     * The signed-in user as a referral member. Its code is the one the app shows as my member
     * code, and the reward rows are credited from it.
     */
    private Referrals.Member me;

    /**
     * Creates the signed-in user and stores its uuid and login token in UserPrefs, so every screen
     * opened afterwards calls the backend as that user. Mock location is switched off before any
     * screen starts.
     */
    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        BackendState.User user = state.addUser();
        me = state.referrals.member(user);
        me.firstname = "Bo";
        me.lastname = "Chen";
        UserPrefs.setUuid(user.uuid);
        UserPrefs.setLoginToken(state.signIn(user));
        AppTestSupport.setMockLocation(false);
    }

    @After
    public void tearDown() {
        // the profile is kept in a static field, which the next test's process would not have
        BaseActivity.setUserProfile(null);
    }

    /**
     * Adds another backend user and its member record, so each call gives a distinct member with
     * its own code. The names are set so rows and messages can be matched; "Amy" and "Lin" show as
     * "AmyLin".
     */
    private Referrals.Member member(String first, String last) {
        Referrals.Member member = state.referrals.member(state.addUser());
        member.firstname = first;
        member.lastname = last;
        return member;
    }

    /**
     * Starts a screen with an explicit intent for its class and returns the created activity. Each
     * call gives a new instance, so nothing typed on an earlier one carries over.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return AppTestSupport.launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).get();
    }

    /**
     * Opens a fresh input screen, types the code and taps the textViewSwitchAssets view. It then
     * waits up to five seconds for the answer dialog, looked up by the simple class name used as
     * its fragment tag. If the backend's answer never arrives, the assertion fails the test.
     */
    private static OneButtonDialog enterCode(String code) {
        MyReferrerQRCodeInputActivity input = open(MyReferrerQRCodeInputActivity.class);
        ((EditText) input.findViewById(R.id.editTextReferrerCode)).setText(code);
        input.findViewById(R.id.textViewSwitchAssets).performClick();
        String tag = OneButtonDialog.class.getSimpleName();
        assertTrue(AppTestSupport.await(() -> input.getFragmentManager().findFragmentByTag(tag) != null, 5000));
        return (OneButtonDialog) input.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The dialog must already have its view; enterCode's wait ensures that.
     */
    private static String title(Fragment dialog) {
        return ((TextView) dialog.getView().findViewById(R.id.textViewTitle)).getText().toString();
    }

    /**
     * Follows the full path from the profile tab to a partner relation and its rewards, and checks
     * the result from both sides.
     */
    @Test
    public void typedCodeMakesAPartnerShownWithItsRewards() throws Exception {
        Referrals.Member amy = member("Amy", "Lin");
        // the app started again with the kept session; the profile's "my friend" row shows once the
        // profile carries my member code, and opens my code and its QR
        MainActivity main = AppTestSupport.startAgain(MainActivity.class).get();
        main.findViewById(R.id.tabProfile).performClick();
        // One-element array so the lambda can keep the view it found and the same condition can
        // check that view's visibility.
        View[] friends = new View[1];
        assertTrue(AppTestSupport.await(() -> (friends[0] = main.findViewById(R.id.linearLayoutMyFriendBtn)) != null
                && friends[0].getVisibility() == View.VISIBLE, 10000));
        // The app writes my code's QR image to this file. Waiting for it means the image on the
        // next screen can be decoded.
        java.io.File qr = new java.io.File(main.getFilesDir(), "referrerCode.png");
        assertTrue(AppTestSupport.await(qr::exists, 10000));
        main.findViewById(R.id.relativeLayoutMyFriendBtn).performClick();
        Intent toMine = shadowOf(main).getNextStartedActivity();
        assertEquals(MyReferrerQRCodeActivity.class.getName(), toMine.getComponent().getClassName());
        MyReferrerQRCodeActivity mine = AppTestSupport.launch(MyReferrerQRCodeActivity.class, toMine).get();
        assertEquals(me.code, ((TextView) mine.findViewById(R.id.textViewReferrerCode)).getText().toString());
        // The QR holds the server base URL, then api/qrcode/, then my code. The scanner test
        // accepts the same shape.
        assertEquals(MyGoLiveClient.getServer() + "api/qrcode/" + me.code, decode((android.widget.ImageView) mine.findViewById(R.id.imageViewQRCode)));
        // the "code" button opens the input
        mine.findViewById(R.id.textViewCode).performClick();
        assertEquals(MyReferrerQRCodeInputActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        OneButtonDialog dialog = enterCode(amy.code);
        assertEquals("歡迎您加入夥伴！", title(dialog));
        // The message begins with the referrer's first and last name joined with no space.
        assertTrue(((TextView) dialog.getView().findViewById(R.id.textViewMessage)).getText().toString().startsWith("AmyLin"));
        dialog.getView().findViewById(R.id.buttonOne).performClick();
        // The next screen is read from the dialog's own activity, the input screen, not from the
        // code screen.
        Intent next = shadowOf(dialog.getActivity()).getNextStartedActivity();
        assertEquals(RecommendedRewardActivity.class.getName(), next.getComponent().getClassName());

        // my booking earns Amy 12.5 points and 2 tokens
        state.referrals.reward(me, 1, 12.5);
        state.referrals.reward(me, 2, 2);
        // Opened while my own referrer code is still in effect, so the page shows my referrer's
        // name and the day count rather than partners.
        RecommendedRewardActivity mineReward = open(RecommendedRewardActivity.class);
        TextView name = (TextView) mineReward.findViewById(R.id.textViewName);
        assertTrue(AppTestSupport.await(() -> name.getText().toString().equals("AmyLin"), 5000));
        assertEquals("364天", ((TextView) mineReward.findViewById(R.id.textViewDay)).getText().toString());

        // Amy's page: one partner, its rewards (points and tokens each in their own place), her balance
        UserPrefs.setReferrerCode(amy.code);
        RecommendedRewardActivity amys = open(RecommendedRewardActivity.class);
        TextView partners = (TextView) amys.findViewById(R.id.textViewMyPartner);
        assertTrue(AppTestSupport.await(() -> partners.getText().toString().equals("1"), 5000));
        // The 12.5 points split into an integer view "12" and a decimal view ".5". The row below
        // shows each amount with two decimals, "12.50" and "2.00".
        assertEquals("12", ((TextView) amys.findViewById(R.id.textViewMyGoPointsInt)).getText().toString());
        assertEquals(".5", ((TextView) amys.findViewById(R.id.textViewMyGoPointsDec)).getText().toString());
        assertEquals("2", ((TextView) amys.findViewById(R.id.textViewMyGoTokenInt)).getText().toString());
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) amys.findViewById(R.id.recyclerView);
        // The result of this wait is not asserted. If the row never binds, the next line fails
        // with a NullPointerException instead.
        AppTestSupport.await(() -> rows.findViewHolderForAdapterPosition(0) != null, 2000);
        android.view.View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("BoChen", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("12.50", ((TextView) row.findViewById(R.id.textViewCoinP)).getText().toString());
        assertEquals("2.00", ((TextView) row.findViewById(R.id.textViewCoinT)).getText().toString());
        assertEquals("獎勵任務期", ((TextView) row.findViewById(R.id.textViewStatus)).getText().toString());
    }

    /**
     * Checks the same relation and rewards on the tabbed friends and rewards screen: page 0 lists
     * partners, page 1 lists rewards.
     */
    @Test
    public void friendsAndRewardsPagesListThePartnersFromTheBackend() {
        Referrals.Member amy = member("Amy", "Lin");
        assertEquals("歡迎您加入夥伴！", title(enterCode(amy.code)));
        state.referrals.reward(me, 1, 12.5);
        state.referrals.reward(me, 2, 2);

        UserPrefs.setReferrerCode(amy.code);
        FriendAndRewardActivity screen = open(FriendAndRewardActivity.class);
        ViewPager pages = (ViewPager) screen.findViewById(R.id.viewPagerContent);
        FragmentPagerItemAdapter adapter = (FragmentPagerItemAdapter) pages.getAdapter();
        // Polls through row(), which returns null until the page, its view and its first row
        // exist. The equals call is made on the literal so null is tolerated.
        assertTrue(AppTestSupport.await(() -> "BoChen".equals(row(adapter, 0, R.id.textViewName)), 5000));
        assertTrue(row(adapter, 0, R.id.textViewDetail).startsWith("Partner until "));

        // The rewards row is awaited only after selecting page 1, since its row is read only from
        // then on.
        pages.setCurrentItem(1);
        assertTrue(AppTestSupport.await(() -> row(adapter, 1, R.id.textViewDetail) != null, 5000));
        assertEquals("12.50 points · 2.00 tokens", row(adapter, 1, R.id.textViewDetail));
    }

    /** A text of the first row of a page, or null while the page has none. */
    private static String row(FragmentPagerItemAdapter adapter, int page, int id) {
        // A page the adapter has not yet instantiated, or one without a view, yields null instead
        // of failing, so callers can poll.
        android.support.v4.app.Fragment fragment = adapter.getPage(page);
        if (fragment == null || fragment.getView() == null) {
            return null;
        }
        android.support.v7.widget.RecyclerView rows = fragment.getView().findViewById(R.id.recyclerView);
        android.support.v7.widget.RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * The order of steps matters because each entered code changes the backend. Amy's relation is
     * set directly, Cy's code makes Cy my referrer, and only then is Di's code refused.
     */
    @Test
    public void codeRulesHaveTheirOwnAnswers() {
        // unknown code and one's own code: invalid member code (500.3)
        assertEquals("無效會員碼", title(enterCode("MG000000")));
        // My own code gets the same title as an unknown one.
        assertEquals("無效會員碼", title(enterCode(me.code)));
        // Amy already has me as her referrer: I cannot add her (500.6)
        Referrals.Member amy = member("Amy", "Lin");
        assertTrue(state.referrals.add(amy, me.code) instanceof Referrals.Relation);
        assertEquals("您已是對方的邀請人", title(enterCode(amy.code)));
        // one referrer at a time (500.4)
        assertEquals("歡迎您加入夥伴！", title(enterCode(member("Cy", "Wu").code)));
        assertEquals("您已有邀請人", title(enterCode(member("Di", "Ho").code)));
    }

    @Test
    public void scannerTakesOnlyMemberCodesOfThisServer() throws Exception {
        Referrals.Member amy = member("Amy", "Lin");
        // the scanner row of the profile
        MyReferrerQRCodeScannerActivity scanner = open(MyReferrerQRCodeScannerActivity.class);
        // The scanner's private callback is read by reflection, so decoded results can be fed in
        // without a camera.
        java.lang.reflect.Field field = MyReferrerQRCodeScannerActivity.class.getDeclaredField("barcodeCallback");
        field.setAccessible(true);
        com.journeyapps.barcodescanner.BarcodeCallback camera = (com.journeyapps.barcodescanner.BarcodeCallback) field.get(scanner);
        String tag = OneButtonDialog.class.getSimpleName();

        // A URL with the right path but on another host is refused, so the host prefix is checked,
        // not only the code.
        camera.barcodeResult(scan("https://elsewhere.example/api/qrcode/" + amy.code));
        assertTrue(AppTestSupport.await(() -> scanner.getFragmentManager().findFragmentByTag(tag) != null, 2000));
        assertEquals("無效會員碼", title(scanner.getFragmentManager().findFragmentByTag(tag)));
        ((OneButtonDialog) scanner.getFragmentManager().findFragmentByTag(tag)).dismiss();
        assertTrue(AppTestSupport.await(() -> scanner.getFragmentManager().findFragmentByTag(tag) == null, 2000));

        camera.barcodeResult(scan(com.norrelio.mygohomeclient.api.MyGoLiveClient.getServer() + "api/qrcode/" + amy.code));
        assertTrue(AppTestSupport.await(() -> scanner.getFragmentManager().findFragmentByTag(tag) != null, 5000));
        assertEquals("歡迎您加入夥伴！", title(scanner.getFragmentManager().findFragmentByTag(tag)));
        // The accepted scan is recorded in the backend: Amy is now the referrer of me.
        assertEquals(amy, state.referrals.referrerOf(me).referrer);
    }

    /** The text the QR image a view shows holds. */
    private static String decode(android.widget.ImageView view) throws Exception {
        // The cast holds only while the view shows a BitmapDrawable. Pixels are read row by row as
        // ARGB ints with the width as stride, and ZXing's reader throws if it finds no QR code in
        // them.
        android.graphics.Bitmap image = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    /**
     * Wraps the text in a ZXing result marked QR_CODE, with no raw bytes, result points or source
     * image. That is enough for the callback to read the text.
     */
    private static com.journeyapps.barcodescanner.BarcodeResult scan(String text) {
        return new com.journeyapps.barcodescanner.BarcodeResult(
                new com.google.zxing.Result(text, null, null, com.google.zxing.BarcodeFormat.QR_CODE), null);
    }
}
