package com.norrelio.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/** Member codes, who referred whom (a partnership lasts a year) and the partners' rewards. */
public final class Referrals {

    static final long YEAR = 365L * 24 * 3600 * 1000;

    public static final class Member {
        public final String uuid;
        public final String code;
        public String firstname = "";
        public String lastname = "";

        Member(String uuid, String code) {
            this.uuid = uuid;
            this.code = code;
        }
    }

    /** One partnership: referee added referrer as its referrer. */
    public static final class Relation {
        public final Member referrer;
        public final Member referee;
        public final long created;
        public final long expires;
        /** Rewards: {subcategoryID (1 points, 2 tokens), amount}. */
        public final List<double[]> rewards = new ArrayList<double[]>();

        Relation(Member referrer, Member referee, long created) {
            this.referrer = referrer;
            this.referee = referee;
            this.created = created;
            this.expires = created + YEAR;
        }
    }

    private final Map<String, Member> byUuid = new ConcurrentHashMap<String, Member>();
    private final Map<String, Member> byCode = new ConcurrentHashMap<String, Member>();
    private final List<Relation> relations = new ArrayList<Relation>();
    private final Wallets wallets;
    private int nextCode = 100001;

    Referrals(Wallets wallets) {
        this.wallets = wallets;
    }

    /** The user's member record, with its code, made on first use. */
    public synchronized Member member(BackendState.User user) {
        Member member = byUuid.get(user.uuid);
        if (member == null) {
            member = new Member(user.uuid, "MG" + nextCode++);
            byUuid.put(user.uuid, member);
            byCode.put(member.code, member);
        }
        return member;
    }

    public Member byCode(String code) {
        return code == null ? null : byCode.get(code);
    }

    /** The relation in which the member is the referee, or null. */
    public synchronized Relation referrerOf(Member member) {
        for (Relation relation : relations) {
            if (relation.referee == member) {
                return relation;
            }
        }
        return null;
    }

    public synchronized List<Relation> partnersOf(Member member) {
        List<Relation> list = new ArrayList<Relation>();
        for (Relation relation : relations) {
            if (relation.referrer == member) {
                list.add(relation);
            }
        }
        return list;
    }

    /**
     * Adds referrer as the member's referrer: 500.3 unknown code (or one's own), 500.4 the member
     * already has a referrer, 500.6 the member is already the other side's referrer; else the
     * new relation.
     */
    public synchronized Object add(Member member, String code) {
        Member referrer = byCode(code);
        if (referrer == null || referrer == member) {
            return 500.3;
        }
        if (referrerOf(member) != null) {
            return 500.4;
        }
        Relation reverse = referrerOf(referrer);
        if (reverse != null && reverse.referrer == member) {
            return 500.6;
        }
        Relation relation = new Relation(referrer, member, System.currentTimeMillis());
        relations.add(relation);
        return relation;
    }

    /** A reward for the referrer of the member's booking: credited to the referrer's wallet. */
    public synchronized void reward(Member referee, int subcategoryId, double amount) {
        Relation relation = referrerOf(referee);
        if (relation == null) {
            return;
        }
        relation.rewards.add(new double[]{subcategoryId, amount});
        wallets.credit(relation.referrer.uuid, subcategoryId == 1 ? amount : 0, subcategoryId == 2 ? amount : 0);
    }

    static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
