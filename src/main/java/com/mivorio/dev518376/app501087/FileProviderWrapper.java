/*
 * Subclasses FileProvider unchanged and inherits all of its behavior.
 */
package com.mivorio.dev518376.app501087;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
