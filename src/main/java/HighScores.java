/*
 * Keeps a best-first table of five names and scores in one record of the "topscores" record store,
 * with the sixth array slot as room for a candidate. saveScores sorts all six slots in place, then
 * writes only the first five as name/int pairs, so whatever ends up last is dropped. loadScores
 * reads those five pairs back and leaves the sixth slot as it was. Both methods print and swallow
 * any exception.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** The five best scores with their names, kept in a record store; slot 5 takes a new entry before saving */
final class HighScores
{
    /**
     * Empty strings rather than nulls, since writeUTF throws on a null name when a slot was never
     * filled.
     */
    static String names[] = {"", "", "", "", "", ""};
    static int scores[] = new int[6];

    static final void loadScores()
    {
        loadScores(names, scores);
    }

    /**
     * Fills the given arrays in place. An empty store leaves them untouched, and a read that fails
     * midway keeps the pairs read so far. The count comes from scores.length - 1, so names must be
     * at least that long.
     */
    static final void loadScores(String names[], int scores[])
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore("topscores", true);
            if(store.getNumRecords() > 0)
            {
                // The whole table lives in record 1, the same record saveScores writes.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for(int i = 0; i < scores.length - 1; i++)
                {
                    names[i] = in.readUTF();
                    scores[i] = in.readInt();
                }
            }
            store.closeRecordStore();
        }
        catch(Exception ex)
        {
            System.out.println("Scores not loaded " + ex);
        }
    }

    /** Saves the five best, best first; an entry below them drops out */
    static final void saveScores(String names[], int scores[])
    {
        // The sort reorders the caller's arrays, and they stay reordered even if the write below
        // fails.
        sortScores(names, scores);
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for(int i = 0; i < scores.length - 1; i++)
            {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
            byte data[] = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("topscores", true);
            try
            {
                // Only the first save adds a record; later saves overwrite record 1, so repeated
                // saves add no records.
                if(store.getNumRecords() > 0)
                {
                    store.setRecord(1, data, 0, data.length);
                }
                else
                {
                    store.addRecord(data, 0, data.length);
                }
            }
            finally
            {
                // In finally, so a failed write still closes the store.
                store.closeRecordStore();
            }
        }
        catch(Exception ex)
        {
            System.out.println("Scores not saved " + ex);
        }
    }

    /** Orders best first, each name staying with its score */
    static final void sortScores(String names[], int scores[])
    {
        // Insertion sort, highest first. The strict > keeps equal scores in their order, so a
        // newcomer in slot 5 that ties the fifth best stays behind it and is the one dropped.
        for(int i = 1; i < scores.length; i++)
        {
            for(int j = i; j > 0 && scores[j] > scores[j - 1]; j--)
            {
                int score = scores[j];
                scores[j] = scores[j - 1];
                scores[j - 1] = score;
                String name = names[j];
                names[j] = names[j - 1];
                names[j - 1] = name;
            }
        }
    }
}
