package com.talsatix.dfssclub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talsatix.dfssclub.model.User;
import com.talsatix.dfssclub.result.ResultLogin;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Base of the app's tests: the manifest's Application runs as on a device, the server stand-in
 * listens on a free port and the app's domains point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() {
        // Port 0 lets the system choose a free port, so the actual address is known only through
        // server.url().
        server = StubServer.start(0);
        // Every domain is set before any screen builds a request. Paths are appended to
        // server.url() with no separator, so it ends in a slash.
        AppConfig.domain = AppConfig.domainSns = AppConfig.domainVideo = AppConfig.domainCarApptService = server.url();
        // The live-class module takes its domain without the trailing slash, and the "/$" pattern
        // strips one final slash.
        com.talsatix.liveclass.F.INSTANCE.setDomin(server.url().replaceAll("/$", ""));
    }

    /** Stops the server; EventBus is static, so the screens of this test stop hearing the next test's events. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        // Reflection reaches EventBus's private map of registered subscribers.
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        // The keys are copied first because unregister changes this map while the loop runs.
        for (Object s : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
    }

    /** Runs the main looper until the condition holds (Volley answers arrive through it). */
    protected static void waitFor(Callable<Boolean> condition) {
        // The ten-second limit is wall-clock time, so sleeps and looper work both count against
        // it.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            // A condition that already holds returns without running the looper at all.
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out");
                }
                // The sleep gives background threads time to post their replies before the main
                // looper is drained.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            // fail's AssertionError is an Error, not an Exception, so it passes straight through.
            // Only what the condition or the sleep throws is wrapped here.
            throw new AssertionError(e);
        }
    }

    /** A private field of the screen, read only to wait for a step the screen shows nowhere. */
    protected static Object field(Object o, String name) {
        try {
            Class<?> c = o.getClass();
            // The search starts at the runtime class and goes up, so a subclass field shadows a
            // same-named field above it.
            while (true) {
                try {
                    java.lang.reflect.Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in as a seed user through the server's login call, the way LoginActivity keeps the session. */
    protected void loginAs(String mobileOrStudentNum, String password) throws Exception {
        JsonObject body = new JsonObject();
        // F.drivingSchoolId is read at call time, so the school must be chosen before logging in.
        body.addProperty("drivingSchoolId", F.drivingSchoolId);
        body.addProperty("mobileOrStudentNum", mobileOrStudentNum);
        body.addProperty("password", password);
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/v2/User/MixedLogin").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a refused login fails the test here.
        try (InputStream in = c.getInputStream()) {
            ResultLogin result = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), ResultLogin.class);
            User user = result.getData().getUserProfile();
            // The token comes beside the profile in the reply, so it is put on the user before the
            // user goes to F.login.
            user.setToken(result.getData().getToken());
            F.login(user);
        }
    }
}
