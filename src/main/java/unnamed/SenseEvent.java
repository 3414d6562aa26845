package unnamed;

/** A SenseEvent describes those things in adjacent rooms that the
  * player senses when the player enters a room.  SenseEvents 
  * describe pits as a draft, bats as the sound of flapping wings,
  * and the wumpus as a feeling that it is near.
  *
  */
public final class SenseEvent extends Event {

    /** Whether the player senses a pit nearby.
      */
    public boolean draft;

    /** Whether the player senses bats nearby.
      */
    public boolean batsNearby;

    /** Whether the player senses the wumpus nearby.
      */
    public boolean wumpusNearby;

    /** Constructs a SenseEvent with the given draft, flapping wings, and
      * wumpus nearby information.
      *
      * @param draft whether a pit is in an adjacent room
      * @param batsNearby whether bats are in an adjacent room
      * @param wumpusNearby whether the wumpus is in an adjacent room
      */
    public SenseEvent (boolean draft, boolean batsNearby,
                       boolean wumpusNearby) {
        super(3);
        this.draft = draft;
        this.batsNearby = batsNearby;
        this.wumpusNearby = wumpusNearby;
    }

    public final String toString () {
        // Each sense present adds its own sentence. The first two keep a trailing space for the
        // next one, so a draft alone yields "You feel a draft. " with the space left in.
        if (draft || batsNearby || wumpusNearby) {
            return (draft ? "You feel a draft. " : "") +
                (batsNearby ? "You hear bats flapping their wings. " :
                "") + (wumpusNearby ? "You feel wumpus is near!" : "");
        }
        else {
            // Reached only when all three flags are false.
            return "You feel nothing";
        }
    }
}
