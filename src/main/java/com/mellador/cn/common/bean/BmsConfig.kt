package com.mellador.cn.common.bean

data class BmsConfig(val checkPri: Int,//检测隐私协议开关
  val rnAuth: Int,//	是否使用RN自动完成人脸实名认证开关
  val rnAuthApi: Int,
  val rnNoAuthBtn: Int,
  val openPri: Int,
  val privacyUrl: String,//隐私协议
  val termUrl: String,//用户协议
  val bmsUploadIntervalSec: Int,//用户设备信息切片聚合上报周期 每多少秒上报一次
  val content:Any
)
