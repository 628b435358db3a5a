/*
 * A plain mutable holder for one table entry: the server id, rank, name, password, value and the
 * value's display text, which ScoreTable creates, orders and stores.
 */
package sk.minotra.pow.score;

public class ScoreRecord {
    public int scoreId;
    public boolean isLocal;
    public int pos;
    public String name;
    public String pass;
    public long value;
    public String scoreString;

    public ScoreRecord() {
        // A scoreId of -1 marks a record the server has not given an id; ScoreTable skips such
        // records when sending ids and when matching duplicates.
        scoreId = -1;
    }

    public ScoreRecord(int aScoreId, boolean aIsLocal, int aPos, String aName, String aPass,
            long aValue) {
        scoreId = aScoreId;
        isLocal = aIsLocal;
        pos = aPos;
        name = aName;
        pass = aPass;
        value = aValue;
    }

    /**
     * Copies every field except scoreString, which stays null until ScoreTable formats it.
     */
    public ScoreRecord(ScoreRecord r) {
        scoreId = r.scoreId;
        isLocal = r.isLocal;
        pos = r.pos;
        name = r.name;
        pass = r.pass;
        value = r.value;
    }

    public ScoreRecord(boolean aIsLocal, int aPos, String aName, String aPass, long aValue) {
        this(-1, aIsLocal, aPos, aName, aPass, aValue);
    }
}
