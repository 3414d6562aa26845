package unnamed;

/**
 * Shoot the given target.
 */
public final class ShootAction extends Move {
    int[] targets;
    /**
     * Initializes the shoot target.
     * 
     * @param targets the targets of the arrows
     */
    public ShootAction(int[] targets) {
        // Move code 1 marks a shot.
        super(1);
        // Stored as passed, in firing order.
        this.targets = targets;
    }
}
