/*
 * Renderer that sends commands as newline-terminated JSON objects over a TCP socket. Commands sent
 * before the socket exists are queued in pending, and the first queued one starts initChannel.
 * initChannel connects on a background thread, then either flushes the queue in order and keeps
 * the socket, or drops the queue if the connection failed.
 */
package app.cast2;

import android.util.Log;

import app.cast.MessageHandler;
import app.stream.TcpSocketClient;

import devices.Renderer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Roku renderer: commands go as JSON lines to the channel's socket on port 54321, whose replies
 * update position and state.
 */
public class RokuRenderer extends Renderer {
    public boolean launching;
    public int errorCount;
    public long position;
    public String state = "";
    public boolean upsellPending;
    public TcpSocketClient socket;
    private final List<String> pending = new ArrayList<>();

    public static void initChannel(RokuRenderer renderer) {
        renderer.errorCount = 0;
        new Thread(() -> {
            TcpSocketClient client = new TcpSocketClient(renderer.host, new MessageHandler(0, renderer));
            // Holds the pending lock across the flush and the assignment of socket, so send cannot
            // add a line that would be neither flushed nor sent.
            synchronized (renderer.pending) {
                if (!client.isConnected()) {
                    renderer.pending.clear();
                    return;
                }
                for (String line : renderer.pending) client.enqueue(line, false);
                renderer.pending.clear();
                renderer.socket = client;
            }
        }, "RokuChannel").start();
    }

    public void play(Object item) {
        send("play", String.valueOf(item));
    }

    @Override
    public void playUri(String uri) {
        play(uri);
    }

    @Override
    public void stop(String reason) {
        // Only a reason of TrialExpired, in any letter case, marks an upsell as pending; any other
        // stop clears the flag.
        upsellPending = reason.equalsIgnoreCase("TrialExpired");
        send("stop", reason);
    }

    private void send(String command, String value) {
        String line;
        try {
            line = new JSONObject().put("command", command).put("value", value).toString() + "\n";
        } catch (JSONException e) {
            Log.e("RokuRenderer", "command " + command, e);
            return;
        }
        synchronized (pending) {
            if (socket != null) {
                socket.enqueue(line, false);
                return;
            }
            pending.add(line);
            // Only the first queued line starts a connection; later lines wait in the queue for
            // it.
            if (pending.size() > 1) return;
        }
        initChannel(this);
    }
}
