/*
 * Read-only bank record. getBranch swaps a missing branch list for an empty one and stores it, so
 * callers can iterate without a null check.
 */
package com.norrelio.mygohomeclient.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of raw/bank.json: bank code, name and its branches.
 */
public class Bank {
    private String bankNo;
    private String name;
    private List<Branch> branch;

    public String getBankNo() {
        return bankNo;
    }

    public String getName() {
        return name;
    }

    public List<Branch> getBranch() {
        if (branch == null) {
            branch = new ArrayList<>();
        }
        return branch;
    }
}
