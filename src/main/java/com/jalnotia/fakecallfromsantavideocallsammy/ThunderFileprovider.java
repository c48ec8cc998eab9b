/*
 * Subclasses FileProvider without adding any members.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import androidx.core.content.FileProvider;

public class ThunderFileprovider extends FileProvider {
}
