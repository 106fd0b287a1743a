/*
 * Shows one spinner centred over the activity's content and removes it again; only the latest
 * spinner is tracked.
 */
package com.mellador.cn.common.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.mellador.cn.common.utils.UIUtils

object LoadingView {
    private var mLoading: View? = null

    fun showLoading(activity: Activity) {
        // Removes any earlier spinner first, so repeated calls never stack two.
        hideLoading()
        // An activity without a content frame shows nothing, and mLoading stays null.
        val root = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        val loading = ProgressBar(activity)
        root.addView(
            loading,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        )
        mLoading = loading
    }

    fun hideLoading() {
        // With nothing showing, this only resets the null reference.
        UIUtils.removeFromParent(mLoading)
        mLoading = null
    }
}
