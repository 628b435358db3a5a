/*
 * Keeps one named high-score table as a Vector of ScoreRecords ordered by value, mixing scores
 * entered on the device (isLocal) with scores fetched from the server, and stores it through the
 * RMSHandler load and save methods. addLocalScore and update both insert through addScore, which
 * places the record in order, trims the list with cleanUp and renumbers positions. sendScore
 * stores the id the server returns on a record. update then sends those ids, replaces every
 * external entry with the server's list and copies the server's ranks onto matching local records.
 */
package sk.minotra.pow.score;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.minotra.gui.util.StringTokenizer;
import sk.minotra.rms.RMSHandler;

public class ScoreTable implements RMSHandler {
    public final static int SCORE_TYPE_NUM = 0;
    public final static int SCORE_TYPE_TIME = 1;
    /**
     * The number of local records cleanUp keeps even when the table is over capacity; it is also a
     * threshold in isLocalScoreForTable.
     */
    public static int MINIMUM_LOCAL_SCORES = 3;

    private String tableId;
    /**
     * Target capacity that cleanUp trims to; getCount reports the actual size, which can be larger
     * while local records are protected.
     */
    private int count;
    private int distributorId;
    /**
     * When true the highest value comes first, and when false the lowest comes first, as the
     * insert loops in addScore show.
     */
    private boolean ascending;
    private int scoreType;
    private Vector topScoreList;

    public ScoreTable(String aTableId, int aDistributorId, int aCount) {
        this(aTableId, aDistributorId, aCount, true, SCORE_TYPE_NUM);
    }

    public ScoreTable(String aTableId, int aDistributorId, int aCount, boolean aAscending,
            int aScoreType) {
        tableId = aTableId;
        count = aCount;
        distributorId = aDistributorId;
        ascending = aAscending;
        scoreType = aScoreType;
        topScoreList = new Vector();
    }

    public String getTableId() {
        return tableId;
    }

    public String getRMSName() {
        return "hs_" + tableId;
    }

    public void setTableId(String aTableId) {
        tableId = aTableId;
    }

    /**
     * Fills the table with count non-local placeholders at positions 1 to count, stepping the
     * value so the list already matches the sort order; for example, ascending with first 100,
     * diff 10 and count 3 gives 100, 90, 80.
     */
    public void initTable(String aInitName, int aInitFirstScore, int aInitDiff) {
        int val = aInitFirstScore;
        topScoreList.removeAllElements();

        for (int i = 0; i < count; i++) {
            ScoreRecord record = new ScoreRecord(false, i + 1, aInitName, null, val);
            topScoreList.addElement(record);
            setScoreString(record);

            if (!ascending) {
                val += aInitDiff;
            } else {
                val -= aInitDiff;
            }
        }
    }

    public int getCount() {
        return topScoreList.size();
    }

    public void addLocalScore(String aName, long aScore) {
        // The position of 0 is temporary, because addScore renumbers every record, and scoreId
        // stays -1 until sendScore succeeds.
        ScoreRecord record = new ScoreRecord(true, 0, aName, null, aScore);
        addScore(record);
        setScoreString(record);
    }

    private void setScoreString(ScoreRecord record) {
        switch (scoreType) {
        case SCORE_TYPE_NUM:
            record.scoreString = String.valueOf(record.value);
            break;

        case SCORE_TYPE_TIME:
            String res = "";

            // The value is in milliseconds; 3723045 gives 3723 s, so sec 3 and min 62, then hour 1
            // and min 2, which formats as "1:02:03.045".
            long time = record.value / 1000;
            if (time > 0) {
                long sec = time % 60;
                long min = time / 60;
                long hour = 0;

                if (min >= 60) {
                    hour = min / 60;
                    min = min - hour * 60;
                }

                if (hour > 0) {
                    res += String.valueOf(hour) + ":";
                }

                res += ((min < 10) ? "0" : "") + String.valueOf(min) + ":";
                res += ((sec < 10) ? "0" : "") + String.valueOf(sec);
            }

            // The milliseconds are padded to three digits, so 45 becomes ".045"; a value under
            // 1000 shows only this part, for example ".250", and 0 gives an empty string.
            long milis = record.value % 1000;
            if (milis != 0) {
                res += ".";
                if (milis < 10)
                    res += "0";
                if (milis < 100)
                    res += "0";
                res += String.valueOf(record.value % 1000);
            }

            record.scoreString = res;
            break;
        }
    }

    private void addScore(ScoreRecord record) {
        boolean inserted = false;

        if (topScoreList.size() > 0) {
            // Lowest first: the record goes before the first entry with a strictly larger value,
            // so it lands after any entries that equal it.
            if (!ascending) {
                for (int i = 0; i < topScoreList.size(); i++) {
                    ScoreRecord tableRecord = (ScoreRecord) topScoreList.elementAt(i);
                    // A record that already has a server id is not compared against an entry with
                    // the same id.
                    if (record.scoreId != -1 && tableRecord.scoreId == record.scoreId) {
                        continue;
                    }
                    if (record.value < tableRecord.value) {
                        topScoreList.insertElementAt(record, i);
                        setScoreString(record);
                        inserted = true;
                        break;
                    }
                }
                if (!inserted) {
                    topScoreList.addElement(record);
                }
            } else {
                // Highest first: scanning from the end, the record goes just after the last entry
                // with a strictly larger value, so it lands ahead of entries that equal it.
                for (int i = topScoreList.size() - 1; i >= 0; i--) {
                    ScoreRecord tableRecord = (ScoreRecord) topScoreList.elementAt(i);
                    if (record.scoreId != -1 && tableRecord.scoreId == record.scoreId) {
                        continue;
                    }
                    if (tableRecord.value > record.value) {
                        topScoreList.insertElementAt(record, i + 1);
                        setScoreString(record);
                        inserted = true;
                        break;
                    }
                }
                if (!inserted) {
                    // This branch is reached when no entry is strictly larger than the record; a
                    // tie with the top value puts the record at index 1, right after that entry.
                    if (record.value > ((ScoreRecord) topScoreList.elementAt(0)).value) {
                        topScoreList.insertElementAt(record, 0);
                        setScoreString(record);
                    } else if (record.value == ((ScoreRecord) topScoreList.elementAt(0)).value) {
                        topScoreList.insertElementAt(record, 1);
                        setScoreString(record);
                    }
                }
            }
        } else {
            topScoreList.addElement(record);
            setScoreString(record);
        }

        cleanUp();

        // positions stay -1 once the numbering is broken by a gap of external scores
        for (int i = 0; i < topScoreList.size(); i++) {
            ScoreRecord tableRecord = (ScoreRecord) topScoreList.elementAt(i);

            if (i == 0) {
                tableRecord.pos = 1;
                continue;
            }

            ScoreRecord tableRecordBefore = (ScoreRecord) topScoreList.elementAt(i - 1);
            // The predecessor's position is the one set on the previous pass of this loop, so
            // starting from 1 at index 0, a list of three records is numbered 1, 2, 3.
            if ((tableRecordBefore.pos == i || tableRecordBefore.isLocal)
                    && tableRecordBefore.pos != -1) {
                tableRecord.pos = i + 1;
            } else {
                tableRecord.pos = -1;
            }
        }
    }

    public int getScoreType() {
        return scoreType;
    }

    private void removeExternalScores() {
        // Walks backwards so that each removal only shifts indices that have already been visited.
        for (int i = topScoreList.size() - 1; i >= 0; i--) {
            ScoreRecord tableRecord = (ScoreRecord) topScoreList.elementAt(i);
            if (!tableRecord.isLocal) {
                topScoreList.removeElementAt(i);
            }
        }
    }

    public ScoreRecord getScore(int aIndex) {
        return (ScoreRecord) topScoreList.elementAt(aIndex);
    }

    private void cleanUp() {
        int localCount = getLocalScoreCount();
        int removedLocalCount = 0;

        // Drops records from the end, where the weakest values sit, until the size reaches count.
        // External records always go, but a local record goes only while more than
        // MINIMUM_LOCAL_SCORES would remain. With count 3 and a minimum of 3, the list E,L,E,L,L,E
        // (E external, L local) is cut to L,L,L.
        for (int i = topScoreList.size() - 1; i >= 0; i--) {
            ScoreRecord tableRecord = (ScoreRecord) topScoreList.elementAt(i);

            // The size is checked on each pass because removals shrink the list as the loop runs.
            if (topScoreList.size() <= count) {
                break;
            }

            if (tableRecord.isLocal) {
                if (MINIMUM_LOCAL_SCORES + removedLocalCount < localCount) {
                    removedLocalCount++;
                    topScoreList.removeElementAt(i);
                }
            } else {
                topScoreList.removeElementAt(i);
            }
        }
    }

    private int getLocalScoreCount() {
        int result = 0;

        for (int i = 0; i < topScoreList.size(); i++) {
            if (((ScoreRecord) topScoreList.elementAt(i)).isLocal) {
                result++;
            }
        }
        return result;
    }

    public void sendScore(ScoreConnection connection, ScoreRecord scoreRecord) throws Exception {
        int scoreId = connection.sendScore(tableId, distributorId, scoreRecord);
        // A returned -1 leaves the record without an id, so update will not send it.
        if (scoreId != -1) {
            scoreRecord.scoreId = scoreId;
        }
    }

    public boolean isLocalScoreForTable(int score) {
        boolean result = false;
        if (!ascending) {
            // Compares with the last, weakest entry, so the list must not be empty; elementAt is
            // evaluated before the local-count test.
            if (score < ((ScoreRecord) topScoreList.elementAt(topScoreList.size() - 1)).value) {
                result = true;
            }
        } else {
            if (score > ((ScoreRecord) topScoreList.elementAt(topScoreList.size() - 1)).value) {
                result = true;
            }
        }
        return result || getLocalScoreCount() < MINIMUM_LOCAL_SCORES;
    }

    public void update(ScoreConnection connection) throws Exception {
        // Only local records that already have a server id are sent; their ranks are looked up
        // later by id.
        Vector myScore = new Vector();
        for (int i = 0; i < topScoreList.size(); i++) {
            ScoreRecord tableRecord = (ScoreRecord) topScoreList.elementAt(i);
            if (tableRecord.scoreId == -1 || !tableRecord.isLocal) {
                continue;
            }
            myScore.addElement(tableRecord);
        }

        String response = connection.receiveTable(tableId, distributorId, count, myScore);

        // The response is '|'-separated. The first myScore.size() tokens are ranked copies of the
        // sent scores, and every token after them is an external score.
        StringTokenizer st = new StringTokenizer(response.length() == 0 ? null : response, "|");

        try {
            Vector myRankedScores = new Vector();
            for (int i = 0; i < myScore.size(); i++) {
                ScoreRecord scoreRecord = createRecord(st.nextToken());
                myRankedScores.addElement(scoreRecord);
                setScoreString(scoreRecord);
            }

            Vector newScores = new Vector();
            while (st.hasMoreTokens()) {
                ScoreRecord scoreRecord = createRecord(st.nextToken());
                newScores.addElement(scoreRecord);
                setScoreString(scoreRecord);
            }

            // All tokens are parsed before this point, so a parse failure throws before the table
            // is changed; a failure inside receiveTable is thrown outside this try and keeps its
            // own message.
            removeExternalScores();

            for (int i = 0; i < newScores.size(); i++) {
                addScore((ScoreRecord) newScores.elementAt(i));
            }

            // Local records that have a server id take the server's rank, replacing the
            // index-based position addScore assigned.
            for (int i = 0; i < topScoreList.size(); i++) {
                ScoreRecord tableRecord = (ScoreRecord) topScoreList.elementAt(i);
                if (tableRecord.scoreId == -1 || !tableRecord.isLocal) {
                    continue;
                }
                for (int j = 0; j < myRankedScores.size(); j++) {
                    ScoreRecord myRecord = (ScoreRecord) myRankedScores.elementAt(j);
                    if (myRecord.scoreId == tableRecord.scoreId) {
                        tableRecord.pos = myRecord.pos;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            throw new Exception("PARSE error: " + e.getMessage());
        }

    }

    private ScoreRecord createRecord(String line) {
        // Expects "id,pos,name,value"; "12,4,abc,3500" gives id 12, pos 4, name abc and value
        // 3500. Each number is read with parseInt, so the value must fit in an int.
        StringTokenizer sst = new StringTokenizer(line, ",");
        return new ScoreRecord(Integer.parseInt(sst.nextToken()), false, Integer.parseInt(sst
                .nextToken()), sst.nextToken(), null, Integer.parseInt(sst.nextToken()));
    }

    public void load(DataInputStream dis, String rmsName) throws IOException {
        // Replaces the whole list and reads records until the stream is exhausted. The field order
        // must match save: int id, int pos, long value, UTF name, UTF password, boolean local
        // flag.
        topScoreList = new Vector();

        while (dis.available() > 0) {
            ScoreRecord sr = new ScoreRecord();
            sr.scoreId = dis.readInt();
            sr.pos = dis.readInt();
            sr.value = dis.readLong();
            sr.name = dis.readUTF();
            sr.pass = dis.readUTF();
            // save writes a null password as an empty string, so an empty string maps back to null
            // here.
            sr.pass = sr.pass.equals("") ? null : sr.pass;
            sr.isLocal = dis.readBoolean();
            topScoreList.addElement(sr);
            setScoreString(sr);
        }
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        for (int i = 0; i < topScoreList.size(); i++) {
            ScoreRecord sr = (ScoreRecord) topScoreList.elementAt(i);
            dos.writeInt(sr.scoreId);
            dos.writeInt(sr.pos);
            dos.writeLong(sr.value);
            // writeUTF throws on a null string, so every stored record needs a non-null name.
            dos.writeUTF(sr.name);
            dos.writeUTF(sr.pass == null ? "" : sr.pass);
            dos.writeBoolean(sr.isLocal);
        }
    }

    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        // The default store content is simply the current list, written in the same format as
        // save.
        save(dos, rmsName);
    }
}
