// Stand-in for the MoPub ad SDK, which is not rebuilt here: the stand-in ads never fail, so it
// names no error.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
