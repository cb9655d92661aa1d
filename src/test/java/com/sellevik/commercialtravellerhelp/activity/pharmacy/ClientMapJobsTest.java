/*
 * Exercises the client maps and route building on the pharmacy data set using the Baidu map and
 * location API: the map's overlays and info window are read by reflection, and a device fix is set
 * through the static LocationClient.setDeviceFix. Map loads and marker building run off the main
 * thread, so the helpers poll. settle waits until no FastHttp or ClientMapActivity frame is on any
 * thread, places reduces the overlays to a set of points, and mapAsked and latest search only the
 * requests recorded after a given count. Taps go through the map's projection, and a tap that may
 * land during a redraw is repeated until the expected card shows.
 */
package com.sellevik.commercialtravellerhelp.activity.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.common.internet.FastHttp;
import com.sellevik.commercialtravellerhelp.AppTestSupport;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.StartActivityManager;

import backend.BackendServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The clients' maps (ClientMapActivity, ClientBfMapActivity) on the map and location stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a phone's height: the map shares the screen with the search bar, filters and client panel
public class ClientMapJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport("pharmacy");

	@After
	public void noFix() {
		// The fix is static, so it is cleared here or the next test would start from this test's
		// location.
		LocationClient.setDeviceFix(null);
		settle(); // a marker worker left running would draw into the next test's reset graphics and die
	}

	/** Waits until the map's loads are answered and their markers built: no request or marker worker still runs. */
	private void settle() {
		// Matches by class-name prefix, so inner and anonymous classes of both count as well;
		// waitFor's result is ignored, so settle never fails a test on its own.
		app.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).noneMatch(f ->
				f.getClassName().startsWith(FastHttp.class.getName()) || f.getClassName().startsWith(ClientMapActivity.class.getName())));
	}

	private static List<Overlay> overlays(Activity screen) {
		BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		// Reads BaiduMap's private overlays field, so this depends on that field's name.
		return ReflectionHelpers.getField(map, "overlays");
	}

	/** The points the map's markers stand at, each once: loads that overlap draw their markers more than once. */
	private static Set<String> places(Activity screen) {
		Set<String> places = new TreeSet<>();
		for (Overlay o : overlays(screen)) {
			if (o instanceof Marker) {
				// The point is written as latitude,longitude with Java's default double text, for
				// example 30.2742,120.1552; the expected sets below use the same form.
				places.add(((Marker) o).getPosition().latitude + "," + ((Marker) o).getPosition().longitude);
			}
		}
		return places;
	}

	/** Taps the map as a finger does, a few pixels above this point (a marker's icon stands on its point). */
	private void tap(Activity screen, LatLng at) {
		MapView view = screen.findViewById(R.id.bmapView);
		Object projection = view.getMap().getProjection();
		// Converts the point to screen pixels through the projection's toScreenLocation, which is
		// called by reflection.
		android.graphics.Point p = ReflectionHelpers.callInstanceMethod(projection, "toScreenLocation",
				ReflectionHelpers.ClassParameter.from(LatLng.class, at));
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 3, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 3, 0));
		// Runs the main looper so the tap's handlers have finished before the caller reads the
		// screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private BackendServer.Request latest(String pathEnd, int after) {
		List<BackendServer.Request> all = app.requests();
		BackendServer.Request found = null;
		// Starts at index `after`, which skips the requests recorded earlier, and keeps
		// overwriting found, so the last match wins; it returns null when nothing matches.
		for (int i = after; i < all.size(); i++) {
			if (all.get(i).path.endsWith(pathEnd)) {
				found = all.get(i);
			}
		}
		return found;
	}

	/** The first request for the map's clients at this region level after the first `after` requests, or null. */
	private BackendServer.Request mapAsked(int after, String level) {
		List<BackendServer.Request> all = app.requests();
		for (int i = after; i < all.size(); i++) {
			// region_level is compared as a String: 1 is the country level and 4 the client level,
			// as the tests below use them.
			if (all.get(i).path.endsWith("phone/client/map") && level.equals(all.get(i).fields.get("region_level"))) {
				return all.get(i);
			}
		}
		return null;
	}

	/**
	 * The client map (a client list's 地图, StartActivityManager.startClientMapActivity) shows the regions' counts,
	 * asked for the whole country; a tap on a region zooms in and asks that area's clients; the device's fix at
	 * client level shows the clients, and a tap on one shows its card: name, address and representative.
	 */
	@Test
	public void clientMapShowsRegionsThenClients() throws Exception {
		Activity home = app.start(app.login());
		StartActivityManager.startClientMapActivity(home, "1", "1", new HashMap<String, String>(), "");
		Activity map = app.next(home);
		assertEquals(ClientMapActivity.class, map.getClass());
		// The country-level load reports three records in total.
		assertTrue(app.waitForText(map, "当前共3条数据"));
		BackendServer.Request asked = app.request("phone/client/map");
		assertEquals("1", asked.fields.get("region_level"));
		assertEquals("1", asked.fields.get("class"));
		// At country level no bounds are sent.
		assertNull(asked.fields.get("lat1"));
		assertTrue(app.waitFor(() -> !overlays(map).isEmpty())); // the region's count bubble

		// the user drags the region to the screen's middle: the same level is asked again
		int dragged = app.requests().size();
		((MapView) map.findViewById(R.id.bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.27, 120.15)));
		assertTrue(app.waitFor(() -> latest("phone/client/map", dragged) != null));
		assertTrue(app.waitFor(() -> !overlays(map).isEmpty()));
		// The request count taken before the tap, so that only later requests are searched.
		int before = app.requests().size();
		// Taps the region bubble at the point the map was centred on.
		tap(map, new LatLng(30.27, 120.15));
		// the tapped region's area is asked at level 2 (a load asked before the tap may reach the server after it)
		assertTrue(app.waitFor(() -> mapAsked(before, "2") != null));
		assertNotNull(mapAsked(before, "2").fields.get("lat1")); // below the country level the visible bounds are sent
		settle(); // the user waits for the area's load: one answered later would show its old count and regions

		// From here on the map endpoint answers with one client close to the fix, so every later
		// load gives that client.
		app.answer("src/phone/client/map", "{\"status\":0,\"data\":{\"statement\":{\"count_all\":\"1\"},\"clientMap\":"
				+ "[{\"name\":\"康乐大药房\",\"lat\":\"30.2742\",\"lng\":\"120.1552\",\"level\":\"A\",\"location\":\"杭州市\","
				+ "\"address\":\"解放路1号\",\"status\":\"1\",\"charge_role_description\":\"医药代表\",\"charge_realname\":\"王晓明\"}]}}");
		BDLocation fix = new BDLocation();
		fix.setLocType(BDLocation.TypeGpsLocation);
		fix.setLatitude(30.2735); // the user stands near the client
		fix.setLongitude(120.1545);
		LocationClient.setDeviceFix(fix);
		// Count before the location button, so the level-4 search skips the earlier loads.
		int located = app.requests().size();
		app.click(map, R.id.btn_location);
		assertTrue(app.waitForText(map, "当前共1条数据"));
		Set<String> userAndClient = new TreeSet<>(Arrays.asList("30.2735,120.1545", "30.2742,120.1552"));
		// The wait's result is ignored; the assertEquals that follows reports the points actually
		// drawn if they differ.
		app.waitFor(() -> places(map).equals(userAndClient));
		assertEquals(userAndClient, places(map));
		// The fix zoomed the map down to level 4, the client level.
		assertNotNull(mapAsked(located, "4"));
		// the fix asks the clients and the zoom it makes asks them again: the two answers are drawn in turn from
		// one marker list, so a tap may land between two drawings; the user taps the client until its card opens
		LatLng client = new LatLng(30.2742, 120.1552);
		assertTrue(app.waitFor(() -> {
			tap(map, client);
			return app.texts(map).contains("王晓明");
		}));
		// The card joins the location and address, as the address list does.
		assertTrue(app.texts(map).contains("杭州市解放路1号"));
		assertTrue(app.texts(map).contains("医药代表："));
	}

	/** Adding clients to a line (the lines' 添加终端, SelectLineActivity) opens on the list of the user's clients. */
	@Test
	public void lineClientMapOpensOnTheClientList() throws Exception {
		app.start(app.login());
		// isShowList true opens the list side first, which asks client-page with class 1.
		Activity bf = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ClientBfMapActivity.class)
				.putExtra("class", "1").putExtra("control", "1").putExtra("isShowList", true).putExtra("shaixuan", ""));
		assertTrue(app.waitForText(bf, "康乐大药房"));
		assertEquals("1", app.request("phone/task/client-page").fields.get("class"));
	}

	/**
	 * Two clients, 11 at level A and 12 at level B; the list shows each name with its level in
	 * brackets, and the same text serves as list, sort and map answers.
	 */
	private static final String TWO_CLIENTS = "[{\"client_id\":\"11\",\"name\":\"康乐大药房\",\"level\":\"A\",\"lat\":\"30.2742\","
			+ "\"lng\":\"120.1552\",\"address\":\"解放路1号\"},{\"client_id\":\"12\",\"name\":\"济民药店\",\"level\":\"B\","
			+ "\"lat\":\"30.2801\",\"lng\":\"120.1602\",\"address\":\"延安路8号\"}]";

	/** The rows of the client list whose tick box is this client's (the list's header rows have none). */
	private static android.view.View row(Activity screen, String name) {
		// Only laid-out children are searched, so a row off screen is not found; that is why the
		// test that needs both rows asks for a taller screen.
		android.view.ViewGroup list = screen.findViewById(R.id.lv_client);
		for (int i = 0; i < list.getChildCount(); i++) {
			android.view.View tick = list.getChildAt(i).findViewById(R.id.ll_click_otc_client);
			// Header rows have no tick box, so the null check skips them before their name is
			// read.
			if (tick != null && ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) {
				return tick;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * A new route from the list (the routes' 添加终端): at least two ticked clients, which the server orders; then a
	 * name, which is required; the route is saved with the clients in that order and the screen closes.
	 */
	@Test
	@Config(qualifiers = "h2000dp") // the list shares the screen with the map's panels: a tall phone shows both rows
	public void newRouteNeedsTwoClientsAndANameThenIsSaved() throws Exception {
		// The client page and the sort both answer with the two clients in id order.
		app.answer("src/phone/task/client-page", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"pageCount\":\"1\",\"clientPage\":" + TWO_CLIENTS + "}}");
		app.answer("src/phone/task/course-client-sort", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"courseList\":" + TWO_CLIENTS + "}}");
		app.login();
		Activity lines = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectLineActivity.class));
		assertTrue(app.waitForText(lines, "城东线"));
		app.click(lines, R.id.ll_add_line);
		Activity bf = app.next(lines);
		assertEquals(ClientBfMapActivity.class, bf.getClass());
		assertTrue(app.waitForText(bf, "济民药店"));
		// Ticking one row updates the selected count to one.
		app.click(row(bf, "康乐大药房(A)"));
		assertTrue(app.texts(bf).contains("已选择1家"));
		app.click(bf, R.id.btn_ok);
		// One client is below the two-client minimum, so confirming only shows the toast.
		assertEquals("至少选择2家药店", ShadowToast.getTextOfLatestToast());

		app.click(row(bf, "济民药店(B)"));
		// 已选: the drawer lists the ticked clients; deleting needs one ticked there
		app.click(bf, R.id.tv_click);
		android.support.v4.widget.DrawerLayout drawer = bf.findViewById(R.id.drawer_layout);
		assertTrue(app.waitFor(() -> drawer.isDrawerVisible(bf.findViewById(R.id.ll_listview))));
		// The drawer lists both ticked clients.
		assertEquals(2, ((android.widget.ListView) bf.findViewById(R.id.left_drawer)).getAdapter().getCount());
		app.click(bf, R.id.ll_delete);
		assertEquals("请选择药店", ShadowToast.getTextOfLatestToast());
		app.click(bf, R.id.tv_finish);
		app.click(bf, R.id.btn_ok);
		// Confirming with two ticked asks the server's order of the ticked ids, sent as a JSON
		// array of strings.
		assertEquals("[\"11\",\"12\"]", app.request("phone/task/course-client-sort").fields.get("client_list"));
		// A dialog shown earlier may still be the latest, so the wait requires one that holds the
		// name field.
		assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ed_line_name) != null));
		android.app.Dialog name = ShadowDialog.getLatestDialog();
		app.click(name.findViewById(R.id.btn_submit));
		// An empty name is refused with a toast.
		assertEquals("路线名称不能为空", ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) name.findViewById(R.id.ed_line_name)).setText("城北线");
		app.click(name.findViewById(R.id.btn_submit));
		// The save carries the typed name and the ids in the order the sort returned.
		BackendServer.Request saved = app.request("phone/task/course-add");
		assertEquals("城北线", saved.fields.get("name"));
		assertEquals("[\"11\",\"12\"]", saved.fields.get("client_list"));
		assertTrue(app.waitFor(bf::isFinishing));
		// After the save the screen closes and returns RESULT_OK to the lines screen.
		assertEquals(Activity.RESULT_OK, shadowOf(bf).getResultCode());
	}

	/**
	 * The new route's map (添加终端's map button): the ticked client goes to the server's order, the map's clients
	 * show as markers at client level; a tap on one not on the route shows its card and 加入, which asks the order
	 * of the route with it, and the route then counts both.
	 */
	@Test
	public void routeMapShowsClientsAndACardAddsOneToTheRoute() throws Exception {
		app.answer("src/phone/task/client-page", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"pageCount\":\"1\",\"clientPage\":" + TWO_CLIENTS + "}}");
		app.answer("src/phone/task/course-client-sort", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"courseList\":"
				+ TWO_CLIENTS.substring(0, TWO_CLIENTS.indexOf("},{") + 1) + "]}}");
		// The map endpoint answers with both clients, with a count of 2.
		app.answer("src/phone/client/map", "{\"status\":0,\"data\":{\"statement\":{\"count_all\":\"2\"},\"clientMap\":" + TWO_CLIENTS + "}}");
		app.login();
		Activity bf = app.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ClientBfMapActivity.class)
				.putExtra("class", "1").putExtra("control", "1").putExtra("isShowList", true).putExtra("shaixuan", ""));
		assertTrue(app.waitForText(bf, "康乐大药房(A)"));
		app.click(row(bf, "康乐大药房(A)"));
		app.click(bf, R.id.tv_clickmap);
		// Opening the map with only 11 ticked asks the order of that one client.
		assertEquals("[\"11\"]", app.request("phone/task/course-client-sort").fields.get("client_list"));

		int before = app.requests().size();
		LatLng jimin = new LatLng(30.2801, 120.1602);
		// the route's own reload may be asked first, at the country level it was sent from; a zoom made while a load
		// runs is not loaded, so the user zooms again until the client level is asked
		float[] zoom = {15};
		// The request list is the failure message, so a failure shows which levels were asked.
		assertTrue(app.requests().toString(), app.waitFor(() -> {
			List<BackendServer.Request> all = app.requests();
			boolean asked = all.subList(before, all.size()).stream()
					.anyMatch(r -> r.path.endsWith("phone/client/map") && "4".equals(r.fields.get("region_level")));
			if (!asked) {
				((MapView) bf.findViewById(R.id.bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(jimin, zoom[0]));
				zoom[0] = zoom[0] == 15 ? 16 : 15;
			}
			return asked;
		}));
		Set<String> clients = new TreeSet<>(Arrays.asList("30.2742,120.1552", "30.2801,120.1602"));
		app.waitFor(() -> places(bf).equals(clients));
		// Both clients' points must be drawn; the ticked client has no separate marker point.
		assertEquals(clients, places(bf));
		// loads may still be drawn in turn (the map's own race; a drawing closes the info window): the user taps the
		// client until its card and info window are open
		BaiduMap bmap = ((MapView) bf.findViewById(R.id.bmapView)).getMap();
		// One-element arrays let the polling lambda hand values out.
		Object[] window = new Object[1];
		assertTrue(app.waitFor(() -> {
			tap(bf, jimin);
			// The open info window is read from BaiduMap's private infoWindow field.
			window[0] = ReflectionHelpers.getField(bmap, "infoWindow");
			return window[0] != null && app.texts(bf).stream().anyMatch(t -> t.endsWith("延安路8号")); // the card's address
		}));
		// The window's view is the card built for the tapped marker; it shows the name without the
		// level and offers 加入, since 12 is not on the route.
		android.view.View info = ReflectionHelpers.getField(window[0], "view");
		android.widget.TextView join = info.findViewById(R.id.tv_join);
		assertEquals("济民药店", ((android.widget.TextView) info.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("加入", join.getText().toString());

		// The next sort answer holds both clients, so the route with the new client comes back as
		// 11 then 12.
		app.answer("src/phone/task/course-client-sort", "{\"status\":\"0\",\"msg\":\"\",\"data\":{\"courseList\":" + TWO_CLIENTS + "}}");
		int joined = app.requests().size();
		app.click(join);
		assertTrue(app.waitFor(() -> latest("phone/task/course-client-sort", joined) != null));
		// Only sort requests made after the click are searched, and the last one must send both
		// ids.
		assertEquals("[\"11\",\"12\"]", latest("phone/task/course-client-sort", joined).fields.get("client_list"));
		// The route's count then shows two selected.
		assertTrue(app.waitForText(bf, "已选择2家"));
	}
}
