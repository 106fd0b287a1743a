/*
 * Builds the view for a self-rendered feed ad and lets the caller hook its close control. The
 * dislike callback is one shared slot set by setOnDisLikeCallBack. Every view built here calls
 * whichever callback is current when Close is clicked, and the click does nothing if none has been
 * set.
 */
package com.mellador.cn.ad.utils

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd

/**
 * 自渲染信息流广告视图
 */
object FeedAdUtils {
    /**
     * Only the latest callback is kept; the click handler ignores its Boolean result.
     */
    private var mOnDisLikeCallBack: ((View) -> Boolean)? = null

    fun setOnDisLikeCallBack(callBack: (View) -> Boolean) {
        mOnDisLikeCallBack = callBack
    }

    /**
     * 用广告的标题和描述搭建视图，并注册展示与点击上报；convertView 暂不复用
     */
    fun getFeedAdFromFeedInfo(
        ad: TTFeedAd,
        activity: Activity,
        convertView: View?,
        listener: TTNativeAd.AdInteractionListener
    ): View? {
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        val close = TextView(activity)
        close.text = "Close"
        close.gravity = Gravity.END
        close.setOnClickListener { mOnDisLikeCallBack?.invoke(it) }
        val title = TextView(activity)
        title.text = ad.title
        val description = TextView(activity)
        description.text = ad.description
        root.addView(close)
        root.addView(title)
        root.addView(description)
        // Only the title and description are registered as click views; the Close row is left out,
        // so tapping it goes to the dislike callback.
        ad.registerViewForInteraction(root, listOf<View>(title, description), listener)
        return root
    }
}
