/*
 * Covers the signature screen opened with a contract URL. Saving is refused on an empty pad,
 * including after clear, while a drawn signature is uploaded and returned with RESULT_OK. The
 * returned Url extra points under the server's files/ path. The agreement link opens the given
 * contract with stepUrl, and with an empty URL it opens an article screen instead.
 */
package com.talsatix.dfssclub.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.OnlineSignNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * OnlineSignNameActivity, started by its own intent as the photo form starts it for school 1
 * ({contractTemplateUrl}); no seed school 1 uses a photo template, so the form's own path to it
 * is not open here.
 */
public class OnlineSignNameTest extends EnrolTest {

    /**
     * Builds the screen from the single extra the photo form passes.
     */
    OnlineSignNameActivity open(String contractUrl) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnlineSignNameActivity.class)
                .putExtra("contractTemplateUrl", contractUrl);
        return Robolectric.buildActivity(OnlineSignNameActivity.class, i).setup().get();
    }

    @Test
    public void savesTheSignatureAndReturnsItsUploadedAddress() throws Exception {
        loginNewcomer();
        OnlineSignNameActivity a = open(server.url() + "doc/contract-c1.pdf");
        click(a, R.id.btn_save);
        assertEquals("笔画为空时不能保存", toast());
        GroupBuyTest.draw(a.findViewById(R.id.signView));
        // Clear must empty the pad again, so the second save is refused the same way.
        click(a, R.id.btn_clear);
        click(a, R.id.btn_save);
        assertEquals("笔画为空时不能保存", toast());

        GroupBuyTest.draw(a.findViewById(R.id.signView));
        click(a, R.id.btn_save);
        // The result is read only after the screen has finished, once the upload completes.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("Url").startsWith(server.url() + "files/"));
    }

    @Test
    public void theAgreementOpensTheContractOrTheSchoolsArticle() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        OnlineSignNameActivity a = open(server.url() + "doc/contract-c1.pdf");
        click(a, R.id.student_learnership);
        Intent contract = shadowOf(a).getNextStartedActivity();
        assertEquals(server.url() + "doc/contract-c1.pdf", contract.getStringExtra("stepUrl"));
        OnlineSignNameActivity none = open("");
        click(none, R.id.student_learnership);
        // An empty contract URL falls back to the article screen, with articleType 13.
        assertEquals(13, shadowOf(none).getNextStartedActivity().getIntExtra("articleType", 0));
    }
}
