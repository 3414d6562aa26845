/*
 * Declares a public subclass of Actor that adds no members.
 */
package unnamed;

public class BaseEventHandler extends Actor {}
