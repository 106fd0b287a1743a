package com.mellador.cn.common.bean

data class BmsContentConfig (val ywIpCitySwitch :Int,//星球版IP拦截策略	[0]-不定位 [1]-IP拦截 [2]-IP白名单
 val ywIpBlockCitys: MutableList<String>?,//星球版IP黑名单列表
 val ywIpWhiteCitys: MutableList<String>?,//星球版IP白名单列表
 val sdk_ad_splash_cool :Boolean,//拉取开屏冷启动广告
 val sdk_ad_splash_hot:Boolean,//拉取开屏热启动广告
 val sdk_bms_to_ta:Boolean?//埋点上报
)
