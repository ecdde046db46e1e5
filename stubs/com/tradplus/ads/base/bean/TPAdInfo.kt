// Stand-in for the TradPlus ad SDK: what is known of a loaded ad.
package com.tradplus.ads.base.bean

class TPAdInfo(val adUnitId: String? = null)
