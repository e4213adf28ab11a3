/*
 * Opens a house's page the way the house lists do, with a PRODUCT_UUID extra, and follows its
 * links: the photo viewer, product comments, landlord profile, landlord comments and accessibility
 * facilities. setUp clears the backend's Houses and builds one landlord with three houses. One
 * house has two photos, three facilities and one comment, and the landlord has one comment; a
 * fresh tenant is then signed in. Each tap is checked through next(), which takes the next intent
 * started on the application. That intent is then launched by hand, since the started activity is
 * not created by itself.
 */
package com.norrelio.mygohomeclient.activity.housepreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.activity.LandlordProfileActivity;
import com.norrelio.mygohomeclient.activity.comment.LandlordCommentActivity;
import com.norrelio.mygohomeclient.activity.comment.ProductCommentActivity;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.view.MyGoConvenientBannerView;
import com.norrelio.mygohomelandlord.addhouseresource.housepreview.AccessFreeFacilitiesHousePreViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A house's page, its photos, comments and landlord. */
@RunWith(RobolectricTestRunner.class)
public class OccupierHousePreviewActivityTest {

    private Houses houses;
    private Houses.Landlord landlord;
    private Houses.House house;

    @Before
    public void setUp() {
        BackendState state = AppTestSupport.backend().state;
        houses = state.houses;
        // Clearing first ensures counts such as "Other houses (3)" and "(1)" reflect only the
        // houses and comments added here.
        houses.clear();
        landlord = houses.addLandlord(state.addUser(), "Amy", "Lin");
        // The price argument 1800 is what the page renders as "TWD 1,800 / " followed by the
        // per-day text.
        house = houses.addHouse(landlord, "Studio by the station", false, 25.05, 121.52, 1800);
        house.photos.addAll(Arrays.asList("md5a/photo-1", "md5b/photo-2"));
        house.facilities.addAll(Arrays.asList("wifi", "tv", "oven"));
        house.comments.add(new Houses.Comment("Ben", "Quiet and clean", 4));
        houses.addHouse(landlord, "Loft", true, 25.06, 121.53, 30000);
        houses.addHouse(landlord, "Garden room", false, 25.07, 121.54, 1500);
        landlord.comments.add(new Houses.Comment("Cy", "Kind landlord", 5));
        // a signed-in tenant
        UserPrefs.setLoginToken(state.signIn(state.addUser()));
        AppTestSupport.setMockLocation(false);
    }

    @Test
    public void houseShowsItsDataPhotosCommentsAndLandlord() {
        Activity page = open(house.uuid);
        OccupierHousePreviewView view = page.findViewById(R.id.housePreviewView);
        // The house data arrives asynchronously, so the test waits for the title before reading
        // the other fields.
        assertTrue(AppTestSupport.await(() -> text(view, R.id.textViewTitle).equals("Studio by the station"), 10000));
        assertEquals("TWD 1,800 / " + page.getString(R.string.a_day), text(view, R.id.textViewPrice));
        // The landlord's name is shown as first and last name joined with no space, "Amy" + "Lin".
        assertEquals("AmyLin", text(page.findViewById(R.id.landlordPreviewView), R.id.textViewName));
        // "(1)" counts the house's single comment; the landlord's own comment is not included.
        assertEquals("(1)", text(view, R.id.textViewRateNum));

        // photos: the banner holds both; a tap opens them full screen
        MyGoConvenientBannerView banner = page.findViewById(R.id.convenientBanner);
        assertEquals(2, banner.getCount());
        // The banner's first child is its ViewPager, and tapping the first page opens the
        // full-screen photo viewer.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent photos = next();
        assertEquals(HousePhotoPreviewActivity.class.getName(), photos.getComponent().getClassName());
        // PHOTO_LIST is a JSON array of the photo paths in stored order; the viewer then starts on
        // the first of two, "1/2".
        assertEquals("[\"md5a/photo-1\",\"md5b/photo-2\"]", photos.getStringExtra("PHOTO_LIST"));
        Activity photoPage = AppTestSupport.launch(HousePhotoPreviewActivity.class, photos).get();
        assertEquals("1/2", text(photoPage.getWindow().getDecorView(), R.id.textViewPage));

        // all comments
        view.findViewById(R.id.textViewMore).performClick();
        Intent comments = next();
        assertEquals(ProductCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(house.uuid, comments.getStringExtra("PRODUCT_UUID"));
        Activity commentPage = AppTestSupport.launch(ProductCommentActivity.class, comments).get();
        RecyclerView commentList = commentPage.findViewById(R.id.recyclerViewCommentList);
        assertTrue(AppTestSupport.await(() -> commentList.getAdapter().getItemCount() == 1, 10000));
        assertEquals("1 comments", text(commentPage.getWindow().getDecorView(), R.id.textViewCommentCount));

        // the landlord's profile, from the avatar
        page.findViewById(R.id.circleImageViewHeadPicture).performClick();
        Intent profile = next();
        assertEquals(LandlordProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(landlord.user.uuid, profile.getStringExtra("LANDLORD_UUID"));
        Activity profileAct = AppTestSupport.launch(LandlordProfileActivity.class, profile).get();
        View profilePage = profileAct.getWindow().getDecorView();
        assertTrue(AppTestSupport.await(() -> text(profilePage, R.id.textViewName).equals("AmyLin"), 10000));
        // the landlord's three houses and one comment
        assertEquals("Other houses (3)", text(profilePage, R.id.textViewOtherHouseCount));
        assertEquals("(1)", text(profilePage, R.id.textViewRecommendCount));
        profilePage.findViewById(R.id.textViewMoreRecommends).performClick();
        Activity landlordComments = AppTestSupport.launch(LandlordCommentActivity.class, next()).get();
        RecyclerView landlordList = landlordComments.findViewById(R.id.recyclerViewCommentList);
        assertTrue(AppTestSupport.await(() -> landlordList.getAdapter().getItemCount() == 1, 10000));
    }

    @Test
    public void accessibilityPageShowsTheHousesFacilities() {
        house.facilities.add("xl_door_bedroom");
        Activity page = open(house.uuid);
        View row = page.findViewById(R.id.linearLayoutAccessFreeFacilities);
        // The click is repeated inside the poll because the row may not react until the house data
        // has loaded; the loop ends once an intent has been started.
        assertTrue(AppTestSupport.await(() -> {
            row.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        }, 10000));
        Intent facilities = next();

        View rows = AppTestSupport.launch(AccessFreeFacilitiesHousePreViewActivity.class, facilities).get()
                .getWindow().getDecorView();
        // Only the facility added above shows its row; another bedroom row and the bathroom title
        // stay hidden with this house's facilities.
        assertEquals(View.VISIBLE, rows.findViewById(R.id.linearLayoutXlDoorBedroom).getVisibility());
        assertEquals(View.GONE, rows.findViewById(R.id.linearLayoutCleanRoadBedroom).getVisibility());
        assertEquals(View.GONE, rows.findViewById(R.id.linearLayoutTitleBathroom).getVisibility());
    }

    static Activity open(String productUuid) {
        // as the house lists open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OccupierHousePreviewActivity.class);
        intent.putExtra("PRODUCT_UUID", productUuid);
        return AppTestSupport.launch(OccupierHousePreviewActivity.class, intent).get();
    }

    static Intent next() {
        // getNextStartedActivity removes the intent from the queue, so successive calls return
        // successive starts and null once none remain.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
