/*
 * Pairs a string label with an int count, held in private fields set only by the constructor.
 */
package com.norrelio.mygohomeclient.Utility;

public final class ValueHolders {
    public static final class LabelCount {
        private String label;
        private int count;

        public LabelCount(String label, int count) {
            this.label = label;
            this.count = count;
        }
    }
}
