/*
 * Holds the transactions Gson parses from the result array. Each Result is one transfer with its
 * block number, hash, from and to, amount and two date strings. getComparator gives an ordering
 * that callers can pass when sorting that list.
 */
package com.norrelio.mygohomeclient.api.pojo.mygopoint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;

import java.util.Comparator;
import java.util.List;

public class TransactionListResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /** Newest block first. */
    public static Comparator<Result> getComparator() {
        // Builds a new stateless comparator on each call.
        return new Comparator<Result>() {
            @Override
            public int compare(Result a, Result b) {
                // The arguments are swapped so that larger block numbers sort first: for blocks 5
                // and 9, compare(5, 9) is positive, which puts 9 ahead. Long.compare also avoids
                // the overflow a subtraction of two longs could hit.
                return Long.compare(b.blockNumber, a.blockNumber);
            }
        };
    }

    public static class Result {

        @SerializedName("blockNumber")
        @Expose
        private long blockNumber;
        @SerializedName("txHash")
        @Expose
        private String txHash;
        @SerializedName("from")
        @Expose
        private String from;
        @SerializedName("to")
        @Expose
        private String to;
        @SerializedName("amount")
        @Expose
        private double amount;
        @SerializedName("bdate")
        @Expose
        private String bdate;
        @SerializedName("tdate")
        @Expose
        private String tdate;

        public long getBlockNumber() {
            return blockNumber;
        }

        public String getTxHash() {
            return txHash;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public double getAmount() {
            return amount;
        }

        public String getBdate() {
            return bdate;
        }

        public String getTdate() {
            return tdate;
        }
    }
}
