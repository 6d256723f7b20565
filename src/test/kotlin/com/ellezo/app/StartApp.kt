/*
 * Launches MainActivity once, with no test assertions, so that a run can show what the home screen
 * looks like. It draws the window's decor view into a bitmap, saves it as a PNG under target, and
 * prints every text node on screen.
 */
package com.ellezo.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: launches MainActivity in Robolectric (the host), leaves a
 * screenshot of the home screen at target/home.png and prints the texts on screen.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.waitForIdle()
        val root = compose.activity.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // View drawing has to run on the UI thread; with native graphics mode the canvas renders
        // real pixels instead of a blank bitmap.
        compose.runOnUiThread { root.draw(Canvas(shot)) }
        // The path is relative, so it resolves against the test process's working directory.
        val out = File("target/home.png")
        out.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
        // The unmerged tree lists texts that are merged into their parent nodes separately; each
        // node's Text property is a list, hence flatMap.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .forEach { println("text: $it") }
    }
}
