/*
 * Replaces Robolectric's package manager for the shadowed class, changing only how package info is
 * returned. When signatures are asked for and the info has none, it supplies a single fixed
 * certificate.
 */
package com.draderen.nestlecocina.testing;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric's package manager, with the signing certificate that an installed app always has.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class SignedPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // Signatures are added only when GET_SIGNATURES is set and none exist, so signatures that
        // are already present stay as they are.
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[] {new Signature("3082010a0282010100")};
        }
        return info;
    }
}
