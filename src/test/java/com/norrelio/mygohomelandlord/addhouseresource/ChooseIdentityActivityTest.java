/*
 * A Robolectric test of the agent path through a new listing's identity step. It picks the agent
 * identity, downloads the landlord document into the emulated Downloads folder and compares it
 * byte for byte with the fake backend's content. It then follows the started intents into the file
 * step. There it checks that Next needs a file, picks one through a simulated chooser result, adds
 * a remark and checks the extras handed to the house profile.
 */
package com.norrelio.mygohomelandlord.addhouseresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norrelio.AppTestSupport;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomelandlord.LandlordTestSupport;
import com.norrelio.mygohomelandlord.dialog.AlertDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** An agent's identity step of a new listing: the landlord document and the agent's files. */
@RunWith(RobolectricTestRunner.class)
public class ChooseIdentityActivityTest {

    @Before
    public void setUp() {
        LandlordTestSupport.signedInLandlord();
        AppTestSupport.setMockLocation(false);
        // External storage is rooted two levels above profileDir, so the Downloads folder and the
        // picked file share one emulated storage tree.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.profileDir).getParentFile().getParentFile().toPath());
    }

    @Test
    public void agentDownloadsTheLandlordDocumentAndHandsHisFilesToTheHouseProfile() throws Exception {
        ChooseIdentityActivity identity = AppTestSupport.launch(ChooseIdentityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseIdentityActivity.class)).get();
        identity.findViewById(R.id.identityViewAgent).performClick();
        assertEquals(View.VISIBLE, identity.findViewById(R.id.linearLayoutDownload).getVisibility());
        assertEquals(View.VISIBLE, identity.findViewById(R.id.identityViewAgent).findViewById(R.id.imageViewChecked).getVisibility());

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The download writes into this folder, so it must exist first.
        downloads.mkdirs();
        identity.findViewById(R.id.linearLayoutDownload).performClick();
        // The AlertDialogFragment appears once the download finishes, so both it and the file are
        // awaited for up to 10000 ms each.
        assertTrue(AppTestSupport.await(() -> identity.getFragmentManager()
                .findFragmentByTag(AlertDialogFragment.class.getSimpleName()) != null, 10000));
        File document = new File(downloads, "LandlordDocument.pdf");
        assertTrue(AppTestSupport.await(document::exists, 10000));
        assertEquals(AppTestSupport.backend().accounts.landlordDocument.content,
                new String(Files.readAllBytes(document.toPath()), StandardCharsets.UTF_8));

        identity.findViewById(R.id.textViewNextStep).performClick();
        Intent toFiles = shadowOf(identity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseFileActivity.class.getName(), toFiles.getComponent().getClassName());

        ChooseFileActivity files = AppTestSupport.launch(ChooseFileActivity.class, toFiles).get();
        // Next wants a file
        files.findViewById(R.id.textViewNextStep).performClick();
        // With no file chosen, Next starts nothing.
        assertNull(shadowOf(files).peekNextStartedActivityForResult());
        RecyclerView grid = files.findViewById(R.id.recyclerViewFile);
        // The RecyclerView only creates its child cells after measure and layout. Without this,
        // getChildAt(0) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 300);
        // The first cell starts a file chooser for result, which is captured so its answer can be
        // simulated.
        grid.getChildAt(0).performClick();
        Intent chooser = shadowOf(files).getNextStartedActivityForResult().intent;
        File picked = new File(AppPaths.profileDir, "mandate.pdf");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A PDF header is written so the picked file exists on disk before its Uri is
            // returned.
            out.write("%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(files).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) files.findViewById(R.id.editTextRemark)).setText("Mandate signed by the owner");
        files.findViewById(R.id.textViewNextStep).performClick();

        Intent toProfile = shadowOf(files).getNextStartedActivityForResult().intent;
        assertEquals(HouseProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        // The agent path sends TypeIdentity 2; the owner path in ProvidePolicyActivityTest sends
        // 1.
        assertEquals(2, toProfile.getIntExtra("TypeIdentity", 0));
        assertEquals("Mandate signed by the owner", toProfile.getStringExtra("TypeUploadNote"));
        // The chosen files travel as a JSON array of objects whose "path" is the local file path.
        JsonArray sent = JsonParser.parseString(toProfile.getStringExtra("appointment")).getAsJsonArray();
        assertEquals(1, sent.size());
        assertEquals(picked.getPath(), sent.get(0).getAsJsonObject().get("path").getAsString());
    }
}
