/*
 * FileProvider subclass with no added behaviour, usable under its own name.
 */
package com.zenlero.alldownloader;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
