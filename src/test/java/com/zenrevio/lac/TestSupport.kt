package com.zenrevio.lac

import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import com.sun.net.httpserver.HttpServer
import com.zenrevio.lac.Common.utils
import com.zenrevio.lac.Retrofit.apiclient
import dmax.dialog.SpotsDialog
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * The backend stand-in, started once per class loader before the app's Retrofit client reads its
 * base URL. Retrofit tells Android by the VM's name: as on a device, its answers then reach the
 * main looper.
 */
object Backend {
    val server: BackendServer by lazy {
        System.setProperty("java.vm.name", "Dalvik")
        BackendServer.start(0).also { System.setProperty("lac.base_url", it.url()) }
    }
}

val app get() = RuntimeEnvironment.getApplication()

/** Runs the main looper in bounded steps until [cond] holds (Retrofit answers arrive on it from OkHttp's thread). */
fun waitFor(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!cond()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

fun pref(key: String, file: String = utils.sp_common): String = utils.get_pref(file, app, key)

/** The activity the given one started next, checked to be of [type]. */
fun <T : Activity> next(from: Activity, type: Class<T>): Intent {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent?.component?.className)
    return intent
}

/** Signs [id] in through LoginActivity's Google button, as the host's sign-in screen answers, and waits for the intro. */
fun signIn(id: String, name: String = "User $id"): ActivityController<LoginActivity> {
    Backend.server
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
    login.get().findViewById<android.view.View>(R.id.btn_sign_in).performClick()
    val request = shadowOf(login.get()).nextStartedActivityForResult
    val account = Intent().putExtra("id", id).putExtra("displayName", name).putExtra("email", "$id@mail.test")
    shadowOf(login.get()).receiveResult(request.intent, Activity.RESULT_OK, account)
    waitFor("login") { login.get().isFinishing }
    next(login.get(), IntroActivity::class.java)
    return login
}

/** The screen HomeActivity shows in its content frame. */
fun shown(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.frame_container_home)

/** Starts the app from MainActivity and follows it to HomeActivity. */
fun launchHome(): ActivityController<HomeActivity> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    val home = Robolectric.buildActivity(HomeActivity::class.java, next(main.get(), HomeActivity::class.java)).setup()
    waitFor("home feed") { home.get().supportFragmentManager.fragments.isNotEmpty() }
    return home
}

/** A POST to the backend stand-in as the app makes it (query values, Authentication header), for test data set-up. */
fun backendPost(endpoint: String, vararg query: Pair<String, String>, token: String = pref(utils.sp_token)): JSONObject {
    val q = query.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
    val c = URL(Backend.server.url() + endpoint + "?" + q).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.setRequestProperty("Authentication", token)
    return JSONObject(c.inputStream.bufferedReader().readText())
}

/** Lights a candle as the signed-in user, as another device would, and checks the server took it. */
fun lightCandle(name: String, start: String = "2097-05-01", end: String = "2097-05-03", lat: Double = 53.3, lng: Double = -6.2) {
    val answer = backendPost("add_candle.php", "name" to name, "feel_free" to "For $name", "initial_find" to "Found $name",
        "country" to "Ireland", "images" to "2", "start_date" to start, "end_date" to end, "lat" to "$lat", "lng" to "$lng")
    assertEquals(1, answer.getInt("status"))
}

/**
 * The backend stand-in answers one call at a time under its own lock: holding it keeps every answer
 * back until [block] ends. Inside, wait with [stepUntil]: idling runs a progress dialog's animation
 * frames for as long as it shows.
 */
fun <T> holdingBackendAnswers(block: () -> T): T = synchronized(Backend.server) { block() }

/** Runs the main looper's due tasks one at a time until [cond] holds. */
fun stepUntil(what: String, cond: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    val end = System.currentTimeMillis() + 15000
    while (!cond()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
    }
}

/** Whether a progress dialog is still waiting for its answer. */
fun progressShowing() = ShadowDialog.getShownDialogs().any { it is SpotsDialog && it.isShowing }

/**
 * Runs [action] with the app's Retrofit client pointed at a local server that answers each call
 * with HTTP [status] and no body (status 0: a closed port, so each call fails), and returns once
 * [calls] answers have run on the main looper.
 */
fun answeringEveryCall(status: Int, calls: Int = 1, action: () -> Unit) {
    Backend.server
    val server = if (status == 0) null else HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { it.sendResponseHeaders(status, -1); it.close() }
        start()
    }
    val port = server?.address?.port ?: ServerSocket(0).use { it.localPort }
    val answered = AtomicInteger()
    val dispatcher = Dispatcher().apply { setIdleCallback { answered.incrementAndGet() } }
    val field = apiclient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
    val saved = field.get(null)
    field.set(null, Retrofit.Builder().baseUrl("http://127.0.0.1:$port/").client(OkHttpClient.Builder().dispatcher(dispatcher).build())
        .addConverterFactory(GsonConverterFactory.create()).build())
    try {
        action()
        waitFor("$calls answers") { answered.get() >= calls }
        shadowOf(Looper.getMainLooper()).idle()
    } finally {
        field.set(null, saved)
        server?.stop(0)
    }
}
