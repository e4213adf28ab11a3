/*
 * Tests MqttMessageDao's queries on the app's message database. setUp stores three notices for a
 * random user id, differing in category, age and the important, personal, read and shown flags,
 * plus one notice for another user. Each test then checks which titles the filter, paging, lookup
 * and unread-count queries return.
 */
package com.norrelio.mygohomecommunity.data.mqtt;

import static org.junit.Assert.assertEquals;

import com.norrelio.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** The stored notices' queries the message screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class MqttMessageDaoTest {

    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Every query takes this id, so the row given another id below must never appear in a result.
     */
    private final String uuid = UUID.randomUUID().toString();
    private final long now = System.currentTimeMillis();
    private MqttMessageDao dao;

    @Before
    public void setUp() {
        dao = MqttDatabase.getInstance(RuntimeEnvironment.getApplication()).messageDao();
        // a: announcement, important, read, 10 days old; b: event, personal, 2 days; c: story, hidden, 1 day
        MqttMessage a = notice("a", "1", "1", 10);
        a.isImportant = true;
        a.read = true;
        MqttMessage b = notice("b", "2", "2", 2);
        b.isPersonal = true;
        MqttMessage c = notice("c", "3", "5", 1);
        c.isShow = false;
        // This row has category 1, subcategory 1 and is one day old, so it would match the
        // category-1 and recent filters if the id were not checked.
        MqttMessage other = notice("x", "1", "1", 1);
        other.uuid = "someone else";
        AppTestSupport.offMain(() -> {
            for (MqttMessage m : new MqttMessage[] {a, b, c, other}) {
                dao.insert(m);
            }
            return null;
        });
    }

    private MqttMessage notice(String id, String category, String subcategory, int daysAgo) {
        // The int day count is multiplied by a long, so the product is a long: 10 days gives now
        // minus 864,000,000 ms.
        Date date = new Date(now - daysAgo * DAY);
        // The first argument, uuid plus the letter, is the id that getMessagesForIds is given
        // below; the third argument, the letter, is the title the assertions compare.
        MqttMessage m = new MqttMessage(uuid + id, "notice/all", id, category, subcategory, "MyGo", date, null, null, null,
                date, "text " + id, true, false, false);
        m.uuid = uuid;
        return m;
    }

    private static List<String> titles(List<MqttMessage> messages) {
        List<String> titles = new ArrayList<String>();
        for (MqttMessage m : messages) {
            titles.add(m.title);
        }
        return titles;
    }

    @Test
    public void filtersKeepTheUsersShownNoticesThatMatch() {
        long monthAgo = now - 30 * DAY;
        // With no flag filters, the hidden c and the other user's row drop out, leaving a and then
        // b.
        assertEquals("[a, b]", AppTestSupport.offMain(() -> titles(dao.filterByFlags(uuid, null, null, null, monthAgo, now, true))).toString());
        assertEquals("[a]", AppTestSupport.offMain(() -> titles(dao.filterByFlags(uuid, true, null, null, monthAgo, now, true))).toString());
        // b is the only shown notice with the third flag set, the personal one, and both read
        // values are allowed.
        assertEquals("[b]", AppTestSupport.offMain(() -> titles(dao.filterByCategoryAndRead(uuid, new String[] {"1", "2", "3"}, null, true, null, new Boolean[] {false, true}, monthAgo, now, true))).toString());
        // Only unread notices: a is read and c is hidden, which leaves b.
        assertEquals("[b]", AppTestSupport.offMain(() -> titles(dao.filterByRead(uuid, null, null, null, new Boolean[] {false}, monthAgo, now, true))).toString());
        assertEquals("[a]", AppTestSupport.offMain(() -> titles(dao.filterByCategory(uuid, new String[] {"1"}, null, null, null, monthAgo, now, true))).toString());
        // the last week leaves out the 10-day-old one
        assertEquals("[b]", AppTestSupport.offMain(() -> titles(dao.filterByFlags(uuid, null, null, null, now - 7 * DAY, now, true))).toString());
    }

    @Test
    public void pagesLatestAndUnreadCount() {
        // newest first, shown only, paged by offset
        assertEquals("[b, a]", AppTestSupport.offMain(() -> titles(dao.getMessages(uuid, true, 0, 30))).toString());
        // Offset 1 skips b, the newest.
        assertEquals("[a]", AppTestSupport.offMain(() -> titles(dao.getMessages(uuid, true, 1, 30))).toString());
        // Only c comes back, the notice whose shown flag is false.
        assertEquals("[c]", AppTestSupport.offMain(() -> titles(dao.getMessagesByUuid(uuid))).toString());
        assertEquals("[b]", AppTestSupport.offMain(() -> titles(dao.getMessagesByType(uuid, "2"))).toString());
        // b's id is given and left out; c and then a remain, newest first, and the hidden c is
        // included.
        assertEquals("[c, a]", AppTestSupport.offMain(() -> titles(dao.getMessagesForIds(uuid, new String[] {uuid + "b"}))).toString());
        // 2 counts the unread b and c; a is read.
        assertEquals(2, (int) AppTestSupport.offMain(() -> dao.countByCategory(uuid)));

        MqttMessage b = AppTestSupport.offMain(() -> dao.getMessagesByType(uuid, "2")).get(0);
        b.read = true;
        b.favorite = true;
        AppTestSupport.offMain(() -> {
            dao.updateMessage(b);
            return null;
        });
        // Marking b read leaves c as the only unread notice, and the same update stores the
        // favorite flag.
        assertEquals(1, (int) AppTestSupport.offMain(() -> dao.countByCategory(uuid)));
        assertEquals(true, AppTestSupport.offMain(() -> dao.getMessagesByType(uuid, "2")).get(0).favorite);
    }
}
