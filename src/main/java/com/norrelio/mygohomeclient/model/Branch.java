/*
 * Read-only pair of a branch code and a name, set only by deserialization.
 */
package com.norrelio.mygohomeclient.model;

/**
 * One branch of a Bank: branch code and name.
 */
public class Branch {
    private String branchNo;
    private String name;

    public String getBranchNo() {
        return branchNo;
    }

    public String getName() {
        return name;
    }
}
