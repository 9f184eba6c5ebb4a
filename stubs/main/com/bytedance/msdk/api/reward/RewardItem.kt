// Stand-in for the ad SDK (com.bytedance.msdk), an ad service not rebuilt here: only the members the app calls.
package com.bytedance.msdk.api.reward

interface RewardItem
