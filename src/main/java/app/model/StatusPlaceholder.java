/*
 * Serializable class with no fields or methods.
 */
package app.model;

import java.io.Serializable;

public class StatusPlaceholder implements Serializable {
}
