/*
 * Subclasses FileProvider without changes, giving the app its own provider class.
 */
package com.evterio.firsteye.provider;

import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}
