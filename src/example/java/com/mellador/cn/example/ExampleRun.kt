/*
 * Drives the example host through ad calls read from the calls system property and prints what
 * each call leaves on screen. After building the activity it drains the main looper so startup
 * finishes. Then, for each word, it runs the matching AdManager call and catches anything it
 * throws. It prints the visible view tree under the content frame twice: once right after the
 * call's queued work runs, and again 11 simulated seconds later. banner and feed take their
 * numbers from the words that follow them.
 */
package com.mellador.cn.example

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.mellador.cn.ad.AdManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the example host under Robolectric and makes the ad calls given in -Dcalls, in order:
 * reward, interstitial, splash, banner POS, feed POS YOFFSET, removeBanner, removeFeed, splashCool, splashHot.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        // Splitting on single spaces leaves empty pieces where spaces are doubled; the filter
        // drops them, and an absent property gives no calls at all.
        val words = System.getProperty("calls", "").split(" ").filter { it.isNotBlank() }.iterator()
        while (words.hasNext()) {
            val call = words.next()
            println("> $call")
            try {
                // A missing or non-numeric argument after banner or feed throws inside the try and
                // is printed, and the run goes on: "banner x" prints a NumberFormatException, and
                // a trailing "banner" a NoSuchElementException. A word taken as a number is never
                // run as a call.
                when (call) {
                    "reward" -> AdManager.showRewardVideoAd()
                    "interstitial" -> AdManager.showFullScreenVideoAd()
                    "splash" -> AdManager.showSplashAd()
                    "banner" -> AdManager.showBannerAd(words.next().toInt())
                    "feed" -> AdManager.showFeedAd(words.next().toInt(), words.next().toInt())
                    "removeBanner" -> AdManager.removeBannerAd()
                    "removeFeed" -> AdManager.removeFeedAd()
                    "splashCool" -> AdManager.checkSplashCool()
                    "splashHot" -> AdManager.checkSplashHot()
                    else -> println("  unknown call")
                }
            } catch (e: Exception) {
                println("  threw $e")
            }
            // Runs only the work that is due now, without moving the clock, so delayed work waits
            // for idleFor below.
            looper.idle()
            println("  on screen once the call has run:")
            describe(content, "    ")
            // The rest of the ad's life: a splash ad's seconds on screen, a show's time-out.
            looper.idleFor(Duration.ofSeconds(11))
            println("  over the content now:")
            describe(content, "    ")
        }
    }

    /**
     * Prints visible views depth-first, two more spaces per level; hidden or gone views and
     * everything inside them are skipped.
     */
    private fun describe(group: ViewGroup, indent: String) {
        for (i in 0 until group.childCount) {
            val view = group.getChildAt(i)
            if (view.visibility != View.VISIBLE) continue
            val text = (view as? TextView)?.let { " \"${it.text}\"" } ?: ""
            val params = view.layoutParams as? FrameLayout.LayoutParams
            // A gravity of -1 means none was set (FrameLayout's unspecified gravity), so placement
            // is printed only for views given one; for example BOTTOM|CENTER_HORIZONTAL prints as
            // 0x51 and TOP|CENTER_HORIZONTAL as 0x31.
            val place = params?.takeIf { it.gravity != -1 }
                ?.let { " gravity=0x${Integer.toHexString(it.gravity)} top=${it.topMargin} bottom=${it.bottomMargin}" } ?: ""
            println("$indent${view.javaClass.simpleName}$text$place")
            if (view is ViewGroup) describe(view, "$indent  ")
        }
    }
}
