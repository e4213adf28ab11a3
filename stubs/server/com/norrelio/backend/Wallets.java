/*
 * Keeps per-user point and token balances in memory and logs each movement as a transaction with a
 * random hash and an increasing block number. An account opens on first lookup with a random
 * 20-byte hex address, indexed by both uuid and address. Exchange turns points into tokens at 30
 * per token, rounded to two decimals, and send moves tokens between accounts. Both append to one
 * shared list that transactionsOf filters.
 */
package com.norrelio.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Point (MGP) and token (MGT) accounts of the users, and the transactions between them. */
public final class Wallets {

    /** Points exchanged for one token. */
    public static final int POINTS_PER_TOKEN = 30;

    public static final class Account {
        public final String uuid;
        public final String address;
        public double points;
        public double tokens;

        Account(String uuid, String address) {
            this.uuid = uuid;
            this.address = address;
        }
    }

    public static final class Transaction {
        public final long blockNumber;
        public final String txHash;
        public final String from;
        public final String to;
        public final double amount;
        public final long time;

        Transaction(long blockNumber, String txHash, String from, String to, double amount, long time) {
            this.blockNumber = blockNumber;
            this.txHash = txHash;
            this.from = from;
            this.to = to;
            this.amount = amount;
            this.time = time;
        }
    }

    private final Map<String, Account> byUuid = new ConcurrentHashMap<String, Account>();
    private final Map<String, Account> byAddress = new ConcurrentHashMap<String, Account>();
    private final List<Transaction> transactions = new ArrayList<Transaction>();
    private long nextBlock = 1;

    /** The user's account, opened on first use. */
    public synchronized Account account(String uuid) {
        Account account = byUuid.get(uuid);
        if (account == null) {
            account = new Account(uuid, "0x" + hex(20));
            byUuid.put(uuid, account);
            byAddress.put(account.address, account);
        }
        return account;
    }

    public Account byAddress(String address) {
        return address == null ? null : byAddress.get(address);
    }

    /** Points or tokens earned (e.g. a partner's reward). */
    public synchronized void credit(String uuid, double points, double tokens) {
        Account account = account(uuid);
        account.points += points;
        account.tokens += tokens;
    }

    /** Exchanges points for tokens; null when the balance is short or the amount not positive. */
    public synchronized double[] exchange(Account account, double points) {
        if (points <= 0 || points > account.points + 1e-9) {
            return null;
        }
        double tokens = Math.round(points / POINTS_PER_TOKEN * 100) / 100.0;
        account.points -= points;
        account.tokens += tokens;
        record(account.address, account.address, points);
        return new double[]{points, tokens};
    }

    /** Sends tokens; false when the balance is short or the amount not positive. */
    public synchronized boolean send(Account from, Account to, double amount) {
        if (amount <= 0 || amount > from.tokens + 1e-9) {
            return false;
        }
        from.tokens -= amount;
        to.tokens += amount;
        record(from.address, to.address, amount);
        return true;
    }

    public synchronized List<Transaction> transactionsOf(Account account) {
        List<Transaction> list = new ArrayList<Transaction>();
        for (Transaction t : transactions) {
            if (t.from.equals(account.address) || t.to.equals(account.address)) {
                list.add(t);
            }
        }
        return list;
    }

    private final java.security.SecureRandom random = new java.security.SecureRandom();

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder text = new StringBuilder();
        for (byte x : b) {
            text.append(String.format("%02x", x));
        }
        return text.toString();
    }

    private void record(String from, String to, double amount) {
        transactions.add(new Transaction(nextBlock++, "0x" + hex(32), from, to, amount,
                System.currentTimeMillis() / 1000));
    }
}
