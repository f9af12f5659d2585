package com.example.ads

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Keeps the banner's call signature but lays out a Spacer sized to 0.dp after the caller's
 * modifier.
 */
@Composable
fun BannerAd(
    modifier: Modifier = Modifier,
    adUnitId: String = AdMobManager.TEST_BANNER_ID
) {
    // Ads are disabled; render an empty Spacer in place of the banner
    Spacer(modifier = modifier.size(0.dp))
}
