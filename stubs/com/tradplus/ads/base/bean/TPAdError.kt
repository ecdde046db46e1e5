// Stand-in for the TradPlus ad SDK: why an ad did not load or show.
package com.tradplus.ads.base.bean

class TPAdError(val errorCode: Int, val errorMsg: String)
