/*
 * Runs stubs/ScoreServer.java as its own java process on a free port and makes it the JVM's HTTP
 * proxy. Every URL the emulated game opens, whatever its host, then reaches that server, as do
 * this class's own requests through ask. Everything the server prints is gathered in serverOutput,
 * so tests can see what was submitted. Tests start from the compete question or the Global
 * Scorecard page. Those that point the proxy elsewhere put the port back in finally.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Scanner;

import javax.microedition.lcdui.Alert;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Global Scorecard and score submission against the score server stand-in, reached as the game's HTTP proxy */
public class ScoreServerTest
{
    static Process server;
    /**
     * A StringBuffer, because the reader thread appends to it while test threads search it.
     */
    static final StringBuffer serverOutput = new StringBuffer();

    @BeforeClass
    public static void startServer() throws Exception
    {
        int port = freePort();
        // Launched as a source file, with the path taken relative to the working directory; stderr
        // is merged, so errors also land in serverOutput.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "" + port)
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() ->
        {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream())))
            {
                for (String line; (line = out.readLine()) != null;)
                {
                    serverOutput.append(line).append('\n');
                }
            }
            catch (Exception ex)
            {
                serverOutput.append(ex);
            }
        });
        // A daemon, so the reader never keeps the JVM alive after the tests.
        reader.setDaemon(true);
        reader.start();
        // Waits up to 30 seconds for the server's start-up line, and goes on regardless once time
        // is up.
        long end = System.currentTimeMillis() + 30000;
        while (serverOutput.indexOf("score server stand-in on") < 0 && System.currentTimeMillis() < end)
        {
            Thread.sleep(50);
        }
        // These proxy settings apply to the whole JVM, so the game's HTTP connections and the URL
        // in ask both use them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    @AfterClass
    public static void stopServer()
    {
        server.destroy();
    }

    static int freePort() throws Exception
    {
        // Port 0 lets the system pick a free port; the socket is closed on return so the port can
        // be used again.
        try (ServerSocket socket = new ServerSocket(0))
        {
            return socket.getLocalPort();
        }
    }

    static String ask(String request) throws Exception
    {
        // The proxy receives the full URL, and the server matches only on the end of the path, so
        // the host here only has to form a valid URL.
        try (InputStream in = new URL("http://www.scores.example/backend/" + request).openStream())
        {
            // \A matches only at the start of input, so the whole body comes back as one token; an
            // empty body gives "".
            Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return all.hasNext() ? all.next() : "";
        }
    }

    /** A lost game, the new top score skipped, and the question whether to compete */
    static Phone competeQuestion()
    {
        Phone phone = Phone.playing();
        phone.finishLostGame();
        // Cancel skips naming the top score; LEFT_SOFT at the compete question answers yes and
        // opens the nick form.
        phone.command(phone.game.topScoreForm.cancelCommand);
        phone.waitForState("wannacompete");
        phone.press(Phone.LEFT_SOFT);
        phone.waitFor("the nick form", () -> phone.game.display.getCurrent() == phone.game.scorecardForm);
        return phone;
    }

    /** From the main menu: Global Scorecard, past its information page */
    static Phone globalScorecard()
    {
        Phone phone = Phone.atMenu();
        // Three UPs from Start Game wrap to item 4, the scorecard's information page, and
        // LEFT_SOFT goes on from it.
        phone.press(Phone.UP);
        phone.press(Phone.UP);
        phone.press(Phone.UP);
        phone.press(Phone.SELECT);
        phone.waitForState("HOF");
        phone.press(Phone.LEFT_SOFT);
        return phone;
    }

    @Test
    public void aSubmittedScoreReachesTheServerWithItsCountryWhole() throws Exception
    {
        Phone phone = competeQuestion();
        ScorecardForm form = phone.game.scorecardForm;
        // The nick holds spaces and an &, and the email a +, to exercise the query encoding.
        form.nickField.setString("Ann & Lee");
        form.emailField.setString("ann+games@example.com");
        phone.command(form.okCommand);
        phone.waitForState("setcountry");
        // Thirteen RIGHTs and three DOWNs on the country page land on New Zealand, as the summary
        // confirms.
        for (int i = 0; i < 13; i++)
        {
            phone.press(Phone.RIGHT);
        }
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        phone.waitFor("the summary", () -> phone.game.display.getCurrent() == phone.game.submitForm);
        assertEquals("Name: Ann & Lee\nEmail: ann+games@example.com\nCountry: New Zealand\nScore : 150", Phone.text(phone.game.submitForm));

        phone.command(phone.game.submitForm.okCommand);
        phone.waitForState("menu");
        // The server splits the raw query on & and decodes each value. "Ann_&_Lee" arriving whole
        // shows the game sent the & encoded and the spaces as underscores. A raw + would decode to
        // a space, so the + in the email also came encoded.
        assertTrue(serverOutput.toString(), serverOutput.indexOf("country=New_Zealand") > 0);
        assertTrue(serverOutput.indexOf("name=Ann_&_Lee,") > 0);
        assertTrue(serverOutput.indexOf("email=ann+games@example.com") > 0);
        // The list comes back as name~~score pairs joined by ~~.
        assertTrue(ask("globalhighscore.asp?game=Terrorlympics2&series=N240_320&top=10").contains("Ann_&_Lee~~150"));
    }

    @Test
    public void globalScorecardListsTheServersBestAndBackReturns() throws Exception
    {
        // Two entries go straight to the server, which keeps them highest first, so Bo leads.
        // startsWith allows lower entries left by other tests to follow.
        ask("scoresubmission.asp?game=Terrorlympics2&name=Cy&score=1200&series=N240_320&email=&country=Peru");
        ask("scoresubmission.asp?game=Terrorlympics2&name=Bo&score=1300&series=N240_320&email=&country=Chile");
        Phone phone = globalScorecard();
        phone.waitFor("the scorecard", () -> phone.game.globalScoreForm != null
                && Phone.text(phone.game.globalScoreForm).startsWith("Top 10 scores\n1. Bo - 1300\n2. Cy - 1200\n"));
        phone.command(phone.game.globalScoreForm.backCommand);
        phone.waitForState("menu");
    }

    @Test
    public void globalScorecardWithoutAServerShowsAnErrorThenBack() throws Exception
    {
        String port = System.getProperty("http.proxyPort");
        // A port that was just freed has nothing listening on it, so the game's request fails.
        System.setProperty("http.proxyPort", "" + freePort());
        try
        {
            Phone phone = globalScorecard();
            phone.waitFor("the error alert", () -> phone.game.display.getCurrent() instanceof Alert);
            GlobalScoreForm form = phone.game.globalScoreForm;
            phone.waitFor("the form again", () -> phone.game.display.getCurrent() == form);
            // After the alert, the form offers only the way back.
            assertEquals("Press \"Back\" to go back to the Main Menu.", Phone.text(form));
            phone.command(form.backCommand);
            phone.waitForState("menu");
        }
        finally
        {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void globalScorecardReadsAReplyThatArrivesInParts() throws Exception
    {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket slowServer = new ServerSocket(0))
        {
            System.setProperty("http.proxyPort", "" + slowServer.getLocalPort());
            Phone phone = globalScorecard();
            try (Socket request = slowServer.accept())
            {
                BufferedReader headers = new BufferedReader(new InputStreamReader(request.getInputStream()));
                // Reads the request headers up to the blank line before replying.
                while (!headers.readLine().isEmpty())
                {
                }
                OutputStream reply = request.getOutputStream();
                // Content-Length 18 covers both writes: 6 bytes now ("Bo~~13") and 12 half a
                // second later. The game must keep reading until all 18 arrive to show 1300
                // instead of 13.
                reply.write("HTTP/1.1 200 OK\r\nContent-Length: 18\r\n\r\nBo~~13".getBytes());
                reply.flush();
                Thread.sleep(500);
                reply.write("00~~Cy~~1200".getBytes());
                reply.flush();
            }
            phone.waitFor("the scorecard", () -> phone.game.globalScoreForm != null
                    && Phone.text(phone.game.globalScoreForm).equals("Top 10 scores\n1. Bo - 1300\n2. Cy - 1200\n"));
        }
        finally
        {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void anEmptyNickIsRefusedAndCancelReturnsToTheMenu()
    {
        Phone phone = competeQuestion();
        ScorecardForm form = phone.game.scorecardForm;
        // OK with the nick left empty raises an alert and returns to the form, with the menu state
        // unchanged.
        phone.command(form.okCommand);
        phone.waitFor("the empty nick alert", () -> phone.game.display.getCurrent() instanceof Alert);
        phone.waitFor("the nick form again", () -> phone.game.display.getCurrent() == form);
        assertEquals("wannacompete", phone.game.menuScreen.state);
        phone.command(form.cancelCommand);
        phone.waitForState("menu");
    }
}
