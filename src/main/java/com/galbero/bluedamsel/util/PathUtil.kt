/*
 * Rewrites storage paths for display: the user-data directory becomes C:/ and the udiskh directory
 * becomes D:/, with or without a leading slash.
 */
package com.galbero.bluedamsel.util

object PathUtil {
  private const val disreplaceRealPath1 = "/storage/udiskh/"
  private const val disreplaceRealPath2 = "storage/udiskh/"

  private const val replaceRealPath1 = "/data/UserData/"
  private const val replaceRealPath2 = "data/UserData/"

  private const val rootDir = "C:/"
  private const val disDir = "D:/"

  fun getShowToastString(path: String): String {
    // A leading slash selects the absolute forms, e.g. /data/UserData/a.txt becomes C:/a.txt.
    return if (path.startsWith("/")) {
      path.replace(replaceRealPath1, rootDir).replace(disreplaceRealPath1, disDir)
    } else {
      path.replace(replaceRealPath2, rootDir).replace(disreplaceRealPath2, disDir)
    }
  }
}
