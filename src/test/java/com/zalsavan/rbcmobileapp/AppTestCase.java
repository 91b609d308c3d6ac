package com.zalsavan.rbcmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.activity.LoginScreen;
import com.zalsavan.rbcmobileapp.activity.MainMenuScreen;
import com.zalsavan.rbcmobileapp.activity.SplashScreen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Bank;
import stubserver.StubServer;

/** Starts the stub server, points the app at it, and drives screens the way the app joins them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;
    /** AsyncTasks queued or running; each posts its result to the main looper before it ends. */
    private final AtomicInteger runningTasks = new AtomicInteger();
    private final ExecutorService taskThread = Executors.newSingleThreadExecutor();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("rbc.base.url", server.baseUrl());
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(final Runnable task) {
                runningTasks.incrementAndGet();
                taskThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            runningTasks.decrementAndGet();
                        }
                    }
                });
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
        taskThread.shutdownNow();
    }

    /** Runs the main looper until the condition holds (requests run on real background threads). */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out; latest dialog: " + dialogMessage());
    }

    /** Waits until the app has sent this request and its reply has been handled. */
    protected StubServer.Request awaitRequest(final String name) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.last(name) != null && server.last(name).answered && runningTasks.get() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return server.last(name);
    }

    /** The next intent that the activity started, once it has started one. */
    protected Intent nextStarted(Activity from) throws Exception {
        final Activity source = from;
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(source).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** The screen that the activity started, created and shown. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent started = nextStarted(from);
        assertNotNull(started);
        if (!expected.getName().equals(started.getComponent().getClassName())) {
            fail("opened " + started.getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    protected LoginScreen startApp() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return next(splash, LoginScreen.class);
    }

    /** From a fresh start: splash, login as the given user, main menu. */
    protected MainMenuScreen login(String username, String password) throws Exception {
        LoginScreen login = startApp();
        type(login, R.id.et_username, username);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        awaitRequest("LOGIN_URL");
        return next(login, MainMenuScreen.class);
    }

    protected MainMenuScreen loginAsDemo() throws Exception {
        return login(Bank.DEMO_USERNAME, Bank.DEMO_PASSWORD);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a link, answers the confirmation's positive button and returns the address of the view intent it starts. */
    protected static String viewedAddress(View link) {
        link.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /**
     * Opens the receipt address that a "view receipt" link views, as a browser would (quotes
     * percent-encoded); returns the tracking no. of the transaction the server answers with.
     */
    protected String openReceipt(View link) throws Exception {
        String address = viewedAddress(link);
        assertTrue(address.startsWith(server.baseUrl()));
        try (InputStream in = new URL(address.replace("\"", "%22")).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("TN");
        }
    }

    /** The message of the newest dialog on screen, framework or support AlertDialog. */
    protected static String dialogMessage() {
        AlertDialog framework = ShadowAlertDialog.getLatestAlertDialog();
        Dialog latest = ShadowDialog.getLatestDialog();
        if (framework != null && (latest == null || latest == framework)) {
            return String.valueOf(shadowOf(framework).getMessage());
        }
        if (latest == null) {
            return null;
        }
        TextView message = (TextView) latest.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }
}
