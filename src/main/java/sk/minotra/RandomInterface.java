package sk.minotra;

/**
 * Source of random ints: with unsigned set, one drawn below the limit; otherwise any int.
 */
public interface RandomInterface {

    public int getNextInt(int limit, boolean unsigned);

}
