/*
 * Ad formats that key GMAdManager's managers and are named in tracked events.
 */
package com.mellador.cn.ad.base

enum class AdType {
    banner, splash, interstitial, rewardVideo, feed
}
