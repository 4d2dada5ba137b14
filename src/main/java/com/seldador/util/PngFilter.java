/*
 * Accepts file names ending in ".png", case-sensitively. listImageFiles uses it.
 */
package com.seldador.util;

import java.io.File;
import java.io.FilenameFilter;

final class PngFilter implements FilenameFilter {

  @Override
  public boolean accept(File dir, String name) {
    return name.endsWith(".png");
  }

}
