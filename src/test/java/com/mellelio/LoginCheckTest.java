/*
 * Tests MainActivity.LoginCheck, which answers from a worker thread by posting to the main looper.
 * Also tests LoginHelper.executeHttpGet against a local JDK HttpServer. The looper cannot control
 * the worker's timing, so the LoginCheck tests poll in real time until a line other than the start
 * call reaches the game side.
 */
package com.mellelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The server's login check, and the GET it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckTest extends GameRun {

    /** Waits for LoginCheck's worker thread to post its answer to the main looper. */
    private static String lastReceivedWithin(long millis) throws InterruptedException {
        // Polls every 20 ms, idling the looper on each pass so posted answers run, and skips the
        // start line MainActivity sends on launch; null means nothing came in time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (!received().isEmpty() && !received().get(received().size() - 1).startsWith("start "))
                return received().get(received().size() - 1);
        }
        return null;
    }

    @Test
    public void unreachableServerReportsLoginFailed() throws Exception {
        startGame();
        // With the login flag set and the server unreachable, the GET fails and the check must
        // report loginFailed and clear the flag; 15 s leaves room past the GET's 10 s timeouts.
        LoginHelper.instance().setOnlineUser(account("u 1", "t/1"));
        LoginHelper.instance().setLogin(true);
        activity.LoginCheck(LoginHelper.instance().getOnlineUser());
        assertEquals("loginFailed: loginFailed", lastReceivedWithin(15000));
        assertFalse(LoginHelper.instance().isLogin());
    }

    @Test
    public void noOnlineUserShowsNotLoggedInOnTheUiThread() throws Exception {
        startGame();
        // No online user is set, so the check shows the not-logged-in toast, posted to the UI
        // thread.
        activity.LoginCheck(account("u1", "t1"));
        // The result is ignored; the call only waits for the worker's post.
        lastReceivedWithin(15000);
        assertTrue(ShadowToast.showedToast("未登录"));
    }

    @Test
    public void httpGetReturnsTheBodyOnlyFor200() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "SUCCESS".getBytes(StandardCharsets.UTF_8);
            // Only /status gets 200; any other path gets 404 with the same body, which
            // executeHttpGet must drop.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/status") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The query string is not part of the path, so this request still matches /status.
            assertEquals("SUCCESS", LoginHelper.executeHttpGet(base + "/status?uid=u"));
            assertNull(LoginHelper.executeHttpGet(base + "/missing"));
        } finally {
            server.stop(0);
        }
    }
}
