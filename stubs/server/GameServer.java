/*
 * Stand-in game server. The real game's server is not part of this project; this plain server
 * lets the client run and be tested. It listens on a TCP port, keeps a small world in memory
 * (loaded from world.json beside it), answers each request line from that world, and applies
 * the commands it receives to it.
 *
 * Protocol, plain text lines in UTF-8:
 *   client -> server  "word arg arg ..."   (a request or a command; words are space-separated)
 *   server -> client  "kind json"          (kind names what the JSON holds: player, state, ...)
 * A request may be answered by several lines; a refused command is answered by
 * "error {"message": "..."}".
 */
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer
{
	/** Answers one request: the reply lines, in order. */
	public interface Handler
	{
		List<String> handle(String[] words) throws JSONException;
	}

	public final JSONObject world;
	private final Map<String, Handler> handlers = new HashMap<>();
	private final ServerSocket socket;
	private volatile boolean running = true;

	public GameServer(int port, File worldFile) throws Exception
	{
		world = new JSONObject(new String(Files.readAllBytes(worldFile.toPath()), StandardCharsets.UTF_8));
		CoreRequests.register(this);
		GridRequests.register(this);
		ListPanelRequests.register(this);
		DetailRequests.register(this);
		MapRequests.register(this);
		GameViewRequests.register(this);
		OrderPanelRequests.register(this);
		socket = new ServerSocket(port, 8, java.net.InetAddress.getLoopbackAddress());
	}

	public void on(String word, Handler handler)
	{
		handlers.put(word, handler);
	}

	public int port()
	{
		return socket.getLocalPort();
	}

	/** Accepts clients on a background thread, each served on its own thread. */
	public GameServer start()
	{
		Thread acceptor = new Thread(() -> {
			while (running)
			{
				try
				{
					Socket client = socket.accept();
					Thread t = new Thread(() -> serve(client), "server-client");
					t.setDaemon(true);
					t.start();
				}
				catch (java.io.IOException e)
				{
					return;
				}
			}
		}, "server-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		return this;
	}

	public void stop() throws java.io.IOException
	{
		running = false;
		socket.close();
	}

	private void serve(Socket client)
	{
		try (Socket c = client)
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8);
			for (String line; (line = in.readLine()) != null; )
			{
				for (String reply : answer(line))
					out.write(reply + "\n");
				out.flush();
			}
		}
		catch (java.io.IOException e)
		{
			// The client went away.
		}
	}

	/** The reply lines for one request line; the world changes under one lock. */
	public synchronized List<String> answer(String line)
	{
		String[] words = line.trim().split(" +");
		// A handler registered for the first two words ("task 10") goes before the first word's.
		Handler handler = words.length > 1 ? handlers.get(words[0] + " " + words[1]) : null;
		if (handler == null)
			handler = handlers.get(words[0]);
		try
		{
			if (handler == null)
				return error("unknown request: " + words[0]);
			return handler.handle(words);
		}
		catch (JSONException | RuntimeException e)
		{
			return error("bad request: " + line);
		}
	}

	public static List<String> error(String message)
	{
		return reply("error", new JSONObject(Map.of("message", message)));
	}

	public static List<String> reply(String kind, Object json)
	{
		List<String> lines = new ArrayList<>();
		lines.add(kind + " " + json);
		return lines;
	}

	/** Runs the server on the port given, or the client's default 7460, with the world beside it. */
	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7460;
		new GameServer(port, new File("stubs/server/world.json")).start();
		System.out.println("stand-in game server on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}
}
