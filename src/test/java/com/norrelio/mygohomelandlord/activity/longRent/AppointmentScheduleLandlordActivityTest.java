/*
 * Runs the landlord's viewing schedule under Robolectric against an in-process backend whose
 * records the tests seed and then read back directly. setUp clears houses and appointments, signs
 * in a landlord with one house, and books three viewings for the same late slot today, so they
 * gather on one card. openTonight goes from the schedule's card to the content screen by launching
 * the captured intent by hand. Each step then clicks a row button, confirms through accept, and
 * polls with AppTestSupport.await until both the backend record and the screen have changed.
 */
package com.norrelio.mygohomelandlord.activity.longRent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.norrelio.AppTestSupport;
import com.norrelio.backend.BackendState;
import com.norrelio.backend.Houses;
import com.norrelio.backend.LongRent;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.ConfirmDialog;
import com.norrelio.mygohomeclient.dialog.OneButtonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The landlord answers the viewings of one time: refuses one, asks another for another time, then rejects the whole time. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentScheduleLandlordActivityTest {

    /**
     * Backend records shared with the app, so a test can change a status behind the screen's back
     * or check what a request wrote.
     */
    private BackendState state;
    /**
     * The three viewings in the order added; the first test expects the list to show them in that
     * order, Tom first.
     */
    private LongRent.Appointment first;
    private LongRent.Appointment second;
    private LongRent.Appointment third;

    @Before
    public void setUp() {
        state = AppTestSupport.backend().state;
        // Clearing first means the counts asserted later (one card, three rows) see only what this
        // setUp adds.
        state.houses.clear();
        state.longRent.appointments.clear();
        BackendState.User user = state.addUser();
        user.landlord = true;
        Houses.House house = state.houses.addHouse(state.houses.addLandlord(user, "Amy", "Lin"), "Loft", true, 25.06, 121.53, 30000);
        // The uuid, sign-in token and landlord flag in the prefs let the app call the backend as
        // this landlord.
        UserPrefs.setUuid(user.uuid);
        UserPrefs.setLoginToken(state.signIn(user));
        UserPrefs.setLandlord(true);
        AppTestSupport.setMockLocation(false);
        // Today's date with 23:59:00 keeps the slot later today whenever the test runs, so all
        // three viewings land in tonight's card; Locale.ENGLISH keeps the digits ASCII.
        String tonight = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()) + " 23:59:00";
        first = viewing(house, "Tom", tonight);
        second = viewing(house, "Ann", tonight);
        third = viewing(house, "Joe", tonight);
    }

    /**
     * Each viewing comes from a fresh tenant user for the given house; only the name and order
     * date vary, and the living period is fixed.
     */
    private LongRent.Appointment viewing(Houses.House house, String name, String orderDate) {
        LongRent.Appointment appointment = state.longRent.addAppointment(state.addUser(), house);
        appointment.tenantName = name;
        appointment.orderDate = orderDate;
        appointment.startLivingDate = "2030-01-01";
        appointment.endLivingDate = "2031-01-01";
        return appointment;
    }

    @Test
    public void viewingsAreRefusedPutOffAndTheTimeRejected() {
        Activity content = openTonight();
        RecyclerView rows = content.findViewById(R.id.recyclerViewAppointment);
        assertEquals("Tom", text(row(rows, 0), R.id.textViewName));

        row(rows, 0).findViewById(R.id.textViewReject).performClick();
        accept(content);
        // Waits on the backend status and the adapter count together, because the row leaves only
        // after the reply reaches the screen.
        assertTrue(AppTestSupport.await(() -> first.statusId == 11 && rows.getAdapter().getItemCount() == 2, 10000));

        // Row 0 again, because Tom's row was removed and Ann moved up.
        row(rows, 0).findViewById(R.id.textViewNotConvenient).performClick();
        accept(content);
        assertTrue(AppTestSupport.await(() -> second.statusId == 10 && rows.getAdapter().getItemCount() == 1, 10000));

        Switch rejectTime = content.findViewById(R.id.switchRejectTheTime);
        // The switch starts checked, and unchecking it is what asks for a confirmation.
        assertTrue(rejectTime.isChecked());
        rejectTime.setChecked(false);
        accept(content);
        // Once the time is rejected the switch is disabled, and the last row stays in the list
        // under its mask.
        assertTrue(AppTestSupport.await(() -> third.statusId == 10 && !rejectTime.isEnabled(), 10000));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.viewMask).getVisibility());
    }

    @Test
    public void refusingAViewingTheTenantCancelledShowsTheServerMessageAndKeepsTheRow() {
        Activity content = openTonight();
        RecyclerView rows = content.findViewById(R.id.recyclerViewAppointment);
        // The status is changed only after the screen has loaded, so the list still offers the
        // button but the server refuses the request.
        first.statusId = 12;
        row(rows, 0).findViewById(R.id.textViewReject).performClick();
        accept(content);
        assertTrue(AppTestSupport.await(() -> content.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName()) != null, 10000));
        OneButtonDialog error = (OneButtonDialog) content.getFragmentManager().findFragmentByTag(OneButtonDialog.class.getSimpleName());
        assertEquals("This viewing was already answered or cancelled.", text(error.getView(), R.id.textViewMessage));
        // A refused request leaves all three rows in place and keeps status 12 unchanged.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(12, first.statusId);
    }

    @Test
    public void monthSummaryCountsTheViewingsOfEveryWeek() {
        Calendar otherWeek = Calendar.getInstance();
        // Moves a week forward on days up to the 21st and a week back after it, so the extra
        // viewing stays in this month but in another week. For example, the 3rd becomes the 10th
        // and the 25th becomes the 18th.
        otherWeek.add(Calendar.DAY_OF_MONTH, otherWeek.get(Calendar.DAY_OF_MONTH) <= 21 ? 7 : -7);
        viewing(first.house, "Eve", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(otherWeek.getTime()) + " 10:00:00");
        Activity schedule = AppTestSupport.launch(AppointmentScheduleLandlordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppointmentScheduleLandlordActivity.class)).get();
        // Calendar months start at 0, hence the +1 to match the month shown in the summary.
        String expected = schedule.getString(R.string.appointment_schedule_landlord_s2, otherWeek.get(Calendar.MONTH) + 1, 2, 2);
        TextView summary = schedule.findViewById(R.id.textViewSummaryInfo);
        assertTrue(AppTestSupport.await(() -> expected.equals(summary.getText().toString()), 10000));
    }

    /** The profile's viewing row opens the month; today's card opens the time's viewers. */
    private Activity openTonight() {
        Activity schedule = AppTestSupport.launch(AppointmentScheduleLandlordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppointmentScheduleLandlordActivity.class)).get();
        RecyclerView cards = schedule.findViewById(R.id.recyclerViewSuccessSchedule);
        // Exactly one card, since all three viewings share one house and one time.
        assertTrue(AppTestSupport.await(() -> cards.getAdapter().getItemCount() == 1, 10000));
        View card = row(cards, 0);
        assertEquals("Loft", text(card, R.id.textViewProductName));
        assertEquals(schedule.getString(R.string.appointment_schedule_landlord_s1, 3), text(card, R.id.textViewAppointmentCount));
        card.findViewById(R.id.cardViewProduct).performClick();
        // The card starts the content screen for a result; Robolectric only records that intent,
        // so it is launched here by hand.
        Intent request = shadowOf(schedule).getNextStartedActivityForResult().intent;
        Activity content = AppTestSupport.launch(AppointmentContentLandlordActivity.class, request).get();
        assertFalse(content.isFinishing());
        return content;
    }

    /**
     * measure(0, 0) passes unspecified specs, and the layout covers 1000 by 3000 so the list binds
     * its rows; getChildAt counts laid-out children, which matches adapter positions only while
     * the list is unscrolled.
     */
    private static View row(RecyclerView list, int index) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(index);
    }

    /**
     * Fails if no ConfirmDialog appears under its simple class name within ten seconds; otherwise
     * clicks its accept button.
     */
    private static void accept(Activity page) {
        assertTrue(AppTestSupport.await(() -> page.getFragmentManager().findFragmentByTag(ConfirmDialog.class.getSimpleName()) != null, 10000));
        DialogFragment confirm = (DialogFragment) page.getFragmentManager().findFragmentByTag(ConfirmDialog.class.getSimpleName());
        confirm.getView().findViewById(R.id.accept).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
