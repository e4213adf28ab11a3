/*
 * Builds, once when the class loads, a shared list of two sample chat-thread notes. Each note
 * carries a nickname, place, message snippet, thread id and a timestamp taken from the device
 * clock at load time.
 */
package com.norrelio.mygohomelandlord.demo;

import com.yuntongxun.model.ImThreadIdNote;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DemoChatData {

    public static List<ImThreadIdNote> demoNotes = new ArrayList<>();

    static {
        ImThreadIdNote note = new ImThreadIdNote();
        note.setNickname("陳大明");
        note.setDateTime(Calendar.getInstance().getTimeInMillis());
        note.setCity("柔佛,新山");
        note.setSnippet("您好，請問3/10~3/18號還有空房嗎？人數有三大兩小");
        note.setThreadId("demo_house2");
        note.setNotice(false);
        demoNotes.add(note);

        note = new ImThreadIdNote();
        note.setNickname("Mary Smith");
        // The second note is stamped one calendar day before load time, so it is always the older
        // of the two.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        note.setDateTime(calendar.getTimeInMillis());
        note.setCity("台北,中山");
        note.setSnippet("thank you! see you again.");
        note.setThreadId("demo_house3");
        note.setNotice(false);
        demoNotes.add(note);
    }
}
