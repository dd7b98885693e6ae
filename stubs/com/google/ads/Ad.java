// Stand-in for Google's AdMob SDK (com.google.ads), which no registry serves; a Unity project
// ships the real SDK jar. Only what AdBannerController uses.
package com.google.ads;

/**
 * An ad, as handed to an {@link AdListener}.
 */
public interface Ad {
}
