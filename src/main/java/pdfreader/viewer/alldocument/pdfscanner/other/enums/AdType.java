package pdfreader.viewer.alldocument.pdfscanner.other.enums;

import androidx.annotation.Keep;

/**
 * Represents the Ad types
 *
 */

@Keep
public enum AdType {
    INTERSTITIAL, NATIVE, BANNER
}
