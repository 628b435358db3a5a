/*
 * Sends one score to a remote score service and fetches a ranked table from it over HTTP. Each
 * request joins its fields with commas, passes the text through encodeString, hex-encodes the
 * resulting bytes with toHexString and puts the result in the query parameter "a". Both request
 * methods call waitForConnection, read the status from the inherited httpCon, and close the
 * connection in finally whether reading succeeds or throws.
 */
package sk.minotra.pow.score;

import java.util.Vector;

import javax.microedition.io.HttpConnection;

import sk.minotra.pow.Connection;

public class ScoreConnection extends Connection {

    private static final char[] hexChar = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };

    // XORs each char with the previous plain char; the first one with the string length
    private static final String encodeString(String aString) {
        char[] ch = aString.toCharArray();
        // The seed is the length cast to char, so for "ab" the output is 'a' XOR 2 followed by 'b'
        // XOR 'a', which is char 3.
        char b = (char) ch.length;
        for (int i = 0; i < ch.length; i++) {
            char a = ch[i];
            ch[i] = (char) (a ^ b);
            b = a;
        }
        return new String(ch);
    }

    private static final String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking before the shift keeps a negative byte's sign out of the index, so byte -1
            // (0xff) gives "ff".
            sb.append(hexChar[(b[i] & 0xf0) >>> 4]);
            sb.append(hexChar[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * A distributor of 0 is sent as an empty middle field. The body must be a decimal integer, the
     * score id, or parseInt throws, and any status other than 200 throws with the code appended to
     * HTTP_ERROR.
     */
    public int sendScore(String aGameTable, int aDistributor, ScoreRecord aScoreRecord)
            throws Exception {
        int scoreId;
        String url = "http://www.scores.example/pow/sendscore?sessionId=" + getSessionId()
                + "&a="
                + toHexString(encodeString(aGameTable + "," + (aDistributor == 0 ? "" : "" + aDistributor) + "," + aScoreRecord.value).getBytes());
        waitForConnection(url);
        try {
            int resp = httpCon.getResponseCode();
            if (resp == HttpConnection.HTTP_OK) {
                scoreId = Integer.parseInt(readResponse());
            } else {
                throw new Exception(HTTP_ERROR + resp);
            }
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            closeConnection();
        }

        return scoreId;
    }

    public String receiveTable(String aGameTable, int aDistributor, int aLen, Vector myScore)
            throws Exception {
        // Ids are joined with ':', so records with ids 5 and 9 give "5:9", and an empty vector
        // leaves the last field empty.
        String scoreIds = "";
        for (int i = 0; i < myScore.size(); i++) {
            ScoreRecord sr = (ScoreRecord) myScore.elementAt(i);
            if (i > 0)
                scoreIds += ":";
            scoreIds += sr.scoreId;
        }
        String url = "http://www.scores.example/pow/gettable?a="
                + toHexString(encodeString(aGameTable + "," + (aDistributor == 0 ? "" : "" + aDistributor) + "," + aLen + "," + scoreIds).getBytes());
        waitForConnection(url);
        try {
            int resp = httpCon.getResponseCode();
            if (resp == HttpConnection.HTTP_OK) {
                return readResponse();
            } else {
                throw new Exception(HTTP_ERROR + resp);
            }
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            closeConnection();
        }
    }
}
