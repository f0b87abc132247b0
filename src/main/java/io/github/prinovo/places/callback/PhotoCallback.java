/*
 * Empty class with no members, so it carries no behavior.
 */
package io.github.prinovo.places.callback;

public class PhotoCallback {
}
