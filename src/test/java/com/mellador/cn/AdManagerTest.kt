/*
 * Robolectric tests that start the example host and check, for each AdManager call, what it puts
 * on screen, which host callbacks it fires and which analytics events it records. Every test
 * begins with the SDK already started by startHost. The main looper is driven by hand, so idle,
 * runOneTask and idleFor decide how much of each ad's queued and delayed work has run before the
 * asserts. Ads are found by the text that the ad SDK stubs put into their views.
 */
package com.mellador.cn

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.mellador.cn.ad.AdManager
import com.mellador.cn.ad.base.AdErrorCode
import com.mellador.cn.ad.base.BaseManager
import com.mellador.cn.ad.sdk.WonderAdSdkListener
import com.mellador.cn.common.bean.SdkConfig
import com.mellador.cn.common.cofing.ConfigManager
import com.mellador.cn.example.ExampleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    /**
     * The main looper is paused under Robolectric, so queued work runs only when a test calls
     * idle, runOneTask or idleFor.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Callback names in arrival order, with the error code or reward flag in parentheses, so a
     * test can compare whole sequences.
     */
    private val calls = mutableListOf<String>()
    private lateinit var host: ActivityController<ExampleActivity>
    private lateinit var content: FrameLayout
    private lateinit var config: SdkConfig

    private val recorder = object : WonderAdSdkListener {
        override fun onRewardVideoAdShow() { calls += "onRewardVideoAdShow" }
        override fun onRewardVideoAdClose(isReward: Boolean) { calls += "onRewardVideoAdClose($isReward)" }
        override fun onRewardVideoAdShowFail(errorCode: Int, errorMsg: String) { calls += "onRewardVideoAdShowFail($errorCode)" }
        override fun onFullScreenVideoAdShow() { calls += "onFullScreenVideoAdShow" }
        override fun onFullScreenVideoClose() { calls += "onFullScreenVideoClose" }
        override fun onFullScreenVideoAdShowFail(errorCode: Int, errorMsg: String) { calls += "onFullScreenVideoAdShowFail($errorCode)" }
        override fun onBannerAdShow() { calls += "onBannerAdShow" }
        override fun onBannerAdRemoved() { calls += "onBannerAdRemoved" }
        override fun onBannerAdShowFail(errorCode: Int, errorMsg: String) { calls += "onBannerAdShowFail($errorCode)" }
        override fun onFeedAdShow() { calls += "onFeedAdShow" }
        override fun onFeedAdRemoved() { calls += "onFeedAdRemoved" }
        override fun onFeedAdShowFail(errorCode: Int, errorMsg: String) { calls += "onFeedAdShowFail($errorCode)" }
    }

    @Before
    fun startHost() {
        // AdManager, the feed stub's selfRender switch and the tracked list are static, so they
        // are reset before each host starts; otherwise one test's ads and events would carry into
        // the next.
        AdManager.mAdManager = null
        AdManager.isLaterShowSplash = false
        TTFeedAd.selfRender = false
        ThinkingAnalyticsSDK.tracked.clear()
        host = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        // Replaces the printing listener that ExampleActivity set in onCreate, before the looper
        // runs the startup work.
        AdManager.mAdListener = recorder
        looper.idle()
        content = host.get().findViewById(android.R.id.content)!!
        // Kept so tests can build variants with copy and compare results against the original slot
        // ids.
        config = ConfigManager.sdkConfig!!
    }

    /** The SDK made anew from this config and started, as WonderSDKImpl.init and startAd do. */
    private fun restartWith(sdkConfig: SdkConfig) {
        ConfigManager.sdkConfig = sdkConfig
        AdManager.mAdManager = null
        AdManager.preInit()
        AdManager.startAd()
        looper.idle()
    }

    /** The ad container over the host's content that shows a view with this text. */
    private fun containerShowing(text: String): ViewGroup? = (0 until content.childCount)
        .map { content.getChildAt(it) }
        .filterIsInstance<ViewGroup>()
        .firstOrNull { it.visibility == View.VISIBLE && it.findText(text) != null }

    /**
     * Depth-first search for a TextView whose text equals this string exactly; other leaf views
     * give null.
     */
    private fun View.findText(text: String): View? = when (this) {
        is TextView -> takeIf { it.text == text }
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }

    /**
     * The cast makes the test fail with ClassCastException if a container lacks FrameLayout
     * params.
     */
    private fun gravityOf(view: View) = (view.layoutParams as FrameLayout.LayoutParams).gravity

    /**
     * optString gives an empty string for events without a slot_id, which is the case for every
     * request event.
     */
    private fun slotIdsOf(eventName: String) =
        ThinkingAnalyticsSDK.tracked.filter { it.eventName == eventName }.map { it.properties.optString("slot_id") }

    /**
     * Starting must have loaded all five formats, giving one fill event per configured slot id;
     * comparing as sets ignores order and reloads.
     */
    @Test
    fun startInitialisesAdsFromConfigAndNeedsAnAppId() {
        assertTrue(AdManager.mAdManager!!.isInit)
        val ids = config.ad_groMore
        assertEquals(
            setOf(ids.bannerId, ids.interstitialId, ids.nativeId, ids.rewardId, ids.splashId),
            slotIdsOf(BaseManager.EVENT_AD_FILL).toSet()
        )

        // A blank appId must keep preInit from creating an ad manager at all.
        AdManager.mAdManager = null
        ConfigManager.sdkConfig = config.copy(ad_groMore = ids.copy(appId = " "))
        AdManager.preInit()
        assertNull(AdManager.mAdManager)
    }

    @Test
    fun splashHeldBackBeforeStartIsShownOnceAdsStart() {
        // A fresh ad manager that is pre-initialised but not started, so a splash asked for now
        // has to be held back.
        AdManager.mAdManager = null
        AdManager.preInit()
        AdManager.checkSplashCool()
        looper.idle()
        assertTrue(AdManager.isLaterShowSplash)

        // Starting clears the flag and shows the held splash from start's success callback.
        AdManager.startAd()
        looper.idle()
        assertFalse(AdManager.isLaterShowSplash)
        assertTrue(containerShowing("Splash ad") != null)
    }

    @Test
    fun rewardVideoShowsClosesWithRewardAndLoadsAnother() {
        assertThrows(IllegalArgumentException::class.java) { AdManager.showRewardVideoAd() }
        // runOneTask runs just the next queued task, catching the moment the spinner is up and the
        // ad has not yet run.
        looper.runOneTask()
        val loading = { (0 until content.childCount).any { content.getChildAt(it) is ProgressBar } }
        assertTrue(loading())
        // Draining the rest plays the ad to its end and removes the spinner.
        looper.idle()
        assertFalse(loading())
        assertEquals(listOf("onRewardVideoAdShow", "onRewardVideoAdClose(true)"), calls)
        // Two reward fills: one from loading at start and one from the reload after the close.
        assertEquals(2, slotIdsOf(BaseManager.EVENT_AD_FILL).count { it == config.ad_groMore.rewardId })
    }

    @Test
    fun fullScreenVideoShowsAndCloses() {
        // fool is blanked, a value that FoolTools.isFool rejects without reading any signature.
        ConfigManager.sdkConfig = config.copy(fool = " ")
        assertThrows(IllegalArgumentException::class.java) { AdManager.showFullScreenVideoAd() }
        looper.idle()
        assertEquals(listOf("onFullScreenVideoAdShow", "onFullScreenVideoClose"), calls)
    }

    @Test
    fun splashCoversContentUntilItCloses() {
        AdManager.showSplashAd()
        looper.idle()
        assertTrue(containerShowing("Splash ad") != null)
        // Three simulated seconds is the splash's time on screen (SHOW_MILLIS in the splash stub),
        // after which it closes and its container is hidden.
        looper.idleFor(Duration.ofSeconds(3))
        assertNull(containerShowing("Splash ad"))
    }

    @Test
    fun bannerShowsAtItsPositionAndIsRemoved() {
        // Position 0 puts the banner at the bottom and 1 at the top, centred horizontally in both
        // cases.
        AdManager.showBannerAd(0)
        looper.idle()
        val banner = containerShowing("Banner ad")!!
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, gravityOf(banner))
        assertEquals(listOf("onBannerAdShow"), calls)

        // A second show with a new position moves the same container instead of adding another.
        AdManager.showBannerAd(1)
        looper.idle()
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, gravityOf(banner))

        // Removal reports onBannerAdRemoved, then empties and hides the container, all
        // synchronously with no idle needed.
        AdManager.removeBannerAd()
        assertEquals("onBannerAdRemoved", calls.last())
        assertEquals(0, banner.childCount)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun feedShowsTemplateAndSelfRenderViewsAtTheirOffset() {
        val screenHeight = host.get().resources.displayMetrics.heightPixels
        // The offset is in units of a 1334-high screen: on a 2668 px screen, 100 becomes a 200 px
        // top margin, and the integer division rounds down.
        AdManager.showFeedAd(1, 100)
        looper.idle()
        val feed = containerShowing("Feed ad")!!
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, gravityOf(feed))
        assertEquals(100 * screenHeight / 1334, (feed.layoutParams as FrameLayout.LayoutParams).topMargin)
        assertEquals(listOf("onFeedAdShow"), calls)

        // With selfRender on, the feed comes back as an ad drawn by FeedAdUtils; the earlier feed
        // is removed first, which reports onFeedAdRemoved.
        TTFeedAd.selfRender = true
        AdManager.removeFeedAd()
        AdManager.showFeedAd(0, 50)
        looper.idle()
        // The identity check proves the same container is reused for the next feed.
        assertTrue(containerShowing("Stand-in ad") === feed)
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, gravityOf(feed))
        // Position 0 applies the offset as a bottom margin: 50 becomes 100 px on a 2668 px screen.
        assertEquals(50 * screenHeight / 1334, (feed.layoutParams as FrameLayout.LayoutParams).bottomMargin)
        assertEquals(listOf("onFeedAdShow", "onFeedAdRemoved", "onFeedAdShow"), calls)

        // The self-render view's close control removes the ad.
        feed.findText("Close")!!.performClick()
        // performClick runs the Close listener at once, so the removal needs no idle.
        assertEquals("onFeedAdRemoved", calls.last())
        assertEquals(View.GONE, feed.visibility)
    }

    @Test
    fun splashFlagsDecideWhetherASplashShows() {
        // With the bms flags as loaded, checkSplashHot shows a splash.
        AdManager.checkSplashHot()
        looper.idle()
        assertTrue(containerShowing("Splash ad") != null)
        // Waits out that splash so its container is hidden before the next check.
        looper.idleFor(Duration.ofSeconds(3))

        // With both flags off, neither check may show a splash.
        ConfigManager.bmsContentConfig =
            ConfigManager.bmsContentConfig!!.copy(sdk_ad_splash_cool = false, sdk_ad_splash_hot = false)
        AdManager.checkSplashCool()
        AdManager.checkSplashHot()
        looper.idle()
        assertNull(containerShowing("Splash ad"))
    }

    @Test
    fun blankSlotIdsFailTheirShows() {
        val ids = config.ad_groMore
        // Every format except splash gets an empty slot id, and the SDK is rebuilt and started
        // with those ids.
        restartWith(config.copy(ad_groMore = ids.copy(bannerId = "", interstitialId = "", nativeId = "", rewardId = "")))
        // runCatching lets the test go on if the reward or full-screen call throws; their failures
        // still have to be reported.
        runCatching { AdManager.showRewardVideoAd() }
        runCatching { AdManager.showFullScreenVideoAd() }
        AdManager.showBannerAd(0)
        AdManager.showFeedAd(0, 0)
        looper.idle()
        // Each show must fail once, in call order; substringBefore drops the error code, which is
        // not checked here.
        assertEquals(
            listOf("onRewardVideoAdShowFail", "onFullScreenVideoAdShowFail", "onBannerAdShowFail", "onFeedAdShowFail"),
            calls.map { it.substringBefore('(') }
        )
    }

    @Test
    fun showThatDoesNotComeInTimeFailsWithTimeOut() {
        // Removes any banner, then destroys the host activity so the new show cannot reach the
        // screen and only the timer can end it.
        AdManager.removeBannerAd()
        host.pause().stop().destroy()
        AdManager.showBannerAd(0)
        looper.idle()
        // Advancing exactly SHOW_AD_TIME_OUT (10 000 ms) fires BaseManager's timer, which reports
        // SHOW_TIMEOUT's code 10000002.
        looper.idleFor(Duration.ofMillis(BaseManager.SHOW_AD_TIME_OUT))
        assertEquals("onBannerAdShowFail(${AdErrorCode.SHOW_TIMEOUT.code})", calls.last())
    }

    @Test
    fun showingAnAdTracksRequestFillAndShow() {
        AdManager.showBannerAd(0)
        looper.idle()
        val bannerId = config.ad_groMore.bannerId
        // There must be exactly one request, carrying the banner's ad_unit_id; request events have
        // no slot_id, so this reads ad_unit_id instead.
        val requests = ThinkingAnalyticsSDK.tracked.filter { it.eventName == BaseManager.EVENT_AD_REQUEST }
        assertEquals(listOf(bannerId), requests.map { it.properties.getString("ad_unit_id") })
        assertTrue(bannerId in slotIdsOf(BaseManager.EVENT_AD_FILL))
        // There must be exactly one show event, with the banner slot as its slot_id.
        assertEquals(listOf(bannerId), slotIdsOf(BaseManager.EVENT_AD_SHOW))
    }
}
