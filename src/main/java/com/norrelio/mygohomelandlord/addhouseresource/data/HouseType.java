/*
 * Each instance builds its own map of sixteen Pie entries keyed 1 to 16. Each entry starts at
 * price 0 with a distinct color read from resources while the constructor runs.
 * BaseApplication.getInstance() must already be set up when a HouseType is created. Prices change
 * later through setPrice on the stored Pie objects.
 */
package com.norrelio.mygohomelandlord.addhouseresource.data;

import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class HouseType {
    public final Map<Integer, Pie> list = new HashMap<>();

    public HouseType() {
        // getColor returns a resolved color int at this moment. A Pie keeps that value even if
        // resources change later.
        list.put(1, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.green_50e3c2)));
        list.put(2, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.orange_f5a623)));
        list.put(3, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.red_ff5e3a)));
        list.put(4, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.purple_bb79dc)));
        list.put(5, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.yellow_f8e71c)));
        list.put(6, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.blue_4a90e2)));
        list.put(7, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.blue_25bcca)));
        list.put(8, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.green_b8e986)));
        list.put(9, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.pink_fecfef)));
        list.put(10, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.orange_fcb69f)));
        // Key 12 is inserted before 11. HashMap does not keep insertion order, so this has no
        // effect on lookups.
        list.put(12, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.orange_fad0c4)));
        list.put(11, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.blue_8fd3f4)));
        list.put(13, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.gray_e2ebf0)));
        list.put(14, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.red_ff0844)));
        list.put(15, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.red_ed3c48)));
        list.put(16, new Pie(0, BaseApplication.getInstance().getResources().getColor(R.color.orange_f88008)));
    }

    /**
     * An inner, not static, class, so a Pie can be created only through a HouseType instance, as
     * houseType.new Pie(...).
     */
    public class Pie {
        private double price;
        private int color;

        public Pie(double price, int color) {
            this.price = price;
            this.color = color;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
