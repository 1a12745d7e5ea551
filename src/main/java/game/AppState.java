/*
 * Keeps process-wide static state and the server link. connect starts a single-thread executor
 * that opens the socket and then a daemon reader thread; send queues its writes on that same
 * executor, so writes keep their order and never run before the open attempt has finished. Reply
 * lines are posted to the main looper, so GameState.receive and the pages it touches run only on
 * the main thread. The frame canvas set by beginFrame reaches drawing code through graphicsCanvas.
 */
package game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import com.migu.mx.mi.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import view.ItemSource;

/**
 * State shared by every page: the click debounce, the messages through the host, and the link to
 * the game's server. Requests are single text lines; each reply line is handed to
 * GameState.receive on the main thread.
 */
public final class AppState
{
	/** The time of the last accepted click, shared by every debounced listener; 0 means none yet. */
	public static long lastClickTime = 0;
	/** When queued tasks were last sent; 0 sends the queue at the next tick. */
	public static long requestTime = 0;
	public static boolean passwordChanged = false;
	public static final Vector historyEntries = new Vector();
	public static Object savedState;
	public static Context context;
	private static ExecutorService writer;
	private static Socket socket;
	private static Writer out;

	/** Opens the link to the server; replies arrive on the main thread. */
	public static synchronized void connect(final String host, final int port)
	{
		// An earlier link is closed first, so only one socket and one writer exist at a time.
		disconnect();
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		// writer is set before the open task runs, so send calls made just after connect queue up
		// behind it.
		writer = executor;
		final Handler main = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable()
		{
			public void run()
			{
				try
				{
					final Socket s = new Socket(host, port);
					socket = s;
					out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
					Thread reader = new Thread(new Runnable()
					{
						public void run()
						{
							try
							{
								BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
								for (String line; (line = in.readLine()) != null; )
								{
									final String reply = line;
									// Each line is posted on its own, so replies are handled on
									// the main thread in the order they arrived.
									main.post(new Runnable()
									{
										public void run()
										{
											GameState.receive(reply);
										}
									});
								}
							}
							catch (java.io.IOException e)
							{
								// The link closed; the pages keep what they have.
							}
						}
					}, "server-reader");
					// A daemon thread does not keep the process alive; it ends when readLine
					// reaches the end of the stream or disconnect closes the socket and readLine
					// throws.
					reader.setDaemon(true);
					reader.start();
				}
				catch (java.io.IOException e)
				{
					// A failed connect only logs; later sends find out null and drop their
					// request.
					android.util.Log.w("AppState", "no server at " + host + ":" + port, e);
				}
			}
		});
	}

	public static synchronized void disconnect()
	{
		try
		{
			if (socket != null)
				socket.close();
		}
		catch (java.io.IOException e)
		{
		}
		socket = null;
		out = null;
		// shutdownNow interrupts the writer and drops sends still queued, so requests not yet
		// written are lost.
		if (writer != null)
			writer.shutdownNow();
		writer = null;
	}

	/** Writes one request line to the server. */
	public static synchronized void send(final String request)
	{
		// Before connect or after disconnect a request is dropped without notice.
		if (request == null || writer == null)
			return;
		writer.execute(new Runnable()
		{
			public void run()
			{
				try
				{
					if (out != null)
					{
						// Newlines inside a request become spaces, because each request is one
						// line.
						out.write(request.replace('\n', ' ') + "\n");
						out.flush();
					}
				}
				catch (java.io.IOException e)
				{
					android.util.Log.w("AppState", "send failed: " + request, e);
				}
			}
		});
	}

	/** An alert with one button that closes it. */
	public static void showMessage(String title, String message, byte icon)
	{
		// With no activity or no page host the message is dropped.
		ItemSource host = MainActivity.instance == null ? null : MainActivity.instance.itemSource;
		if (host == null)
			return;
		java.util.ArrayList<View.OnClickListener> buttons = new java.util.ArrayList<>();
		buttons.add(ItemSource.closeListener(host));
		// Title and message are joined with <BR> for the host's markup, and the one button closes
		// the dialog.
		host.showDialog(null, title + "<BR>" + message, buttons, icon, true);
	}

	/** The same alert; modal is always so in this host. */
	public static void showDialog(String title, String message, boolean modal, byte icon)
	{
		showMessage(title, message, icon);
	}

	/** Lists over a hundred rows scroll without smoothing and show their scroll bar. */
	public static void enableLazyScroll(ScrollView scroll, View content)
	{
		scroll.setSmoothScrollingEnabled(false);
		scroll.setVerticalScrollBarEnabled(true);
	}

	/** Scrolls once the view is laid out. */
	public static void scrollToY(final ScrollView scroll, final int y)
	{
		// ScrollView clamps scrollTo to the size of its content, so the call is posted to the
		// view's queue to run after layout.
		scroll.post(new Runnable()
		{
			public void run()
			{
				scroll.scrollTo(0, y);
			}
		});
	}

	/** Keeps the state and hands it to the server, which answers with what it reaches (GameState.currentState). */
	public static void saveState(Object state)
	{
		savedState = state;
		// String.valueOf turns a null state into the text null, which is still sent.
		send(String.valueOf(state));
	}

	private static gfx.core.image.GfxCanvas frame;

	/** The map view's live frame: the canvas and paint it hands to TileMap.draw. */
	public static gfx.core.image.GfxCanvas graphicsCanvas()
	{
		return frame;
	}

	/** Called by the map view before it draws a frame on canvas with paint. */
	public static void beginFrame(android.graphics.Canvas canvas, android.graphics.Paint paint)
	{
		// Every frame gets a new GfxCanvas, so graphicsCanvas returns null until the map view
		// first draws.
		frame = new gfx.core.image.GfxCanvas(canvas, paint);
	}
}
