/*
 * Callback that hands the shader picked in an effect carousel back to its caller.
 */
package com.app.core.menu;

import com.eaw.graphics.Shader;

public interface Callback {
  void onResult(Shader shader);
}
