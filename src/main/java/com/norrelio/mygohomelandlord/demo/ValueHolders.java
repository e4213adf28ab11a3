/*
 * Holds two small mutable records of two and five ints whose public fields callers read and write
 * directly, with no validation.
 */
package com.norrelio.mygohomelandlord.demo;

public final class ValueHolders {

  public static final class IntPair {
    public int first = 1;
    public int second;

    /**
     * The constructor assigns every field, so the field initializer of 1 on first is never
     * observable after construction.
     */
    public IntPair(final int first, final int second) {
      this.first = first;
      this.second = second;
    }
  }

  public static final class IntQuintuple {
    public int first;
    /**
     * Overwritten by the constructor like the other fields, so this initial 1 has no effect.
     */
    public int second = 1;
    public int third;
    public int fourth;
    public int fifth;

    public IntQuintuple(int first, int second, int third, int fourth, int fifth) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
    }
  }

}
