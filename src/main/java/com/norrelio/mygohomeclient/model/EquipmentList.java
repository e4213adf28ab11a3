/*
 * Root holder of a facility list. getData stores and returns an empty list when the field is
 * missing.
 */
package com.norrelio.mygohomeclient.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target of the equipment*.json assets.
 */
public class EquipmentList {
    private List<EquipmentModel> data;

    public List<EquipmentModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
