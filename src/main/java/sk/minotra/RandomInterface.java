package sk.minotra;

/**
 * Source of random ints, taking a limit and a flag choosing a local or other source.
 */
public interface RandomInterface {

    public int getNextInt(int limit, boolean isLocalRandom);

}
