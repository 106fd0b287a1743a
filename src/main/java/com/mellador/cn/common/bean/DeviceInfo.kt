/*
 * Device event record: type and timestamp go to EventBase, while body fields start null and, being
 * outside the constructor, are ignored by data-class equality.
 */
package com.mellador.cn.common.bean

data class DeviceInfo(var eventType: EventType, var ts: Long) : EventBase(eventType, ts) {
  var platform: String? = null
  var os: String? = null
  var imei: String? = null
  var android_id: String? = null
  var mac: String? = null
  var idfa: String? = null
  var d_m: String? = null//设备品牌型号
  var oaid: String? = null
  var ct: String? = null//所在城市
  var st_id: String? = null
}
