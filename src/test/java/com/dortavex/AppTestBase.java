package com.dortavex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Adapter;
import android.widget.GridView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.SchoolServer;
import stubserver.SchoolServer.Row;
import stubserver.StartMethods;

/**
 * Shared by the screen tests: the stand-in school server (one per test class, on a free port, seed data
 * reloaded before each test) with the JVM proxy settings pointing every http:// URL at it; the prefs a
 * completed sign-in writes; starting screens and letting their AsyncTasks finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static SchoolServer server;
	private final List<ActivityController<?>> screens = new ArrayList<>();
	/** AsyncTasks handed to the executor and not yet finished. */
	private static final AtomicInteger tasks = new AtomicInteger();

	@Before
	public void serverUp() {
		// process start: the manifest's FirebaseInitProvider (Robolectric creates no content provider by itself)
		if (FirebaseApp.getApps(app()).isEmpty())
			Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.dortavex.firebaseinitprovider");
		if (server == null) {
			server = SchoolServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		server.reset();
		// AsyncTask's own serial executor, counting the tasks in flight so that settle() knows when they are done
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			tasks.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					r.run();
				} finally {
					tasks.decrementAndGet();
				}
			});
		});
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> c : screens) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
			}
		}
		screens.clear();
	}

	@AfterClass
	public static void serverDown() {
		if (server != null) server.stop();
		server = null;
	}

	protected static Context app() { return RuntimeEnvironment.getApplication(); }

	/**
	 * Writes what Home writes after a first successful sign-in of un ("user@ShortName"), from that user's seed
	 * record, and sets Home's statics as Home's start does. (The server itself never lets a sign-in through.)
	 */
	protected static void signIn(String un) {
		Row u = StartMethods.user(server, un);
		Row sch = server.row("school", "SchId", u.get("SchId"));
		List<Row> kids = StartMethods.children(server, u);
		Row k = kids.isEmpty() ? new Row() : kids.get(0);
		String cat = u.get("Category");
		boolean faculty = cat.equals("Faculty"), child = cat.equals("Parent") || cat.equals("Student");
		Row cls = faculty ? server.row("class", "SchId", u.get("SchId"), "TeacherId", u.get("UserId"))
				: server.row("class", "SchId", u.get("SchId"), "ClassSectionId", k.get("ClassSectionId"));
		String code = u.get("MemberCode") != null ? u.get("MemberCode") : k.get("StudentCode");
		Home.sp1 = app().getSharedPreferences("Login", 0);
		Home.splogin = app().getSharedPreferences("logout", 0);
		Home.sp1.edit().putString("usrname", un).putString("pwd", u.get("Password")).putString("SchId", sch.get("SchId"))
				.putBoolean("login", true).putString("fName", u.get("FName").toUpperCase()).putString("lName", u.get("LName").toUpperCase())
				.putString("mobilenum", u.get("Mobile")).putString("sch", sch.get("SchName")).putString("category", cat)
				.putString("ClassName", faculty ? "" : child ? k.get("ClassName") : null).putString("WeekStartDay", sch.get("WeekStartDay"))
				.putString("WeekEnd1", sch.get("WeekEnd1")).putString("WeekEnd2", sch.get("WeekEnd2")).putString("WeekEnd3", sch.get("WeekEnd3"))
				.putString("TotalChild", String.valueOf(cat.equals("Parent") ? kids.size() : kids.size() > 0 ? 1 : 0))
				.putString("StudentRollno", k.containsKey("RollNo") ? k.get("RollNo") : u.getOrDefault("RollNo", "")).putString("feebillstatus", "1")
				.putString("alertstatus", "1").putString("MsgToSchstatus", "1").putString("StudentCode", code)
				.putString("Studentid", child ? k.get("StudentId") : code).putString("classteacherStatus", u.get("ClassTeacher"))
				.putString("Adminid", u.get("Adminid")).putString("class_id", cls == null ? "0" : cls.get("ClassId"))
				.putString("ClassnameNew", faculty && cls != null ? cls.get("ClassName") : k.get("ClassName")).putString("StudentUserId", k.getOrDefault("StudentId", "0"))
				.putInt("counter", 1).putInt("ver1", 1).commit();
		Home.splogin.edit().putString("logout_status", "true").commit();
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("fName", u.get("FName").toUpperCase())
				.putString("lName", u.get("LName").toUpperCase()).putString("SchId", sch.get("SchId")).putString("sch", sch.get("SchName"))
				.putString("usrname", un).putString("mobilenum", u.get("Mobile")).putString("category", cat)
				.putString("ClassName", faculty ? "" : child ? k.get("ClassName") : null).putString("WeekStartDay", sch.get("WeekStartDay"))
				.putString("WeekEnd1", sch.get("WeekEnd1")).putString("StudentCode", code).commit();
	}

	/** No network, through the connectivity service's shadow. */
	protected static void offline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	protected static SharedPreferences prefs(String name) { return app().getSharedPreferences(name, 0); }

	/** Starts the screen as the system does for the intent, and lets its tasks finish. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) {
		try {
			ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
			screens.add(c);
			c.setup();
			settle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected <T extends Activity> T start(Class<T> screen) { return start(new Intent(app(), screen)); }

	/** Closes the screens started so far (screens like IndexPage refuse a second open instance). */
	protected void closeAll() { closeScreens(); }

	/** Runs the main looper until it and the AsyncTasks have been idle for a while (20 s at most). */
	protected static void settle() {
		long end = System.currentTimeMillis() + 20000;
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = tasks.get() > 0 ? 0 : quiet + 1;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen started (waiting for it up to 20 s), or null. */
	protected static Intent next() {
		long end = System.currentTimeMillis() + 20000;
		Intent i;
		do {
			settle();
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (i == null && System.currentTimeMillis() < end);
		return i;
	}

	/** Clicks the view and lets the tasks it starts finish. */
	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	/** Opens the screen while the server takes requests and never answers, leaves it with back, then lets the requests fail. */
	protected static void leaveBeforeTheServerAnswers(Class<? extends Activity> screen) throws IOException {
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
			c.get().onBackPressed();
			c.pause().stop().destroy();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		settle();
	}

	/** The user leaves the screen for another app (a link, a download) and comes back to it. */
	protected void comeBack(Activity a) {
		for (ActivityController<?> c : screens)
			if (c.get() == a) c.pause().stop().restart().resume();
	}

	protected static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

	protected static String dialogTitle() { return String.valueOf(shadowOf(dialog()).getTitle()); }

	protected static String dialogText() { return String.valueOf(shadowOf(dialog()).getMessage()); }

	/** The menu tiles of IndexPage as the drawable names they show, in grid order. */
	protected static List<String> tiles(IndexPage menu) {
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		Adapter a = grid.getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0, n = a == null ? 0 : a.getCount(); i < n; i++)
			names.add(menu.getResources().getResourceEntryName(shadowOf(a.getView(i, null, grid).getBackground()).getCreatedFromResId()));
		return names;
	}

	/** Taps the menu tile showing the drawable name and lets its task finish. */
	protected static void tapTile(IndexPage menu, String drawable) {
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		int i = tiles(menu).indexOf(drawable);
		if (i < 0) throw new AssertionError("no tile " + drawable + " in " + tiles(menu));
		grid.getAdapter().getView(i, null, grid).performClick();
		settle();
	}
}
