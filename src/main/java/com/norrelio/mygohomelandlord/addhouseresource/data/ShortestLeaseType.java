/*
 * Holds the option labels for the lease-term, notice, amount and deposit pickers as localized
 * strings keyed by small integer codes, and turns each map into an ordered String array for
 * display. The static block fills every map once, when the class is first loaded, by reading
 * string resources through the application instance, so that instance must already exist before
 * any member here is touched, and the labels then stay as first read. Each getter walks its codes
 * from Month_1 upward and stores the label for code i at index i - 1, so an array position p maps
 * back to code p + 1.
 */
package com.norrelio.mygohomelandlord.addhouseresource.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

//*****租期和租金
public class ShortestLeaseType
{
    /**
     * The codes are positions, not month counts: Month_6 is 4 and Year_1 is 5, so arithmetic on
     * them gives no duration. Month_0 is never put into any map, so no getter returns a label for
     * it.
     */
    public static final int Month_0 = 0;
    public static final int Month_1 = 1;
    public static final int Month_2 = 2;
    public static final int Month_3 = 3;
    public static final int Month_6 = 4;
    public static final int Year_1  = 5;
    public static final int Year_2  = 6;

    /**
     * Keys here run from Month_1 to Year_2 (1..6); listNotify holds 1..3, listAamount 1..2, and
     * both deposit maps 1..5, with no entry for Year_2.
     */
    public static final Map<Integer, String> list = new HashMap<Integer, String>();
    public static final Map<Integer, String> listNotify;
    public static final Map<Integer, String> listAamount;
    public static final Map<Integer, String> listDeposit;
    public static final Map<Integer, String> listDeposit2;

    static
    {
        list.put(Month_1, BaseApplication.getInstance().getString(R.string
                .text_a_month));
        list.put(Month_2, BaseApplication.getInstance().getString(R.string
                .text_2_month));
        list.put(Month_3, BaseApplication.getInstance().getString(R.string
                .text_3_month));
        list.put(Month_6, BaseApplication.getInstance().getString(R.string
                .text_6_month));
        list.put(Year_1, BaseApplication.getInstance().getString(R.string
                .text_a_year));
        list.put(Year_2, BaseApplication.getInstance().getString(R.string
                .text_2_year));

        listNotify = new HashMap<Integer, String>();
        listNotify.put(Month_1, BaseApplication.getInstance().getString(R.string
                .text_a_month));
        listNotify.put(Month_2, BaseApplication.getInstance().getString(R.string
                .text_2_month));
        listNotify.put(Month_3, BaseApplication.getInstance().getString(R
                .string.text_3_month));

        listAamount = new HashMap<Integer, String>();
        listAamount.put(Month_1, BaseApplication.getInstance().getString(R.string.text_half_a_month));
        listAamount.put(Month_2, BaseApplication.getInstance().getString(R.string.text_a_month));

        listDeposit = new HashMap<Integer, String>();
        listDeposit.put(Month_1, BaseApplication.getInstance().getString(R.string
                .text_deposit_1));
        listDeposit.put(Month_2, BaseApplication.getInstance().getString(R.string
                .text_deposit_2));
        listDeposit.put(Month_3, BaseApplication.getInstance().getString(R.string
                .text_deposit_3));
        listDeposit.put(Month_6, BaseApplication.getInstance().getString(R.string
                .text_deposit_4));
        listDeposit.put(Year_1, BaseApplication.getInstance().getString(R.string
                .text_free_deposit));

        // Same codes as listDeposit; Month_2, Month_6 and Year_1 reuse the same strings there,
        // while Month_1 and Month_3 take different ones.
        listDeposit2 = new HashMap<Integer, String>();
        listDeposit2.put(Month_1, BaseApplication.getInstance().getString(R.string
                .text_deposit_1_1));
        listDeposit2.put(Month_2, BaseApplication.getInstance().getString(R.string
                .text_deposit_2));
        listDeposit2.put(Month_3, BaseApplication.getInstance().getString(R.string
                .text_deposit_3_1));
        listDeposit2.put(Month_6, BaseApplication.getInstance().getString(R.string
                .text_deposit_4));
        listDeposit2.put(Year_1, BaseApplication.getInstance().getString(R.string
                .text_free_deposit));
    }

    public static String[] getShortestLeaseArray()
    {
        // The size must equal the number of codes the loop visits: codes 1..6 fill indices 0..5. A
        // higher loop bound would throw ArrayIndexOutOfBoundsException, and a code missing from
        // the map would leave a null slot.
        int size = 6;
        String[] array = new String[size];
        for (int i = Month_1; i < Year_2 + 1; i++)
        {
            array[i - 1] = list.get(i);
        }
        return array;
    }

    public static String[] getNotifyArray()
    {
        // Codes 1..3 fill indices 0..2.
        int size = 3;
        String[] array = new String[size];
        for (int i = Month_1; i < Month_3 + 1; i++)
        {
            array[i - 1] = listNotify.get(i);
        }
        return array;
    }

    public static String[] getAamountArray()
    {
        // Codes 1..2 fill indices 0..1.
        int size = 2;
        String[] array = new String[size];
        for (int i = Month_1; i < Month_2 + 1; i++)
        {
            array[i - 1] = listAamount.get(i);
        }
        return array;
    }

    public static String[] getDepositArray()
    {
        // The loop stops at Year_1 (5), so codes 1..5 fill indices 0..4 and Year_2 never appears.
        int size = 5;
        String[] array = new String[size];
        for (int i = Month_1; i < Year_1 + 1; i++)
        {
            array[i - 1] = listDeposit.get(i);
        }
        return array;
    }

    public static String[] getDepositArray2()
    {
        // Same range and sizing as getDepositArray, read from listDeposit2 instead.
        int size = 5;
        String[] array = new String[size];
        for (int i = Month_1; i < Year_1 + 1; i++)
        {
            array[i - 1] = listDeposit2.get(i);
        }
        return array;
    }
}
