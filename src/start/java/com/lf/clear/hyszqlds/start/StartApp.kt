package com.lf.clear.hyszqlds.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import localserver.LocalServers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The app on a phone, run by Launch (not a test: surefire does not pick it up). Robolectric has
 * created MyEQLApplication from the manifest; this sets up what the device and the servers would
 * give, launches the activity asked for, runs the steps and prints the screen after each.
 * Steps (start.steps, ';'-separated): click:ID, type:ID=TEXT, back, wait:MS.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Activities opened so far; the last is the one on screen. After the first open the list is
     * never emptied.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Printed with every screen; stays "-" until some activity starts another.
     */
    private var lastStarted = "-"

    @Test
    fun start() {
        // the device: this machine's disk stands for the data partition (ShadowStatFs blocks are 4 KiB)
        val disk = File("/")
        // Block counts are Ints, so a disk over about 8 TiB wraps around.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (disk.totalSpace / 4096).toInt(),
            (disk.freeSpace / 4096).toInt(), (disk.usableSpace / 4096).toInt())
        // providers the app's manifest names (Robolectric creates none)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        // Started before the first activity so its requests already find the servers.
        LocalServers.startAll(app)

        val name = System.getProperty("start.activity", "").ifEmpty { "com.lf.clear.hyszqlds.ui.MainActivity" }
        // A leading dot is short for the package's ui package: ".mine.MineSettingActivity" opens
        // <package>.ui.mine.MineSettingActivity.
        val intent = Intent().setClassName(app, if (name.startsWith(".")) app.packageName + ".ui" + name else name)
        // Entries without '=' are skipped, and only the first '=' splits, so a value may hold '='
        // but not ','. A quoted value stays a String with its quotes stripped ("'007'" gives
        // "007"). Otherwise an integer becomes an Int, true/false a Boolean, and anything else a
        // String.
        System.getProperty("start.extras", "").split(',').filter { it.contains('=') }.forEach {
            val (k, v) = it.split('=', limit = 2)
            when {
                v.startsWith("'") -> intent.putExtra(k, v.trim('\''))
                v.toIntOrNull() != null -> intent.putExtra(k, v.toInt())
                v == "true" || v == "false" -> intent.putExtra(k, v.toBoolean())
                else -> intent.putExtra(k, v)
            }
        }
        open(intent)
        settle()
        printScreen("start")
        // Blank steps are dropped. Each step is followed by settling and a screen print.
        System.getProperty("start.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            step(it)
            settle()
            printScreen(it)
        }
        savePng(System.getProperty("start.png", "").ifEmpty { "target/start.png" })
    }

    private fun top(): Activity = stack.last().get()

    private fun open(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        // The activity underneath is paused and stopped before the new one is set up, as on a
        // device.
        stack.lastOrNull()?.pause()?.stop()
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun step(step: String) {
        // Text after the first ':'; empty for a step with none, such as "back".
        val arg = step.substringAfter(':', "")
        // type: TEXT is everything after the first '=' and may contain '='. back goes to a showing
        // dialog first, else to the top activity. wait takes a number; other text throws.
        when (step.substringBefore(':')) {
            "click" -> find(arg).performClick()
            "type" -> (find(arg.substringBefore('=')) as TextView).text = arg.substringAfter('=')
            "back" -> dialog()?.onBackPressed() ?: top().onBackPressed()
            "wait" -> {
                // Real 50 ms sleeps, each matched by 50 ms of looper time, so both real threads
                // and posted delays move on. Waits round up to whole slices: wait:120 runs three.
                var left = arg.toLong()
                while (left > 0) {
                    Thread.sleep(50)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                    left -= 50
                }
            }
            else -> println("unknown step: $step")
        }
    }

    /** Runs what is due, brings started activities on top and drops finished ones. */
    private fun settle() {
        // At most 20 rounds, so activities that keep starting others cannot loop forever.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            // Only one started intent is taken per round; any others wait for later rounds.
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                lastStarted = (next.component?.className ?: next.action ?: "?") +
                    (next.extras?.let { b -> b.keySet().joinToString(", ", " {", "}") { "$it=${b.get(it)}" } } ?: "")
                val cls = next.component?.className
                // Classes that are not Activities, or cannot be loaded, are recorded in
                // lastStarted but not opened.
                if (cls != null && runCatching { Activity::class.java.isAssignableFrom(Class.forName(cls)) }.getOrDefault(false)) {
                    open(next)
                }
                // Goes on to the next round.
                return@repeat
            }
            if (stack.size > 1 && top().isFinishing) {
                // The finished top is destroyed and the one below is restarted and resumed, as
                // after back.
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                stack.last().restart().resume()
            } else if (stack.size == 1 && top().isFinishing) {
                // The last activity finishing ends settling. It stays on the stack, so the screen
                // can still be printed.
                return
            }
        }
    }

    /**
     * Only the newest dialog, and only while it shows; older dialogs still on screen are not seen.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun find(idName: String): View {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        // A showing dialog is searched first; if it has no such view, the top activity is.
        return dialog()?.findViewById(id) ?: top().findViewById(id)
            ?: throw IllegalArgumentException("no view $idName on screen")
    }

    private fun printScreen(after: String) {
        println("== after $after: ${top().javaClass.name}${if (top().isFinishing) " (finishing)" else ""}")
        dump(top().window.decorView, 1)
        dialog()?.let { println("  dialog:"); dump(it.window!!.decorView, 2) }
        println("  last toast: ${ShadowToast.getTextOfLatestToast() ?: "-"}")
        println("  last started: $lastStarted")
    }

    private fun dump(v: View, depth: Int) {
        // Invisible and gone views are skipped along with all their children.
        if (v.visibility != View.VISIBLE) return
        // Ids that are not app resources, such as generated ones, fail to resolve and print
        // without a name.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text
        // Only views with an id or text are printed; their children are walked either way.
        if (id != null || !text.isNullOrEmpty()) {
            println("  ".repeat(depth) + (id?.let { "#$it " } ?: "") + v.javaClass.simpleName +
                (text?.let { " \"$it\"" } ?: "") + if (v.isEnabled) "" else " (disabled)")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    private fun savePng(path: String) {
        val decor = top().window.decorView
        // At least 1×1: a decor not yet laid out has size 0, which createBitmap rejects.
        val bmp = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        val f = File(path).absoluteFile
        // Creates missing folders, e.g. target/ for the default path.
        f.parentFile?.mkdirs()
        FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved: $f")
    }
}
