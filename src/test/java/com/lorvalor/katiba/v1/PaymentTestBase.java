package com.lorvalor.katiba.v1;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorvalor.katiba.R;
import com.lorvalor.katiba.v1.articles.ArticleActivity;
import com.lorvalor.katiba.v1.utils.Globals;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import paymentserver.PaymentServer;

/** Points the app at a fresh payment-server stand-in on this machine for each test. */
public abstract class PaymentTestBase extends AppTestBase {
    protected static final String PHONE = "254712345678";
    protected PaymentServer server;
    private HttpServer fixedAnswer;

    @Before
    public void startServer() throws Exception {
        server = new PaymentServer();
        Globals.SERVER_URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
        if (fixedAnswer != null) {
            fixedAnswer.stop(0);
        }
    }

    /** Points the app at a server on this machine that answers every request with this body. */
    protected void answerWith(String body) throws IOException {
        fixedAnswer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixedAnswer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        fixedAnswer.start();
        Globals.SERVER_URL = "http://127.0.0.1:" + fixedAnswer.getAddress().getPort() + "/";
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Reaches the payment screen as an unpaid reader does: an article's explanation, then Lipa. */
    protected static PaymentActivity openPayment() {
        MainActivity main = startApp();
        main.findViewById(R.id.articles).performClick();
        idle();
        clickRow(list(main, R.id.articles_view), 0);
        ArticleActivity article = follow(main, ArticleActivity.class);
        article.findViewById(R.id.btnArticleExplanation).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        return follow(article, PaymentActivity.class);
    }
}
