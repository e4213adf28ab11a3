/*
 * Maps numeric appointment status codes to display text, with one table for the tenant side and
 * one for the landlord side. Both tables are filled once in the static block, the first time the
 * class is touched, by reading string resources through the application instance. The text is
 * therefore fixed in the language active at that moment, and a later locale change does not
 * refresh it. A lookup is a plain map get, so a code with no entry yields null.
 */
package com.norrelio.mygohomeclient.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public final class AppointmentStatuses {
    /**
     * Keys are not contiguous: only 0, 9 to 13, 25 to 39 and 42 are present, so for example code
     * 40 or 41 returns null from get.
     */
    public final static Map<Integer, String> tenantStatusNames;
    /**
     * Holds exactly the same keys as tenantStatusNames, and only the text differs for some codes;
     * for example, get(12) gives the make_appointment_status_canceled text here but the
     * cancel_appointment text in the tenant map.
     */
    public final static Map<Integer, String> landlordStatusNames;
    static {
        // The fields are final but the HashMaps are not wrapped, so any code can put or remove
        // entries, and every later reader sees the change.
        tenantStatusNames = new HashMap<>();
        // BaseApplication.getInstance() must already return the live application when the first
        // field access triggers this block. If it returns null, the NullPointerException surfaces
        // as ExceptionInInitializerError, and the class stays unusable for the rest of the
        // process.
        tenantStatusNames.put(0, BaseApplication.getInstance().getString(R.string.make_appointment_status_keep));
        tenantStatusNames.put(9, BaseApplication.getInstance().getString(R.string.make_appointment_status_soon));
        tenantStatusNames.put(10, BaseApplication.getInstance().getString(R.string.make_appointment_status_unavailable));
        tenantStatusNames.put(11, BaseApplication.getInstance().getString(R.string.make_appointment_status_refuse));
        tenantStatusNames.put(12, BaseApplication.getInstance().getString(R.string.cancel_appointment));
        tenantStatusNames.put(13, BaseApplication.getInstance().getString(R.string.make_appointment_status_complete));
        // Codes 25 to 39 and 42 use the long_rent strings. Codes 25, 28, 33, 35 and 36 have
        // separate tenant and landlord resources, while 26, 27, 29 to 32, 34 and 37 to 39 reuse
        // the same resource in both maps.
        tenantStatusNames.put(25, BaseApplication.getInstance().getString(R.string.long_rent_waiting_tenant_down_payment_for_tenant));
        tenantStatusNames.put(26, BaseApplication.getInstance().getString(R.string.long_rent_waiting_tenant_down_payment_expired));
        tenantStatusNames.put(27, BaseApplication.getInstance().getString(R.string.long_rent_tenant_cancel_after_down_payment));
        tenantStatusNames.put(28, BaseApplication.getInstance().getString(R.string.long_rent_waiting_landlord_confirm_down_payment_for_tenant));
        tenantStatusNames.put(29, BaseApplication.getInstance().getString(R.string.long_rent_waiting_landlord_confirm_down_payment_expired));
        tenantStatusNames.put(30, BaseApplication.getInstance().getString(R.string.long_rent_landlord_refuse_before_confirm_down_payment));
        tenantStatusNames.put(31, BaseApplication.getInstance().getString(R.string.long_rent_landlord_refuse_after_confirm_down_payment));
        tenantStatusNames.put(32, BaseApplication.getInstance().getString(R.string.long_rent_landlord_confirm_down_payment));
        tenantStatusNames.put(33, BaseApplication.getInstance().getString(R.string.long_rent_tenant_cancel_after_protocol));
        tenantStatusNames.put(34, BaseApplication.getInstance().getString(R.string.long_rent_tenant_first_payment_expired));
        tenantStatusNames.put(35, BaseApplication.getInstance().getString(R.string.long_rent_tenant_paid_first_rent));
        tenantStatusNames.put(36, BaseApplication.getInstance().getString(R.string.long_rent_tenant_landlord_confirm_cancel));
        tenantStatusNames.put(37, BaseApplication.getInstance().getString(R.string.long_rent_uploaded_contract));
        tenantStatusNames.put(38, BaseApplication.getInstance().getString(R.string.long_rent_checked_contract));
        tenantStatusNames.put(39, BaseApplication.getInstance().getString(R.string.long_rent_tenant_cancel_before_down_payment));
        tenantStatusNames.put(42, BaseApplication.getInstance().getString(R.string.long_rent_landlord_refuse_before_down_payment));

        // Codes 10, 11, 12, 25, 28, 33, 35 and 36 use landlord-specific wording; the other codes
        // share the tenant string. Add any new code to both maps so neither role gets null for it.
        landlordStatusNames = new HashMap<>();
        // Entries follow the same order as the tenant map, so the two can be compared line by line
        // when codes are added.
        landlordStatusNames.put(0, BaseApplication.getInstance().getString(R.string.make_appointment_status_keep));
        landlordStatusNames.put(9, BaseApplication.getInstance().getString(R.string.make_appointment_status_soon));
        landlordStatusNames.put(10, BaseApplication.getInstance().getString(R.string.make_appointment_status_unavailable_landlord));
        landlordStatusNames.put(11, BaseApplication.getInstance().getString(R.string.make_appointment_status_refuse_landlord));
        landlordStatusNames.put(12, BaseApplication.getInstance().getString(R.string.make_appointment_status_canceled));
        landlordStatusNames.put(13, BaseApplication.getInstance().getString(R.string.make_appointment_status_complete));
        landlordStatusNames.put(25, BaseApplication.getInstance().getString(R.string.long_rent_waiting_tenant_down_payment_for_landlord));
        landlordStatusNames.put(26, BaseApplication.getInstance().getString(R.string.long_rent_waiting_tenant_down_payment_expired));
        landlordStatusNames.put(27, BaseApplication.getInstance().getString(R.string.long_rent_tenant_cancel_after_down_payment));
        landlordStatusNames.put(28, BaseApplication.getInstance().getString(R.string.long_rent_waiting_landlord_confirm_down_payment_for_landlord));
        landlordStatusNames.put(29, BaseApplication.getInstance().getString(R.string.long_rent_waiting_landlord_confirm_down_payment_expired));
        landlordStatusNames.put(30, BaseApplication.getInstance().getString(R.string.long_rent_landlord_refuse_before_confirm_down_payment));
        landlordStatusNames.put(31, BaseApplication.getInstance().getString(R.string.long_rent_landlord_refuse_after_confirm_down_payment));
        landlordStatusNames.put(32, BaseApplication.getInstance().getString(R.string.long_rent_landlord_confirm_down_payment));
        landlordStatusNames.put(33, BaseApplication.getInstance().getString(R.string.long_rent_landlord_cancel_after_protocol));
        landlordStatusNames.put(34, BaseApplication.getInstance().getString(R.string.long_rent_tenant_first_payment_expired));
        landlordStatusNames.put(35, BaseApplication.getInstance().getString(R.string.long_rent_landlord_paid_first_rent));
        landlordStatusNames.put(36, BaseApplication.getInstance().getString(R.string.long_rent_landlord_landlord_confirm_cancel));
        landlordStatusNames.put(37, BaseApplication.getInstance().getString(R.string.long_rent_uploaded_contract));
        landlordStatusNames.put(38, BaseApplication.getInstance().getString(R.string.long_rent_checked_contract));
        landlordStatusNames.put(39, BaseApplication.getInstance().getString(R.string.long_rent_tenant_cancel_before_down_payment));
        landlordStatusNames.put(42, BaseApplication.getInstance().getString(R.string.long_rent_landlord_refuse_before_down_payment));
    }
}
