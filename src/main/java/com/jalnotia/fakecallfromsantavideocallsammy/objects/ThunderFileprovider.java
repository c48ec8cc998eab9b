/*
 * Declares a FileProvider subclass that adds nothing, so it behaves as FileProvider.
 */
package com.jalnotia.fakecallfromsantavideocallsammy.objects;

import androidx.core.content.FileProvider;

public class ThunderFileprovider extends FileProvider {
}
