/*
 * Adds nothing to Actor; its implicit constructor creates an inactive actor.
 */
package unnamed;

public class Bat
        extends Actor {
}
