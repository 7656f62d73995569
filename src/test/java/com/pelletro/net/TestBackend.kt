package com.pelletro.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/**
 * Starts the backend replacement (stubs/backend/Backend.java) as its own process on the port that
 * http_host names, once per test JVM (the process is kept in the system properties, which every
 * Robolectric sandbox shares), with a fresh data folder. While another build on this machine holds
 * the port, it waits for it.
 */
object TestBackend {
    const val PORT = 38230
    const val HOST = "http://127.0.0.1:$PORT/"

    val dataDir: File
        get() {
            ensure()
            return File(System.getProperty("tob.backend.data"))
        }

    /** The backend's stored state (users, notes, marks, progress, collections, events, ...). */
    fun db(): JSONObject = JSONObject(File(dataDir, "db.json").takeIf { it.exists() }?.readText() ?: "{}")

    /** The device is on Wi-Fi (Robolectric's default network has no type name); [context] may be the Application before its onCreate. */
    fun connectWifi(context: Context = RuntimeEnvironment.getApplication()) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        shadowOf(cm).setActiveNetworkInfo(wifi)
    }

    @Synchronized
    fun ensure() {
        val running = System.getProperties()["tob.backend.process"] as Process?
        if (running != null && running.isAlive) return
        val data = Files.createTempDirectory("tob-backend").toFile()
        val javaBin = File(System.getProperty("java.home"), "bin/java").path
        val deadline = System.currentTimeMillis() + 480_000
        while (true) {
            val p = ProcessBuilder(javaBin, "stubs/backend/Backend.java", PORT.toString(), data.path, "stubs/backend/goods.json")
                .redirectErrorStream(true).start()
            val line = p.inputStream.bufferedReader().readLine()
            if (line != null && line.startsWith("backend listening")) {
                Thread { p.inputStream.copyTo(java.io.OutputStream.nullOutputStream()) }.apply { isDaemon = true }.start()
                System.getProperties()["tob.backend.process"] = p
                System.setProperty("tob.backend.data", data.path)
                Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
                return
            }
            p.waitFor(5, TimeUnit.SECONDS)
            p.destroy()
            check(System.currentTimeMillis() < deadline) { "backend could not start on port $PORT: $line" }
            Thread.sleep(2000)
        }
    }
}
