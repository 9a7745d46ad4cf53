/*
 * Checks the request layer three ways. The first sets each F domain and checks that API.getUrl
 * joins every path to its group's domain, read at call time. The second drives screens against the
 * test server and reads the last request seen for a path: a GET and a plain POST carry their
 * parameters as a query with an empty body, while login posts JSON with no query. The third shows
 * that a business refusal reaches the screen as a toast, while a stale-token reply logs out and
 * opens login without a toast.
 */
package com.talsatix.dfssclub.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talsatix.dfssclub.AppTest;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.OthersZoneActivity;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The request layer: API.getUrl's domains, MParam's query or JSON body, the invalid-token reply. */
public class ServerCallTest extends AppTest {

    @Test
    public void getUrlRoutesEachPathToItsDomain() {
        F.domain = "http://main/";
        F.domainSns = "http://sns/";
        F.domainVideo = "http://video/";
        F.domainCarApptService = "http://car/";
        assertEquals("http://main/api/v1/AppVersion/Latest", API.APP_VERSION_LATEST.getUrl());
        assertEquals("http://main/api/v2/User/IfGraduated", API.GET_IF_GRADUATED.getUrl());
        assertEquals("http://sns/api/v2/sns/GetUserClubInfo", API.GET_USER_CLUB_INFO.getUrl());
        assertEquals("http://video/api/v1/VideoTeaching/Stream/Start", API.STREAM_START.getUrl());
        assertEquals("http://video/api/v1/VideoTeaching/edu/getSubject", API.SUBJECT_EDU_GET_BY_ID.getUrl());
        assertEquals("http://car/api/v2/CarAppt/Dfss/AddPlan", API.CAR_APPT_DFSS_ADD_PLAN.getUrl());
        // Changing the field after a first call changes the next URL, so getUrl does not cache it.
        F.domainSns = "http://sns2/"; // read on each call
        assertEquals("http://sns2/api/v2/sns/GetUserClubInfo", API.GET_USER_CLUB_INFO.getUrl());
    }

    @Test
    public void parametersArriveAsQueryForGetAndPostAndAsJsonBodyForPostJson() throws Exception {
        loginAs("13800000001", "123456");
        OthersZoneActivity zone = Robolectric.buildActivity(OthersZoneActivity.class,
                new Intent().putExtra("user_id", 2L)).setup().get();
        TextView name = zone.findViewById(R.id.tv_user_name);
        waitFor(() -> "李四".equals(name.getText().toString()));
        // lastRequest finds the latest request whose path contains this fragment; userId=2 comes
        // from the screen's user_id extra.
        StubServer.Seen get = server.lastRequest("sns/GetUserClubInfo");
        assertEquals("GET", get.method);
        assertEquals("userId=2", get.query);

        zone.findViewById(R.id.zone_btn_add_friend).performClick();
        waitFor(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Seen post = server.lastRequest("User/Friend/Add");
        assertEquals("POST", post.method);
        assertEquals("friendUserId=2", post.query);
        // The body is an empty string rather than null when the parameters all go in the query.
        assertEquals("", post.body);

        // Logging out first means waitFor(F::isLogin) can only pass once this login succeeds.
        F.logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("abcdef");
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor(F::isLogin);
        StubServer.Seen json = server.lastRequest("User/MixedLogin");
        assertEquals("POST", json.method);
        // A JSON post sends no query at all, so it is null rather than empty.
        assertNull(json.query);
        JsonObject body = JsonParser.parseString(json.body).getAsJsonObject();
        assertEquals("13800000002", body.get("mobileOrStudentNum").getAsString());
        assertEquals("abcdef", body.get("password").getAsString());
    }

    @Test
    public void anInvalidTokenLogsOutAndOpensLoginWhileOtherRepliesReachTheScreen() throws Exception {
        loginAs("13800000001", "123456");
        OthersZoneActivity zone = Robolectric.buildActivity(OthersZoneActivity.class,
                new Intent().putExtra("user_id", 1L)).setup().get();
        TextView name = zone.findViewById(R.id.tv_user_name);
        waitFor(() -> "张三".equals(name.getText().toString()));
        // a refusal other than the token's reaches disposeResult, which shows its message
        zone.findViewById(R.id.zone_btn_add_friend).performClick();
        // The server refuses the friend request with its own message; the toast shows
        // disposeResult received it and the user stays logged in.
        waitFor(() -> "你们已经是好友了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(F.isLogin());

        User stale = F.mUser;
        // The user stays the same but the next request carries a token the server rejects.
        stale.setToken("stale-token");
        F.login(stale);
        // Clearing toasts lets the count of zero below prove this reply raised none.
        ShadowToast.reset();
        zone.findViewById(R.id.zone_btn_add_friend).performClick();
        waitFor(() -> !F.isLogin());
        // The invalid-token reply starts LoginActivity from the current screen.
        Intent next = shadowOf(zone).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, ShadowToast.shownToastCount()); // disposeResult never heard of it
    }
}
