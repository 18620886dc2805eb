/*
 * Resolves a resource by name and type inside the running app's package through
 * Resources.getIdentifier.
 */
package com.obnorex.merge.agent.gdt.activityg;

import android.content.Context;

public class ResourceUtil {

  /**
   * 游戏包中资源的id，没有时返回0
   */
  public static int getResId(Context context, String name, String type) {
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }
}
